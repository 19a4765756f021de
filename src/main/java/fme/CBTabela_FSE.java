/*
 * Holds a training-project budget grid of three cost groups with detail lines, one column per year
 * from ano_cand-2 to ano_cand+4, and a per-row total. An edit in a year column recomputes that
 * row's total. autocalc then refills the group rows and the grand total row, and that row's total
 * is copied into investimento and elegivel, both in CBData.DadosProjecto and in CBData's static
 * strings. validar flags any year column with a positive grand total whose year falls outside the
 * project's start and end years.
 */
package fme;

class CBTabela_FSE extends CBTabela {
    
    @Override
    public String getPagina() {
        return "FSE";

    }
    

    /**
     * Resolved when the object is created, before the constructor body runs; a missing page leaves
     * the table uninitialized.
     */
    Frame_FSE PAG = (Frame_FSE) fmeApp.Paginas.getPage("FSE");

    CBTabela_FSE() {

        if (PAG == null) {
            return;
        }

        initialize();
    }

    void initialize() {
        tag = "FSE";
        started = true;

        // Column 0 is the key and 1 the label. Column 2 is a calculated value not set in this
        // class, columns 3 to 9 are the years, and column 10 is the row total kept by on_update.
        cols = new CHTabColModel[11];

        // == Colunas de dados ==
        cols[0] = new CHTabColModel("id", "Categoria (id)", true, false, false, null);
        cols[1] = new CHTabColModel("design", "Categoria", true, false, true, null);
        cols[2] = new CHTabColModel("val_calc", "Valor<br>(Calculado)", true, false, false, CFLib.VLD_VALOR);
        cols[3] = new CHTabColModel("val_p2", "Ano -2", true, true, true, CFLib.VLD_VALOR);
        cols[4] = new CHTabColModel("val_p1", "Ano -1", true, true, true, CFLib.VLD_VALOR);
        cols[5] = new CHTabColModel("val_0", "Ano 0", true, true, true, CFLib.VLD_VALOR);
        cols[6] = new CHTabColModel("val_1", "Ano 1", true, true, true, CFLib.VLD_VALOR);
        cols[7] = new CHTabColModel("val_2", "Ano 2", true, true, true, CFLib.VLD_VALOR);
        cols[8] = new CHTabColModel("val_3", "Ano 3", true, true, true, CFLib.VLD_VALOR);
        cols[9] = new CHTabColModel("val_4", "Ano 4", true, true, true, CFLib.VLD_VALOR);
        cols[10] = new CHTabColModel("total", "Total", false, false, true, CFLib.VLD_VALOR);

        // Fourteen rows, one for each key set below.
        init_dados(14);
        init_handler(new CHTabQuadro(), PAG.getJTable_FSE());

        PAG.getJTable_FSE().addKeyListener(new TableKeyListener(this));
        

        // == Formatação ==
        handler.width = PAG.getJScrollPane_FSE().getWidth()-1;
        cols[3].disable_row_calc = true;

        ((CHTabQuadro) handler).start_rows();
        ((CHTabQuadro) handler).row_editable[0] = false;
        ((CHTabQuadro) handler).row_editable[1] = false;
        ((CHTabQuadro) handler).row_editable[5] = false;
        ((CHTabQuadro) handler).row_editable[6] = false;
        ((CHTabQuadro) handler).row_editable[7] = false;
        ((CHTabQuadro) handler).row_editable[9] = false;
        ((CHTabQuadro) handler).row_editable[13] = false;

        // Column 0 keys the rows. Below, rows 0, 5 and 9 sum their detail lines. Row 13 sums the
        // ten detail rows directly rather than the three group rows, so nothing is counted twice;
        // for example, 100, 50 and 30 in rows 1, 6 and 10 give row 13 = 180. The rows locked above
        // are these four plus rows 1, 6 and 7, which have no formula here.
        keyCol = 0;
        
        ((String[]) dados.elementAt(0))[0] = "01";
        ((String[]) dados.elementAt(1))[0] = "0101";
        ((String[]) dados.elementAt(2))[0] = "0102";
        ((String[]) dados.elementAt(3))[0] = "0103";
        ((String[]) dados.elementAt(4))[0] = "0104";
        ((String[]) dados.elementAt(5))[0] = "02";
        ((String[]) dados.elementAt(6))[0] = "0201";
        ((String[]) dados.elementAt(7))[0] = "0202";
        ((String[]) dados.elementAt(8))[0] = "0203";
        ((String[]) dados.elementAt(9))[0] = "03";
        ((String[]) dados.elementAt(10))[0] = "0301";
        ((String[]) dados.elementAt(11))[0] = "0302";
        ((String[]) dados.elementAt(12))[0] = "0303";
        ((String[]) dados.elementAt(13))[0] = "90";

        ((String[]) dados.elementAt(0))[1] = "1) Formandos";
        ((String[]) dados.elementAt(1))[1] = "    1.1) Remunerações (internos)";
        ((String[]) dados.elementAt(2))[1] = "    1.2) Alimentação";
        ((String[]) dados.elementAt(3))[1] = "    1.3) Alojamento";
        ((String[]) dados.elementAt(4))[1] = "    1.4) Deslocações";
        ((String[]) dados.elementAt(5))[1] = "2) Formadores";
        ((String[]) dados.elementAt(6))[1] = "    2.1) Internos - Remunerações";
        ((String[]) dados.elementAt(7))[1] = "    2.2) Externos";
        ((String[]) dados.elementAt(8))[1] = "    2.3) Deslocações";
        ((String[]) dados.elementAt(9))[1] = "3) Gastos Gerais";
        ((String[]) dados.elementAt(10))[1] = "    3.1) Rendas, alugueres e amortizações";
        ((String[]) dados.elementAt(11))[1] = "    3.2) Encargos diretos de preparação";
        ((String[]) dados.elementAt(12))[1] = "    3.3) Encargos gerais";
        ((String[]) dados.elementAt(13))[1] = "Total";

        // Only the label and columns 3 to 10 get settings; columns 0 and 2 get none here.
        handler.set_col_text(1, 0.28, null);

        handler.set_col_text(3, 0.12, "R");
        handler.set_col_text(4, 0.12, "R");
        handler.set_col_text(5, 0.12, "R");
        handler.set_col_text(6, 0.12, "R");
        handler.set_col_text(7, 0.12, "R");
        handler.set_col_text(8, 0.12, "R");
        handler.set_col_text(9, 0.12, "R");
        handler.set_col_text(10, 0.12, "R");

        // == formulas ==
        ((CHTabQuadro) handler).row_autocalc[0] = "$soma(+1,+2,+3,+4)";
        ((CHTabQuadro) handler).row_autocalc[5] = "$soma(+6,+7,+8)";
        ((CHTabQuadro) handler).row_autocalc[9] = "$soma(+10,+11,+12)";

        ((CHTabQuadro) handler).row_autocalc[13] = "$soma(+1,+2,+3,+4,+6,+7,+8,+10,+11,+12)";

        // Ties the table to ano_cand so on_external_update can relabel the year columns.
        CBData.Params.bind_ano_cand_update(this);
    }

    public void on_external_update(String tag) {
        // Ignores calls made before initialize has run and any tag other than ano_cand.
        if (!started) {
            return;
        }

        if (tag.equals("ano_cand")) {
            // Example: 2021 labels columns 3 to 9 as 2019 to 2025; val_calc and Total keep fixed
            // headers.
            int ano = (int) CBData.Params.getByName("ano_cand").valueAsDouble();
            cols[3].col_name = Integer.toString(ano - 2);
            cols[4].col_name = Integer.toString(ano - 1);
            cols[5].col_name = Integer.toString(ano);
            cols[6].col_name = Integer.toString(ano + 1);
            cols[7].col_name = Integer.toString(ano + 2);
            cols[8].col_name = Integer.toString(ano + 3);
            cols[9].col_name = Integer.toString(ano + 4);
            handler.repaint_col_names();
        }
    }

    @Override
    void on_update(String colname, int nRow, String v) {

        // Matches only the seven year columns; val_calc also starts with val_ and is excluded by
        // name.
        if (colname.startsWith("val_") && !colname.equals("val_calc")) {


            double total = 0;

            double v_2 = _lib.to_double(getColValue("val_p2", nRow));
            double v_1 = _lib.to_double(getColValue("val_p1", nRow));
            double v0 = _lib.to_double(getColValue("val_0", nRow));
            double v1 = _lib.to_double(getColValue("val_1", nRow));
            double v2 = _lib.to_double(getColValue("val_2", nRow));
            double v3 = _lib.to_double(getColValue("val_3", nRow));
            double v4 = _lib.to_double(getColValue("val_4", nRow));

            // The row total is the rounded sum of the seven years; for example, 100 in val_0 and
            // 250 in val_1, with the rest at 0, give 350.
            total = _lib.round(v_2 + v_1 + v0 + v1 + v2 + v3 + v4);
            setColValue("total", nRow, total + "");
        }

        // Runs after the row total is written so the group and grand totals include it.
        autocalc();
        handler.j.repaint();

        // Row 13's total is the whole budget. It is written to both investimento and elegivel, so
        // the two match after every edit.
        double c_fse = _lib.to_double(getColValue("total", 13));

        CBData.DadosProjecto.getByName("investimento").setStringValue(_lib.to_string(c_fse));
        CBData.DadosProjecto.getByName("elegivel").setStringValue(_lib.to_string(c_fse));

        CBData.investimento = _lib.to_string(c_fse);
        CBData.elegivel = _lib.to_string(c_fse);
    }

    CHValid_Grp validar(CHValid_Grp err_list) {
        if (err_list==null) err_list= new CHValid_Grp(this, "Orçamento do Projeto de Formação");
        // An uninitialized table yields the group with no messages.
        if (!started) return err_list;
        
        String ch = "finan";

        // Both bounds default to ano_cand and are replaced by the first four characters of
        // dt_inicio and dt_fim when those values are 10 characters long.
        int ano_ini = _lib.to_int(CBData.Params.getByName("ano_cand").v);
        int ano_fim = _lib.to_int(CBData.Params.getByName("ano_cand").v);

        String vi = CBData.DadosProjecto.getByName("dt_inicio").v;
        String vf = CBData.DadosProjecto.getByName("dt_fim").v;


        if (vi.length() == 10)
            ano_ini = Integer.parseInt(vi.substring(0, 4));
        if (vf.length() == 10)
            ano_fim = Integer.parseInt(vf.substring(0, 4));

        for (int j = 3; j <= 9; j++) {

            // Reads the last row, the Total row, at year column j; _lib.to_int on the header needs
            // it to be a plain year.
            double total = _lib.round(_lib.to_double(((String[]) dados.elementAt(dados.size()-1))[j]));

            int ano_s = _lib.to_int(cols[j].col_name);

            // Example: a project from 2021 to 2022 with 500 in the column labelled 2020 gives one
            // "anterior" message; totals of zero or less pass.
            if (total > 0 && ano_s < ano_ini) {
                err_list.add_msg(new CHValid_Msg(ch, ano_s + " - anterior à Data de Início do Projeto"));
            }

            if (total > 0 && ano_s > ano_fim) {
                err_list.add_msg(new CHValid_Msg(ch, ano_s + " - posterior à Data de Fim do Projeto"));
            }
        }

        return err_list;
    }
}
