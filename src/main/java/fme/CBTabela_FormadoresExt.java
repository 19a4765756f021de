/*
 * Keeps the list of external trainers shown on the "Formandos" page, with each coded value
 * (origin, teaching qualification, entity origin, certifying entity) held as an id column plus a
 * description column. The constructor binds to that page's table and initialize lays out the
 * columns and a three-row grouped header. on_update renumbers rows as "E.n", keeps each
 * id/description pair in step, and copies the hourly cost into per-action trainer rows that point
 * at the trainer by that number. del_ins_ok refuses row changes that would shift a number an
 * action uses, and validar reports missing fields.
 */
package fme;

import javax.swing.JOptionPane;

class CBTabela_FormadoresExt extends CBTabela {

	/**
	 * The page that owns this table and its scroll pane; it is also what getPagina names.
	 */
	Frame_Formandos P;

	@Override
	public String getPagina() {
		return "Formandos";
	}

	int limite = 9000;

	CBTabela_FormadoresExt() {
		P = (Frame_Formandos) fmeApp.Paginas.getPage("Formandos");
		// When the page is not registered, initialize never runs, so started stays unset and
		// validar adds nothing for this table.
		if (P == null) { return; }

		initialize();
	}

	void initialize() {
		tag = "FormadoresExt";

		// Model order matters: numerar(0) writes column 0, and the validar mask has one character
		// per column in exactly this order. Each *_d description column directly follows its id
		// column, and the id columns are the ones whose fifth argument is false.
		cols = new CHTabColModel[18];
		int c = 0;
		cols[c] = new CHTabColModel("n_ordem",   "Nº",                              true,  false, true,  null); c++;
		cols[c] = new CHTabColModel("nif",       "NIF",                             true,  true,  true,  null); c++;
		cols[c] = new CHTabColModel("design",    "Nome",                            true,  true,  true,  null); c++;
		cols[c] = new CHTabColModel("origem",    "Origem (id)",                     true,  true,  false, null); c++;
		cols[c] = new CHTabColModel("origem_d",  "Origem",                          false, true,  true,  null); c++;
		cols[c] = new CHTabColModel("custo_hora", "Custo/Hora",                     true,  true,  true,  CFLib.VLD_VALOR); c++;
		cols[c] = new CHTabColModel("habil_doc", "Habilitação<br>para a<br>docência (id)",   true,  true,  false, null); c++;
		cols[c] = new CHTabColModel("habil_doc_d", "Habilitação<br>para a<br>docência",   false,  true,  true, null); c++;
		cols[c] = new CHTabColModel("data_certif","Data de<br>Certificação",           true,  true,  true,   CFLib.VLD_DATA); c++;
		cols[c] = new CHTabColModel("n_certif",   "Nº Certif.<br>(CCP)",               true,  true,  true,   null); c++;
		cols[c] = new CHTabColModel("ent_nif",   "Entidade Formadora :: NIF",       true,  true,  true,   CFLib.VLD_NIF); c++;
		cols[c] = new CHTabColModel("ent_design","Entidade Formadora :: Designação", true,  true,  true,   null); c++;
		cols[c] = new CHTabColModel("ent_origem","Origem (id)",                      true,  true,  false,  null); c++;
		cols[c] = new CHTabColModel("ent_origem_d","Origem",                         false, true,  true,  null); c++;
		cols[c] = new CHTabColModel("ent_n_certif","Entidade Formadora :: Nº Certif.",   true,  true,  true,   null); c++;
		cols[c] = new CHTabColModel("ent_data_certif","Entidade Formadora :: Data Certif.",  true,  true,  true,   CFLib.VLD_DATA); c++;
		cols[c] = new CHTabColModel("entid_certif",   "Entidade<br>Certificadora (id)",                     true,  true,  false,  null); c++;
		cols[c] = new CHTabColModel("entid_certif_d", "Entidade Certificadora",                         false,  true,  true,  null); c++;
		init_dados( 5 );

		init_handler( P.getJTable_FormadoresExt() );
		P.getJTable_FormadoresExt().addKeyListener( new TableKeyListener(this) );

		handler.width = P.getJScrollPane_FormadoresExt().getWidth();

		// hidden id columns are skipped
		c=0;
		// Indices are model column indices: after design (2) the jump c += 2 lands on origem_d
		// (4), passing the id at 3. The same jump passes 6, 12 and 16, so 14 columns get a layout.
		handler.set_col_text(  c, 0.065, "C"); c++;
		handler.set_col_text(  c, 0.1, null); c++;
		handler.set_col_text(  c, 0.35, null); c += 2;
		handler.set_col_comboS( c, 0.1, null, CTabelas.OrigemFormadores, 1, 0 ); c++;
		handler.set_col_text(  c, 0.12, "R"); c += 2;
		handler.set_col_comboS( c, 0.12, "C", CTabelas.SimNao, 1, 0 ); c++;
		handler.set_col_text(  c, 0.09, "C"); c++;
		handler.set_col_text(  c, 0.09, "C"); c++;
		handler.set_col_text(  c, 0.1, "C"); c++;
		handler.set_col_text(  c, 0.3, null); c += 2;
		handler.set_col_comboS( c, 0.1, null, CTabelas.OrigemFormadores, 1, 0 ); c++;
		handler.set_col_text(  c, 0.1, "C"); c++;
		handler.set_col_text(  c, 0.09, "C"); c += 2;
		handler.set_col_comboS(c, 0.3, null, CTabelas.EntidadeCertif, 1, 320 ); c++;
		started = true;

		// Groups
		ui = new GroupableTableHeaderUI();
		// These indices are visible positions 0–13, not model indices: position 8 is ent_nif and
		// 12 is ent_data_certif. "Entidade Formadora" takes five positions in the top row, with
		// its own headings in the two rows below; every other heading fills all three rows.
		ui.setH(3, P.getJTable_FormadoresExt());
		ui.add_col(0, 0, 1, 3, "Nº");
		ui.add_col(1, 0, 1, 3, "NIF");
		ui.add_col(2, 0, 1, 3, "Nome");
		ui.add_col(3, 0, 1, 3, "Origem");
		ui.add_col(4, 0, 1, 3, "Custo/Hora");
		ui.add_col(5, 0, 1, 3, "<html><center>Habilitação<br>para a<br>docência</center></html>");
		ui.add_col(6, 0, 1, 3, "<html><center>Data de<br>Certificação</center></html>");
		ui.add_col(7, 0, 1, 3, "<html><center>Nº Certif.<br>(CCP)</center></html>");
		ui.add_col(8, 0, 5, 1, "Entidade Formadora");
		ui.add_col(8, 1, 1, 2, "NIF");
		ui.add_col(9, 1, 1, 2, "Designação");
		ui.add_col(10, 1, 1, 2, "Origem");
		ui.add_col(11, 1, 1, 2, "Nº Certif.");
		ui.add_col(12, 1, 1, 2, "<html><center>Data de<br>Certificação</center></html>");
		ui.add_col(13, 0, 1, 3, "Entidade Certificadora");
		P.getJTable_FormadoresExt().getTableHeader().setUI( ui );

	}

	/**
	 * Writes "E.1", "E.2", … into column nCol of non-empty rows in order and blanks it in empty
	 * rows, so rows filled, empty, filled get "E.1", "", "E.2". Per-action trainer rows match this
	 * string as their perfil, so renumbering changes which trainer they refer to.
	 */
	void numerar(int nCol) {
		int n = 1;
		for (int i = 0; i<dados.size(); i++) {
			if (!isRowEmpty(i)) {
				((String[])dados.elementAt(i))[nCol] = "E."+Integer.toString(n++);
			} else {
				((String[])dados.elementAt(i))[nCol] = "";
			}
		}
	}
	// What on_update derives from the trainers is derived again without the deleted one.
	boolean on_del_row() {
		if (!super.on_del_row()) return false;
		// Renumbering moves every later row down by one, which is the shift del_ins_ok checks
		// actions for.
		numerar(0);
		CBData.Uploads.update_aplicaveis();
		CTabelas.Formadores.refresh();
		return true;
	}

	void on_update(String colname, int nRow, String v) {

		// Numbering runs before anything else, so the n_ordem read below to find matching action
		// rows is already current, e.g. when a blank row has just gained its first value.
		numerar(0);

		// Editing either side of a pair looks up the other: lookup(1, v, 0) maps a description to
		// its id and lookup(0, v, 1) maps back. An empty value clears the partner instead of being
		// looked up.
		if (colname.equals("origem_d")) {
			String origem = "";
			if (v.length() > 0) {
				origem = CTabelas.OrigemFormadores.lookup(1, v, 0);
			}
			setColValue("origem", nRow, origem);
		}
		if (colname.equals("origem")) {
			String origem_d = "";
			if (v.length() > 0) {
				origem_d = CTabelas.OrigemFormadores.lookup(0, v, 1);
			}
			setColValue("origem_d", nRow, origem_d);
		}

		if (colname.equals("ent_origem_d")) {
			String origem = "";
			if (v.length() > 0) {
				origem = CTabelas.OrigemFormadores.lookup(1, v, 0);
			}
			setColValue("ent_origem", nRow, origem);
		}
		if (colname.equals("ent_origem")) {
			String origem_d = "";
			if (v.length() > 0) {
				origem_d = CTabelas.OrigemFormadores.lookup(0, v, 1);
			}
			setColValue("ent_origem_d", nRow, origem_d);
		}

		if (colname.equals("entid_certif_d")) {
			String entid_certif = "";
			if (v.length() > 0) {
				entid_certif = CTabelas.EntidadeCertif.lookup(1, v, 0);
			}
			setColValue("entid_certif", nRow, entid_certif);
		}
		if (colname.equals("entid_certif")) {
			String entid_certif_d = "";
			if (v.length() > 0) {
				entid_certif_d = CTabelas.EntidadeCertif.lookup(0, v, 1);
			}
			setColValue("entid_certif_d", nRow, entid_certif_d);
		}

		// habil_doc_d is also one of the three columns that trigger update_aplicaveis at the end
		// of this method.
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

		// A name change also copies custo_hora, unchanged, into the matching action rows, and both
		// changes refresh CTabelas.Formadores.
		if (colname.matches("design|custo_hora")) {
			// actualiza Tabela de Formadores nos Planos de Formação
			String custo_hora = getColValue("custo_hora", nRow);
			// ListaAccoes.dados and Lista_Formadores are walked with the same index, one trainer
			// table per action. Matching rows have category "E" and this row's number as perfil.
			for (int i = 0; i< CBData.ListaAccoes.dados.size(); i++) {
				CBTabela_AccaoFormadores tab_formadores = (CBTabela_AccaoFormadores) CBData.ListaAccoes.Lista_Formadores.elementAt(i);
				for (int j = 0; j < tab_formadores.dados.size(); j++) {
					if (tab_formadores.getColValue("categoria", j).equals("E") &&
							tab_formadores.getColValue("perfil", j).equals(getColValue("n_ordem", nRow))) {
						tab_formadores.setColValue("custo_hora", j, custo_hora);
						// The action table's on_update is called directly after the copy so that
						// its own derived values follow the new cost.
						tab_formadores.on_update("custo_hora", j, custo_hora);
					}
				}
			}
			CTabelas.Formadores.refresh();
		}
		// Certification numbers and teaching qualification feed update_aplicaveis; the call is
		// skipped while CBData.reading_xml is set.
		if (colname.matches("ent_n_certif|n_certif|habil_doc_d") &&
				!CBData.reading_xml) {
			CBData.Uploads.update_aplicaveis();
		}
	}

	/**
	 * When the id tag origem, ent_origem or habil_doc is written, it returns an extra element with
	 * the matching description, so the file holds both. Any other tag gets "".
	 */
	String on_xml(String tag, int row, String v) {
		String s = "";
		if (tag.equals("origem")) {
			s += _lib.xml_encode("origem_d", getColValue("origem_d", row));
		}
		if (tag.equals("ent_origem")) {
			s += _lib.xml_encode("ent_origem_d", getColValue("ent_origem_d", row));
		}
		if (tag.equals("habil_doc")) {
			s += _lib.xml_encode("habil_doc_d", getColValue("habil_doc_d", row));
		}
		return s;
	}

	/**
	 * Shows an error dialog and returns false when any action already uses the number of the
	 * selected trainer or of a later one. The first such action ends the loop.
	 */
	boolean del_ins_ok(String option) {

		handler.stop_editing();
		int n = handler.j.getSelectedRow();
		// nLinhas is the table's row count, so the scan below runs from the selected row to the
		// last.
		int nLinhas = handler.j.getRowCount();

		String msg = "";
		String n_ordem = getColValue("n_ordem", n);

		// Verifica se o Formador pode ser Removido (se já for utilizado num Plano de Formação)

		for (int i = 0; i < CBData.ListaAccoes.dados.size(); i++) {
			// Example: in a 6-row table with row 2 ("E.3") selected, E.3 through E.6 are checked
			// in every action. If one action has a category "E" row for E.5, the dialog names E.3
			// and false is returned. Rows with a blank number are not checked.
			CBTabela_AccaoFormadores tab = (CBTabela_AccaoFormadores) CBData.ListaAccoes.Lista_Formadores.elementAt(i);
			// The selected trainer and every later one: their numbers would shift.
			for (int k = n; k < nLinhas; k++)
			if (getColValue("n_ordem", k).length() > 0 && tab.existe_formador(getColValue("n_ordem", k), "E")) {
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

	CHValid_Grp validar(CHValid_Grp err_list) {

		String titulo ="Lista de Formadores Externos/Perfis";
		if (err_list==null) {
			// A null list is replaced by a new group titled for this table, and the same list is
			// returned with this table's messages added.
			err_list =new CHValid_Grp(this, titulo);
		}
		if (!started) {
			return err_list;
		}

		for (int i = 0; i < dados.size(); i++) {
			// One character per model column (18); "R" sits at design, origem_d and custo_hora.
			String mask = "--R-RR------------";
			TabError[] e = isIncompletAll(i, mask);
			for (int ii=0; e!=null && ii <e.length; ii++) {
				err_list.add_msg( new CHValid_Msg("incomplet",  e[ii].msg("Linha %L incompleta: %T - %o")));
			}

			// Avisa se algum campo "ent_"/"entid_" estiver por preencher
			boolean campos_vazios = false;
			for (int c = 0; c < cols.length; c++) {
				// Both prefixes are needed because "entid_certif" does not start with "ent_".
				// Together they cover eight columns, ids included, and the first empty one ends
				// the scan.
				if (cols[c].col_tag.startsWith("ent_") || cols[c].col_tag.startsWith("entid_")) {
					if (getColValue(cols[c].col_tag, i).equals("")) {
						campos_vazios = true;
						break;
					}
				}
			}

			// This is only a warning ('W'), given only for rows that are not empty, and the row
			// number in the text is 1-based.
			if (!isRowEmpty(i) && campos_vazios) {
				err_list.add_msg(new CHValid_Msg("incomplet", 'W',
						"Linha "+(i+1)+": Ainda existem campos por preencher. Verifique se não existe informação em falta"));
			}
		}
		return err_list;
	}
}
