/*
 * Keeps the promoter's establishments on page IdProm_3, starting with three empty rows. Each edit
 * keeps the concelho code and its description in step, renumbers column 0 over non-empty rows and
 * rebuilds CTabelas.EstabsF1. Inserting or deleting is refused while an action in
 * CBData.ListaAccoes names the selected row's number or a later one.
 */
package fme;

/**
 * The promoter's establishments; CTabelas.EstabsF1 is built from them.
 */
class CBTabela_Estabs extends CBTabela
{
	public String getPagina()
	{
		return "IdProm_3";
	}

	CBTabela_Estabs()
	{
		Frame_IdProm_3 P = (Frame_IdProm_3) fmeApp.Paginas.getPage("IdProm_3");
		tag = "Estabs";
		cols = new CHTabColModel[4];
		cols[0] = new CHTabColModel("n_ordem", "Nº", true, false, true, null);
		cols[1] = new CHTabColModel("design", "Designação", true, true, true, null);
		cols[2] = new CHTabColModel("concelho", "Concelho (id)", true, true, false, null);
		cols[3] = new CHTabColModel("concelho_d", "Concelho", false, true, true, null);
		init_dados(3);
		init_handler(P.getJTable_Estabs());
		P.getJTable_Estabs().addKeyListener(new TableKeyListener(this));
		handler.width = P.getJScrollPane_Estabs().getWidth() - 20;
		handler.set_col_text(0, 0.06, "C");
		handler.set_col_text(1, 0.6, null);
		handler.set_col_comboS(3, 0.34, null, CTabelas.Concelhos, 1, 0);
		started = true;
	}

	void on_update(String col, int row, String v)
	{
		if (col.equals("concelho_d"))
			setColValue("concelho", row, v.length() > 0 ? CTabelas.Concelhos.lookup(1, v, 0) : "");
		if (col.equals("concelho"))
			setColValue("concelho_d", row, v.length() > 0 ? CTabelas.Concelhos.lookup(0, v, 1) : "");
		// e.g. rows "A", empty, "B" are numbered 1, "", 2.
		numerar(0);
		CTabelas.EstabsF1.refresh();
	}

	// As for the trainers: an action naming the selected establishment or a later one would
	// move to another once the numbers shift.
	boolean del_ins_ok(String option)
	{
		// Commits a pending cell edit before the numbers are compared.
		handler.stop_editing();
		int n = handler.j.getSelectedRow();
		// Rows from n on are checked because an insert or delete at n shifts all of their numbers.
		for (int k = n; k < dados.size(); k++)
			for (int i = 0; i < CBData.ListaAccoes.dados.size(); i++)
				if (getColValue("n_ordem", k).length() > 0
					&& getColValue("n_ordem", k).equals(CBData.ListaAccoes.getColValue("estab", i)))
				{
					javax.swing.JOptionPane.showMessageDialog(null, "Já existem Ações definidas para o Estabelecimento selecionado ("
						+ getColValue("n_ordem", n) + ") e/ou superior.\nImpossível " + option + " Linha!", option + " Linha",
						javax.swing.JOptionPane.ERROR_MESSAGE);
					return false;
				}
		return true;
	}

	boolean on_del_row()
	{
		// The base method asks del_ins_ok and tops the table back up to three rows.
		if (!super.on_del_row()) return false;
		numerar(0);
		CTabelas.EstabsF1.refresh();
		return true;
	}

	String on_xml(String tag, int row, String v)
	{
		// After the concelho code, its description is written as well.
		return tag.equals("concelho") ? _lib.xml_encode("concelho_d", getColValue("concelho_d", row)) : "";
	}
}
