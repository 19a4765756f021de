package fme;

/** Establishments of CBData.Estabs: [n_ordem, design, concelho, company ("0": the promoter)]. */
class CEstabs extends CTabela
{
	CEstabs()
	{
		name = "EstabsF1";
	}

	void refresh()
	{
		data_table.clear();
		CBTabela t = CBData.Estabs;
		for (int i = 0; i < t.dados.size(); i++)
			if (t.getColValue("n_ordem", i).length() > 0)
				data_table.add(new String[] {t.getColValue("n_ordem", i), t.getColValue("design", i),
					t.getColValue("concelho", i), "0"});
	}
}
