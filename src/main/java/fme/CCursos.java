/*
 * Rebuilds the Cursos lookup list from CBData.Cursos, keeping only rows that have an order number,
 * as five-value rows.
 */
package fme;

/** Courses of CBData.Cursos: [n_ordem, design, nivel, n_horas, n_horas_pos]. */
class CCursos extends CTabela
{
	CCursos()
	{
		name = "Cursos";
	}

	void refresh()
	{
		data_table.clear();
		CBTabela t = CBData.Cursos;
		for (int i = 0; i < t.dados.size(); i++)
			if (t.getColValue("n_ordem", i).length() > 0)
				data_table.add(new String[] {t.getColValue("n_ordem", i), t.getColValue("design", i),
					t.getColValue("nivel", i), t.getColValue("n_horas", i), t.getColValue("n_horas_pos", i)});
	}
}
