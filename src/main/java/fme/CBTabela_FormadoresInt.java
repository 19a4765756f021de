/*
 * Keeps the list of internal trainers on the "Formandos" page: NIF, name, RBM, annual instalments,
 * weekly hours, a derived hourly cost, teaching qualification and certification. on_update
 * renumbers rows as "I.n", and when rbm, n_prest or n_horas changes it recomputes custo_hora and
 * copies it into every category "I" action row that refers to this row. It also keeps habil_doc
 * and habil_doc_d in step. del_ins_ok refuses row changes that would shift a number an action
 * uses, on_xml saves the qualification description next to its id, and validar checks five
 * required fields.
 */
package fme;

import javax.swing.JOptionPane;

class CBTabela_FormadoresInt extends CBTabela {

	Frame_Formandos P;

	@Override
	public String getPagina() {
		return "Formandos";
	}

	int limite = 9000;

	CBTabela_FormadoresInt() {
		P = (Frame_Formandos) fmeApp.Paginas.getPage("Formandos");
		if (P == null) { return; }

		initialize();
	}

	void initialize() {
		tag = "FormadoresInt";

		// Eleven columns; habil_doc (7) is the only id column, with its description at 8.
		cols = new CHTabColModel[11];
		int c = 0;
		cols[c] = new CHTabColModel( "n_ordem",    "Nº",                         true, false, true,  null ); c++;
		cols[c] = new CHTabColModel( "nif",        "NIF",                        true, true,  true,  null ); c++;
		cols[c] = new CHTabColModel( "design",     "Designação",                 true, true,  true,  null ); c++;
		cols[c] = new CHTabColModel( "rbm",        "RBM",                        true, true,  true,  CFLib.VLD_VALOR ); c++;
		cols[c] = new CHTabColModel( "n_prest",    "Nº<br>Prestações<br>Anuais", true, true,  true, CFLib.VLD_PREST_ANUAL ); c++;
		cols[c] = new CHTabColModel( "n_horas",    "Nº<br>Horas<br>Semanais",    true, true,  true,  CFLib.VLD_HORAS_SEMANA ); c++;
		cols[c] = new CHTabColModel( "custo_hora", "Custo/Hora",                 true, false, true,  CFLib.VLD_VALOR ); c++;
		cols[c] = new CHTabColModel( "habil_doc",  "Habilitação<br>para a<br>docência (id)",    true, true,  false, null); c++;
		cols[c] = new CHTabColModel( "habil_doc_d","Habilitação<br>para a<br>docência",   false,  true,  true, null); c++;
		cols[c] = new CHTabColModel( "data_certif","Data de<br>Certificação",    true, true,  true,  CFLib.VLD_DATA ); c++;
		cols[c] = new CHTabColModel( "n_certif",   "Nº Certif.<br>(CCP)",        true, true,  true,  null ); c++;
		init_dados( 5 );

		init_handler( P.getJTable_FormadoresInt() );
		P.getJTable_FormadoresInt().addKeyListener( new TableKeyListener(this) );

		handler.width = P.getJScrollPane_FormadoresInt().getWidth();

		// hidden id column is skipped
		c=0;
		handler.set_col_text(   c, 0.065, "C"); c++;
		handler.set_col_text(   c, 0.1, "C"); c++;
		handler.set_col_text(   c, 0.33, null); c++;
		handler.set_col_text(   c, 0.1, "R"); c++;
		handler.set_col_text(   c, 0.1, "R"); c++;
		handler.set_col_text(   c, 0.08, "R"); c++;
		// c += 2 after custo_hora (6) lands on habil_doc_d (8), past the id at 7, so 10 columns
		// get a layout.
		handler.set_col_text(   c, 0.1, "R"); c += 2;
		handler.set_col_comboS( c, 0.12, "C", CTabelas.SimNao, 1, 0 ); c++;
		handler.set_col_text(   c, 0.1, "C"); c++;
		handler.set_col_text(   c, 0.09, "C"); c++;
		started = true;
	}

	/**
	 * Same scheme as the external list but with prefix "I.": rows filled, filled, empty get "I.1",
	 * "I.2", "". Action rows tell the two lists apart by categoria "I" or "E".
	 */
	void numerar(int nCol) {
		int n = 1;
		for (int i = 0; i<dados.size(); i++) {
			if (!isRowEmpty(i)) {
				((String[])dados.elementAt(i))[nCol] = "I."+Integer.toString(n++);
			} else {
				((String[])dados.elementAt(i))[nCol] = "";
			}
		}
	}

	/**
	 * Shows an error dialog and returns false when any action already uses the number of the
	 * selected trainer or of a later one.
	 */
	boolean del_ins_ok(String option) {

		handler.stop_editing();
		int n = handler.j.getSelectedRow();
		int nLinhas = handler.j.getRowCount();

		String msg = "";
		String n_ordem = getColValue("n_ordem", n);

		// Verifica se o Formador pode ser Removido (se já for utilizado num Plano de Formação)

		for (int i = 0; i < CBData.ListaAccoes.dados.size(); i++) {
			// Same check as the external list, but action rows are matched with category "I".
			CBTabela_AccaoFormadores tab = (CBTabela_AccaoFormadores) CBData.ListaAccoes.Lista_Formadores.elementAt(i);
			// The selected trainer and every later one: their numbers would shift.
			for (int k = n; k < nLinhas; k++)
			if (getColValue("n_ordem", k).length() > 0 && tab.existe_formador(getColValue("n_ordem", k), "I")) {
				msg ="Já existem linhas nas Ações definidas para o Formador selecionado ("+n_ordem+") e/ou superior.\n"+
						"Impossível "+option+" Linha!";
				javax.swing.JOptionPane.showMessageDialog(null,
						msg, option+" Linha",
						javax.swing.JOptionPane.ERROR_MESSAGE,
						null);

				return false;
			}
		}
		return true;
	}

	// What on_update derives from the trainers is derived again without the deleted one.
	boolean on_del_row() {
		if (!super.on_del_row()) return false;
		// Renumbering moves later rows down by one, the shift del_ins_ok guards against.
		numerar(0);
		CBData.Uploads.update_aplicaveis();
		CTabelas.Formadores.refresh();
		return true;
	}

	void on_update(String colname, int nRow, String v) {

		numerar(0);

		// custo_hora = rbm × n_prest / (48 × n_horas), rounded by _lib.round. For example, rbm
		// 1200, n_prest 14 and n_horas 35 give 16800 / 1680 = 10, stored as "10.0". If n_horas is
		// 0 or less the cost stays 0, and any cost not above 0 is stored as "".
		if (colname.matches("rbm|n_prest|n_horas")) {
			double rbm = _lib.to_double( getColValue("rbm", nRow) );
			double n_prest = _lib.to_double( getColValue("n_prest", nRow) );
			double n_horas = _lib.to_double( getColValue("n_horas", nRow) );
			double custo_hora = 0;
			if (n_horas > 0) {
				custo_hora = _lib.round( ((rbm * n_prest)/(48*n_horas)) );
			}
	    	setColValue("custo_hora", nRow, ((custo_hora > 0) ? custo_hora+"" : ""));

			// That same string, blank or not, goes to each category "I" action row whose perfil
			// equals this row's current number, followed by that table's on_update.
			for (int i=0; i<CBData.ListaAccoes.dados.size(); i++) {
				CBTabela_AccaoFormadores tab_formadores = (CBTabela_AccaoFormadores)CBData.ListaAccoes.Lista_Formadores.elementAt(i);

				for (int j = 0; j < tab_formadores.dados.size(); j++) {
					if (tab_formadores.getColValue("categoria", j).equals("I") &&
							tab_formadores.getColValue("perfil", j).equals(getColValue("n_ordem", nRow))) {
						tab_formadores.setColValue("custo_hora", j, ((custo_hora > 0) ? custo_hora+"" : "") );
						tab_formadores.on_update("custo_hora", j, ((custo_hora > 0) ? custo_hora+"" : ""));
					}
				}
			}
		}

		if (colname.equals("habil_doc_d")) {
			String habil_doc = "";
			if (v.length() > 0) {
				habil_doc = CTabelas.SimNao.lookup(1, v, 0);
			}
			setColValue("habil_doc", nRow, habil_doc);
		}
		if (colname.equals("habil_doc")) {
			String habil_doc_d = "";
			if (v.length() > 0) {
				habil_doc_d = CTabelas.SimNao.lookup(0, v, 1);
			}
			setColValue("habil_doc_d", nRow, habil_doc_d);
		}

		// Skipped while CBData.reading_xml is set.
		if (colname.matches("n_certif|habil_doc_d") &&
			!CBData.reading_xml) {
			CBData.Uploads.update_aplicaveis();
		}
		// Unlike the external list, CTabelas.Formadores is refreshed after every update, whatever
		// column changed.
		CTabelas.Formadores.refresh();
	}

	String on_xml(String tag, int row, String v) {
		String s = "";
		if (tag.equals("habil_doc")) {
			s += _lib.xml_encode("habil_doc_d", getColValue("habil_doc_d", row));
		}
		return s;
	}


	CHValid_Grp validar(CHValid_Grp err_list) {

		String titulo ="Lista de Formadores Internos/Perfis";
		if (err_list==null) {
			err_list =new CHValid_Grp(this, titulo);
		}
		if (!started) {
			return err_list;
		}

		for (int i = 0; i < dados.size(); i++) {
			// "R" sits at design, rbm, n_prest, n_horas and custo_hora. Because custo_hora is
			// derived, it is also reported when the computed cost came out blank, e.g. with
			// n_horas 0.
			String mask = "--RRRRR----";
			TabError[] e = isIncompletAll(i, mask);
			for (int ii=0; e!=null && ii <e.length; ii++) {
				err_list.add_msg( new CHValid_Msg("incomplet",  e[ii].msg("Linha %L incompleta: %T - %o")));
			}
		}
		return err_list;
	}
}
