/*
 * Rebuilds a two-source table by copying rows from CBData.FormadoresInt and then
 * CBData.FormadoresExt into data_table. Each row gets a tag telling which source it came from.
 * Rows whose n_ordem is empty are skipped, so blank lines in either source never appear.
 */
package fme;

class CFormadores extends CTabela
{
	CFormadores()
	{
		name 		= "Formadores";
		// cCol and dCol are set to 0 and 1, the positions that refresh fills with n_ordem and
		// design in each row.
		cCol		= 0;
		dCol		= 1;
	}

	void refresh()
	{
		String		n_ordem;
		String	[]	d;

		// Clearing first makes each refresh a full rebuild, so repeated calls never duplicate
		// rows.
		data_table.clear();

		for (int i=0; i < CBData.FormadoresInt.dados.size(); ++i)
		{
			n_ordem = CBData.FormadoresInt.getColValue("n_ordem", i);

			// An empty n_ordem marks an unused line in the source, which is left out of the table.
			if (n_ordem.length() > 0)
			{
				d = new String[4];

				d[0] = n_ordem;
				d[1] = CBData.FormadoresInt.getColValue("design", i);
				d[2] = CBData.FormadoresInt.getColValue("custo_hora", i);
				// "I" marks a row copied from FormadoresInt. Because this loop runs first, these
				// rows always come before the "E" rows.
				d[3] = "I";
				data_table.add(d);
			}
		}
		
		for (int i=0; i < CBData.FormadoresExt.dados.size(); ++i)
		{
			n_ordem = CBData.FormadoresExt.getColValue("n_ordem", i);
			
			if (n_ordem.length() > 0)
			{
				d = new String[4];

				d[0] = n_ordem;
				d[1] = CBData.FormadoresExt.getColValue("design", i);
				d[2] = CBData.FormadoresExt.getColValue("custo_hora", i);
				// "E" marks a row copied from FormadoresExt.
				d[3] = "E";
				data_table.add(d);
			}
		}
	}
}
