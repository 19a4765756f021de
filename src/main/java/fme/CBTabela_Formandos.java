/*
 * Keeps the list of trainees on the "Formandos" page: designation, RBM, annual instalments, weekly
 * hours, a derived hourly cost, the deficiência/desfavorecidos field held as id and description,
 * and a level. on_update recomputes custo_hora and keeps the id/description pair in step; unlike
 * the trainer lists, it touches no other table. on_xml saves the description next to its id, and
 * validar checks seven required fields.
 */
package fme;

class CBTabela_Formandos extends CBTabela {

	Frame_Formandos P;

	@Override
	public String getPagina() {
		return "Formandos";
	}

	int limite = 9000;

	CBTabela_Formandos() {
		P = (Frame_Formandos) fmeApp.Paginas.getPage("Formandos");
		if (P == null) { return; }

		initialize();
	}

	void initialize() {
		tag = "Formandos";

		// Nine columns; defic_desfav (6) is the only id column, with its description at 7.
		cols = new CHTabColModel[9];
		int c = 0;
		cols[c] = new CHTabColModel("n_ordem",   "Nº",                                 true,  false, true,  null); c++;
		cols[c] = new CHTabColModel("design",    "Designação",                          true,  true,  true,   null); c++;
		cols[c] = new CHTabColModel("rbm",       "RBM",                                true,  true,  true,   CFLib.VLD_VALOR); c++;
		cols[c] = new CHTabColModel("n_prest",   "Nº<br>Prestações<br>Anuais",         true,  true,  true,   CFLib.VLD_PREST_ANUAL); c++;
		cols[c] = new CHTabColModel("n_horas",   "Nº<br>Horas<br>Semanais",            true,  true,  true,   CFLib.VLD_HORAS_SEMANA); c++;
		cols[c] = new CHTabColModel("custo_hora", "Custo/<br>Hora",                   true,  false, true,   CFLib.VLD_VALOR); c++;
		cols[c] = new CHTabColModel("defic_desfav","c/ deficiência<br>ou<br>desfavorecidos (id)",    true,  true,  false, null); c++;
		cols[c] = new CHTabColModel("defic_desfav_d","c/ deficiência<br>ou<br>desfavorecidos",    false,  true,  true, null); c++;
		cols[c] = new CHTabColModel("nivel",     "Nível",               true,  true,  true,   null); c++;
		init_dados( 6 );

		init_handler( P.getJTable_Formandos() );
		P.getJTable_Formandos().addKeyListener( new TableKeyListener(this) );

		handler.width = P.getJScrollPane_Formandos().getWidth();

		// hidden id column is skipped
		c=0;
		// Level choices: a blank entry, then "1" to "8".
		String nivel[] = {"", "1", "2", "3", "4", "5", "6", "7", "8"};

		handler.set_col_text(    c, 0.065, "C"); c++;
		handler.set_col_text(    c, 0.32, null); c++;
		handler.set_col_text(    c, 0.1, "R"); c++;
		handler.set_col_text(    c, 0.11, "R"); c++;
		handler.set_col_text(    c, 0.1, "R"); c++;
		// c += 2 after custo_hora (5) lands on defic_desfav_d (7). nivel (8) takes its choices
		// from the fixed list above rather than a lookup table.
		handler.set_col_text(    c, 0.07, "R"); c += 2;
		handler.set_col_comboS(  c, 0.15, "C", CTabelas.DeficDesfav, 1, 150 ); c++;
		handler.set_col_comboL(  c, 0.06, "C", nivel, 1 , 0 ); c++;
		started = true;
	}

	boolean on_del_row() {
		if (!super.on_del_row()) return false;
		// numerar is not defined in this class, so the CBTabela version numbers the rows here.
		numerar(0);
		return true;
	}

	void on_update(String colname, int nRow, String v) {

		numerar(0);

		// Same formula as for internal trainers: rbm 960, n_prest 12 and n_horas 40 give 11520 /
		// 1920 = 6, stored as "6.0". A zero n_horas or a result not above 0 leaves the cell "".
		if (colname.matches("rbm|n_prest|n_horas")) {
			double rbm = _lib.to_double( getColValue("rbm", nRow) );
			double n_prest = _lib.to_double( getColValue("n_prest", nRow) );
			double n_horas = _lib.to_double( getColValue("n_horas", nRow) );
			double custo_hora = 0;
			if (n_horas > 0) {
				custo_hora = _lib.round( ((rbm * n_prest)/(48*n_horas)) );
			}
	    	setColValue("custo_hora", nRow, ((custo_hora > 0) ? custo_hora+"" : ""));
		}
		// lookup(1, v, 0) maps a description to its id and lookup(0, v, 1) maps back; an empty
		// value clears the partner column.
		if (colname.equals("defic_desfav_d")) {
			String defic_desfav = "";
			if (v.length() > 0) {
				defic_desfav = CTabelas.DeficDesfav.lookup(1, v, 0);
			}
			setColValue("defic_desfav", nRow, defic_desfav);
		}
		if (colname.equals("defic_desfav")) {
			String defic_desfav_d = "";
			if (v.length() > 0) {
				defic_desfav_d = CTabelas.DeficDesfav.lookup(0, v, 1);
			}
			setColValue("defic_desfav_d", nRow, defic_desfav_d);
		}
	}

	String on_xml(String tag, int row, String v) {
		String s = "";
		if (tag.equals("defic_desfav")) {
			// Only the defic_desfav id gets its description written beside it; any other tag
			// returns "".
			s += _lib.xml_encode("defic_desfav_d", getColValue("defic_desfav_d", row));
		}
		return s;
	}

	CHValid_Grp validar(CHValid_Grp err_list) {

		String titulo ="Lista de Formandos";
		if (err_list==null) {
			err_list =new CHValid_Grp(this, titulo);
		}
		if (!started) {
			return err_list;
		}

		for (int i = 0; i < dados.size(); i++) {
			// "R" sits at design, rbm, n_prest, n_horas, custo_hora, defic_desfav_d and nivel, so
			// the blank first level entry counts as missing.
			String mask = "-RRRRR-RR";
			TabError[] e = isIncompletAll(i, mask);
			for (int ii=0; e!=null && ii <e.length; ii++) {
				err_list.add_msg( new CHValid_Msg("incomplet",  e[ii].msg("Linha %L incompleta: %T - %o")));
			}
		}
		return err_list;
	}
}
