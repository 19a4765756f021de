/*
 * Backs the trainers table of one action's data page. Each row pairs a category code and a trainer
 * code with their descriptions, an hourly cost, a number of hours and R2, which is cost times
 * hours. Edits go through on_update, which keeps each code and its description in step using the
 * TipoFormando and FormadoresF1 tables, clears the trainer when the category no longer fits it,
 * and recomputes R2. It then pushes the per-category R2 totals into row index - 1 of
 * CBData.ListaAccoes. The constructor runs initialize, which builds the columns, rows and handler
 * that every later call uses.
 */
package fme;

import javax.swing.JComboBox;

class CBTabela_AccaoFormadores extends CBTabela {

    Frame_DadosAccao PAG;
    public @Override String getPagina() { return "DadosAccao"; }
    /**
     * index - 1 is the row of CBData.ListaAccoes that this table's totals and hour checks read and
     * write.
     */
    int index = 0;

    JComboBox cbo_formadores;

    CBTabela_AccaoFormadores(Frame_DadosAccao pag, int idx) {
        super();
        index = idx;
        PAG = pag;
        initialize();
    }

    void initialize() {
        // Registers this instance on the page, so _filter_populate_formadores reaches the row data
        // through PAG.CBData_AccaoFormadores.
        PAG.CBData_AccaoFormadores = this;


        tag = "AccaoFormadores";
        started = true;

        // The order of the columns fixes the indices used below: 2 is categoria_d, 4 is perfil_d
        // and 7 is r2, and the validation mask follows the same order.
        cols = new CHTabColModel[8];

        int ci = 0;
        cols[ci++] = new CHTabColModel("n_ordem", "Nº", true, false, true, null);
        cols[ci++] = new CHTabColModel("categoria", "Categoria (id)", true, true, false, null);
        cols[ci++] = new CHTabColModel("categoria_d", "Categoria", false, true, true, null);
        cols[ci++] = new CHTabColModel("perfil", "Perfil/Formador (id)", true, true, false, null);
        cols[ci++] = new CHTabColModel("perfil_d", "Perfil/Formador", false, true, true, null);
        cols[ci++] = new CHTabColModel("custo_hora", "Custo/hora", true, false, true, CFLib.VLD_VALOR);
        cols[ci++] = new CHTabColModel("n_horas", "Nº horas", true, true, true, CFLib.VLD_VALOR);
        cols[ci++] = new CHTabColModel("r2", "R2", true, false, true, CFLib.VLD_VALOR);

        init_dados(6); //n_linhas
        init_handler(PAG.getJTable_Formadores());
        PAG.getJTable_Formadores().addKeyListener(new TableKeyListener(this));
        handler.width = PAG.getJScrollPane_Formadores().getWidth() - 20;

        // Appending the index gives each action's table a distinct name.
        PAG.getJTable_Formadores().setName(PAG.getJTable_Formadores().getName() + "_" + index);


        // The width fractions 0.07+0.15+0.40+0.12+0.10+0.16 add up to 1.00 of handler.width.
        handler.set_col_text(0, 0.07, "C");
        handler.set_col_comboS(2, 0.15, null, CTabelas.TipoFormando, 1, 0);
        cbo_formadores = handler.set_col_comboF(4, 0.40, null, null, 1, 0);

        handler.set_col_text(5, 0.12, "R");
        handler.set_col_text(6, 0.10, "C");
        handler.set_col_text(7, 0.16, "R");
    }

    /**
     * Returns true only when some row has the same non-empty perfil and the same categoria. An
     * empty formador returns false without scanning the rows.
     */
    boolean existe_formador(String formador, String categoria) {
        if (formador.equals("")) {
            return false;
        }
        for (int i = 0; i < dados.size(); i++) {
            String formador_aux = getColValue("perfil", i);
            String categoria_aux = getColValue("categoria", i);
            if (!formador_aux.equals("")) {
                System.out.println("formador_aux '" + formador_aux + "' / " + categoria_aux);
                System.out.println("formador '" + formador + "' / " + categoria);
                if (categoria_aux.equals(categoria) && formador_aux.equals(formador)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Lists only the FormadoresF1 entries whose column 3 matches the row's category, and empties
     * the list when there is no category. It then reselects the current perfil at its index plus
     * one.
     */
    void _filter_populate_formadores(SteppedComboBox cbo_formadores, int row) {
        String categoria = PAG.CBData_AccaoFormadores.getColValue("categoria", row);
        String perfil = PAG.CBData_AccaoFormadores.getColValue("perfil", row);
        if (categoria.length() == 0) {
            cbo_formadores.removeAllItems();
        } else {
            CTabelas.FormadoresF1.set_filter(3, categoria);
            CTabelas.FormadoresF1._populateComboBox(cbo_formadores);
        }
        if (perfil.length() > 0) {
            int n = CTabelas.FormadoresF1.getIndexFromCode(perfil);

            if (n >= 0) {
                cbo_formadores.setSelectedIndex(n + 1);
            }
        }
    }

    @Override
    void on_update(String colname, int nRow, String v) {
        // The Nº column is renumbered on every edit, whatever column changed.
        numerar(0);
        if (colname.equals("categoria_d")) {
            String categoria = "";
            if (v.length() > 0) {
                categoria = CTabelas.TipoFormando.lookup(1, v, 0);
            }
            setColValue("categoria", nRow, categoria);
        }
        if (colname.equals("categoria")) {
            String categoria_d = "";
            if (v.length() > 0) {
                categoria_d = CTabelas.TipoFormando.lookup(0, v, 1);
            }
            setColValue("categoria_d", nRow, categoria_d);
        }
        // Picking a trainer description fills both the code and the hourly cost from column 2 of
        // FormadoresF1. The recursive call then recomputes R2 and the totals.
        if (colname.equals("perfil_d")) {
            String perfil = "";
            String custo_hora = "";
            if (v.length() > 0) {
                perfil = CTabelas.FormadoresF1.lookup(1, v, 0);
                custo_hora = CTabelas.FormadoresF1.lookup(1, v, 2);
            }
            setColValue("perfil", nRow, perfil);
            setColValue("custo_hora", nRow, custo_hora);
            on_update("custo_hora", nRow, custo_hora);
        }
        if (colname.equals("perfil")) {
            String perfil_d = "";
            if (v.length() > 0) {
                perfil_d = CTabelas.FormadoresF1.lookup(0, v, 1);
            }

            setColValue("perfil_d", nRow, perfil_d);
        }
        // This second categoria_d pass runs after categoria has already been set above. It uses
        // the first character of the perfil code as that trainer's category. For example, perfil
        // "I07" with new category "E" compares 'I' with "E", so the trainer, and through recursion
        // the cost, are cleared.
        if (colname.equals("categoria_d")) {
            // a categoria do perfil actual e o primeiro caracter do seu codigo
            String categoria = "", categoria_old = "";
            if (getColValue("perfil", nRow).length() > 0) {
                categoria_old = getColValue("perfil", nRow).substring(0, 1);
            }
            if (v.length() == 0) {
                setColValue("perfil_d", nRow, "");
                on_update("perfil_d", nRow, "");
            } else {
                categoria = CTabelas.TipoFormando.lookup(1, v, 0);
                if (!categoria_old.equals(categoria)) {
                    setColValue("perfil_d", nRow, "");
                    on_update("perfil_d", nRow, ""); //-- actualizar o custo/hora tb.
                }
            }
        }
        if (colname.matches("custo_hora|n_horas")) {
            double custo_hora = _lib.to_double(getColValue("custo_hora", nRow));
            double n_horas = _lib.to_double(getColValue("n_horas", nRow));
            // For example, custo_hora 12.5 and n_horas 8 give r2 100.0, stored as the string
            // "100.0".
            double r2 = _lib.round(custo_hora * n_horas);

            setColValue("r2", nRow, r2 + "");
        }
        if (colname.matches("custo_hora|n_horas|categoria_d")) {
            calc_soma_r2();

        }

    }

    @Override
    boolean on_del_row() {
        // When the base class refuses the deletion, false is returned and nothing is renumbered or
        // summed.
        if (!super.on_del_row()) return false;
        numerar(0);
        calc_soma_r2();
        return true;
    }

    void calc_soma_r2() {
        // Rows whose category is neither "I" nor "E", including empty ones, count in neither
        // total.
        double soma_r2_i = getColSum("categoria", "I", "r2");
        double soma_r2_e = getColSum("categoria", "E", "r2");

        // Each value is followed by on_update, so ListaAccoes reacts to the new totals.
        CBData.ListaAccoes.setColValue("r2_i", index - 1, soma_r2_i + "");
        CBData.ListaAccoes.on_update("r2_i", index - 1, soma_r2_i + "");
        CBData.ListaAccoes.setColValue("r2_e", index - 1, soma_r2_e + "");
        CBData.ListaAccoes.on_update("r2_e", index - 1, soma_r2_e + "");
    }

    @Override
    String on_xml(String tag, int row, String v) {
        String s = "";
        if (tag.equals("categoria")) {
            s += _lib.xml_encode("categoria_d", getColValue("categoria_d", row));
        }
        if (tag.equals("perfil")) {
            s += _lib.xml_encode("perfil_d", getColValue("perfil_d", row));
        }
        return s;
    }

    CHValid_Grp validar(CHValid_Grp err_list) {
        return validar(err_list, "");
    }

    CHValid_Grp validar(CHValid_Grp err_list, String nt) {

        // With no list passed in, a new group named "Formadores" plus the suffix nt is created.
        if (err_list == null) {
            err_list = new CHValid_Grp(this, "Formadores" + nt);
        }

        // A table that was never started returns the list without checking any row.
        if (!started) {
            return err_list;
        }

        for (int j = 0; j < dados.size(); j++) {
            // The R positions mark categoria_d, perfil_d, custo_hora, n_horas and r2, in the
            // column order above. Empty rows are skipped.
            String mask = "--R-RRRR";

            if (!isRowEmpty(j)) {
                TabError[] e = isIncompletAll(j, mask);
                for (int ii = 0; e != null && ii < e.length; ii++) {
                    err_list.add_msg(new CHValid_Msg("incomplet", e[ii].msg("Linha %L incompleta: %T - %o")));
                }
            }
        }

        double n_horas = _lib.to_double(CBData.ListaAccoes.getColValue("n_horas", index - 1));
        double n_horas_pos = _lib.to_double(CBData.ListaAccoes.getColValue("n_horas_pos", index - 1));
        // For example, 30 course hours plus 10 post hours round to 40. A table total of 35 hours
        // is below that, so the message is added.
        if (_lib.round(n_horas + n_horas_pos) > getSum("n_horas")) {
            err_list.add_msg(new CHValid_Msg("acttarefas", "O total do Nº horas [" + _lib.to_format(getSum("n_horas")) + "] é inferior ao nº de horas do curso [" + _lib.to_format(_lib.round(n_horas + n_horas_pos)) + "]"));
        }
        return err_list;
    }

}
