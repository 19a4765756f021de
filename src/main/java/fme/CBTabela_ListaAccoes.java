/*
 * Maintains the list of training actions on the ListaAccoes page, one table row per action.
 * Alongside each row it keeps one trainers table in Lista_Formadores, one text record in
 * Lista_Texto and one tab page, all at the same index as the row in dados. The add, insert and
 * delete handlers keep these aligned and renumbered. Cell edits go through on_update, which fills
 * derived columns and pushes yearly R1/R2 sums into CBData.FSE and regional percentages into
 * CBData.Params. XML input creates rows as Reg elements arrive and routes each row's nested
 * sections to its per-row objects; validar checks every row.
 */
package fme;

import java.util.Vector;

import javax.swing.ListSelectionModel;

class CBTabela_ListaAccoes extends CBTabela
{
    public String getPagina()
    {
        return "ListaAccoes";
    }
    
    /**
     * One CBTabela_AccaoFormadores per table row, at the same index as the row in dados; created
     * in adicionar_linha and removed in del_accao.
     */
    Vector Lista_Formadores = new Vector();
    /**
     * One CBRegisto_AccaoTexto per table row, indexed like Lista_Formadores; its "texto" field
     * feeds the description area in on_row.
     */
    Vector Lista_Texto = new Vector();
    
    /**
     * Frame holding the JTable, the tabbed pane with one tab per action, and the number,
     * designation and description fields.
     */
    Frame_ListaAccoes PAG;
    
    /**
     * Editor combos returned by the handler for column 1 (courses) and column 14 (establishments).
     */
    public SteppedComboBox cboCursos = null;
    public SteppedComboBox cboEstabs = null;
    
    CBTabela_ListaAccoes()
    {
        tag = "ListaAccoes";
        
        // When the page registry has no ListaAccoes page, initialize is skipped, so columns,
        // handler and header are left unset.
        PAG = (Frame_ListaAccoes) fmeApp.Paginas.getPage("ListaAccoes");
        if (PAG == null)
            return;
        initialize();
    }
    
    CBTabela_ListaAccoes(Frame_ListaAccoes pagina)
    {
        tag = "ListaAccoes";
        PAG = pagina;
        initialize();
    }
    
    void initialize()
    {
        force_xml = true;
        started = true;
        
        // Model column order matters: the set_col_* calls, the header layout and the 22-character
        // mask in validar all address columns by position.
        cols = new CHTabColModel[22];
        cols[ 0] = new CHTabColModel("n_ordem",          "Nº",                    true,  false, true,  null);
        cols[ 1] = new CHTabColModel("curso",            "Curso",                 true,  true,  true,  null);
        cols[ 2] = new CHTabColModel("curso_d",          "Curso",                 false,  true,  false, null);
        cols[ 3] = new CHTabColModel("design",           "Designação da Ação",    true,  true,  true,  null);
        cols[ 4] = new CHTabColModel("ano",              "Ano",                   true,  true,  true,  CFLib.VLD_ANO);
        cols[ 5] = new CHTabColModel("nivel",            "Nível",                 true,  false, true,  null);
        cols[ 6] = new CHTabColModel("n_horas",          "Nº<br>Horas",           true,  false, true,  CFLib.VLD_VALOR_0);
        cols[ 7] = new CHTabColModel("n_horas_pos",      "Nº Total<br>de Horas - Pós-Lab.", true,  false, true,  CFLib.VLD_VALOR_0);
        cols[ 8] = new CHTabColModel("n_formandos",      "Formandos :: Nº<br>Formandos",     true,  true,  true,  CFLib.VLD_NUM);
        cols[ 9] = new CHTabColModel("n_formandos_def",  "Formandos :: Com deficiência ou desfavorecidos", true,  true,  true,  CFLib.VLD_NUM_0);
        cols[10] = new CHTabColModel("vol_form",         "Formandos :: Volume de<br>Formação",   true,  false, true,  CFLib.VLD_VALOR);
        cols[11] = new CHTabColModel("r1",               "Formandos :: R1",            true,  true,  true,  CFLib.VLD_VALOR);
        cols[12] = new CHTabColModel("r2_i",             "Formadores :: R2 (Internos)",  true,  false, true,  CFLib.VLD_VALOR);
        cols[13] = new CHTabColModel("r2_e",             "Formadores :: R2 (Externos)",  true,  false, true,  CFLib.VLD_VALOR);
        cols[14] = new CHTabColModel("estab",            "Estab.",                true,  true,  true,  null);
        cols[15] = new CHTabColModel("concelho",         "Concelho (id)",         true,  true,  false, null);
        cols[16] = new CHTabColModel("concelho_d",       "Concelho",              false,  false, true,  null);
        cols[17] = new CHTabColModel("nuts_ii",          "NUTS II (id)",          false,  true,  false, null);
        cols[18] = new CHTabColModel("nuts_ii_d",        "NUTS II",               false,  false, true,  null);
        cols[19] = new CHTabColModel("cod_postal",       "Cód. Postal",           false,  false, false, CFLib.VLD_COD_POSTAL);
        cols[20] = new CHTabColModel("dt_inicio",        "Data de<br>Início",     true,  true,  true,  CFLib.VLD_DATA);
        cols[21] = new CHTabColModel("dt_fim",           "Data de<br>Fim",        true,  true,  true,  CFLib.VLD_DATA);
        
        init_dados(1);

        // The handler must exist before its width and column editors are set below.
        init_handler(PAG.getJTable_Accoes());
        PAG.getJTable_Accoes().addKeyListener(new TableKeyListener(this));
        
        // The handler width comes from the scroll pane's width less 20 pixels and is set before
        // any column layout call.
        handler.width = PAG.getJScrollPane_Accoes().getWidth() - 20;

        // Only 18 model columns get a set_col_* call (2, 15, 17 and 19 get none), matching the 18
        // leaf headers built further down.
        handler.set_col_text(0,  0.05, "C");
        // Column 1 edits through a combo filled from CTabelas.Cursos; the returned combo is kept
        // so CBData.Cursos can be attached to it.
        cboCursos = handler.set_col_comboD ( 1,  0.06, "C", CTabelas.Cursos,   0, 250);
        handler.set_col_text(3,  0.38, null);
        handler.set_col_text(4,  0.06, "C");
        handler.set_col_text(5,  0.08, "C");
        handler.set_col_text(6,  0.08, "C");
        handler.set_col_text(7,  0.08, "C");
        handler.set_col_text(8,  0.09, "C");
        handler.set_col_text(9,  0.14, "C");
        handler.set_col_text(10, 0.14, "R");
        handler.set_col_text(11, 0.14, "R");
        handler.set_col_text(12, 0.14, "R");
        handler.set_col_text(13, 0.14, "R");
        // Establishment column uses the filtered combo variant over CTabelas.EstabsF1.
        cboEstabs = handler.set_col_comboFD(14,  0.075, "C", CTabelas.EstabsF1, 1, 200);
        handler.set_col_text(16, 0.20, null);
        handler.set_col_text(18, 0.15, null);
        handler.set_col_text(20, 0.12, "C");
        handler.set_col_text(21, 0.12, "C");
        
        // Rows already created by init_dados each get their tab page, trainers table and text
        // record here.
        for (int i = 0; i < dados.size(); i++)
            adicionar_linha(i);

        // Registers the curso column and its combo with CBData.Cursos, passing the label used for
        // this list.
        CBData.Cursos.addClient(this, "curso", cboCursos, " na Lista de Ações");

        // Grupo de Cabeçalhos
        int i = 0;
        // The header is 5 rows tall. Ungrouped columns take all 5 rows from row 0. Group labels
        // start at row 0, are 2 rows tall and span the given number of columns. Their leaves start
        // at row 2 and take the other 3 rows. The counter i is the displayed-column index, not the
        // model index.
        ui = new GroupableTableHeaderUI();
        ui.setH(5, PAG.getJTable_Accoes());
        ui.add_col( i++, 0, 1, 5, "Nº");
        ui.add_col( i++, 0, 1, 5, "Curso");
        ui.add_col( i++, 0, 1, 5, "Designação");
        ui.add_col( i++, 0, 1, 5, "Ano");
        ui.add_col( i++, 0, 1, 5, "Nível");
        // The group call does not advance i, so the group starts at the same displayed column as
        // its first leaf; e.g. "Nº Total de Horas" spans displayed columns 5 and 6.
        ui.add_col( i  , 0, 2, 2, "Nº Total de Horas"); ui.add_col( i++, 2, 1, 3, "Laboral");
        ui.add_col( i++, 2, 1, 3, "Pós-Lab.");
        ui.add_col( i  , 0, 4, 2, "Formandos"); ui.add_col( i++, 2, 1, 3, "<html><center>Nº de<br>Formandos</center></html>");
        ui.add_col( i++, 2, 1, 3, "<html><center>Com deficiência<br>ou desfavorecidos</center></html>");
        ui.add_col( i++, 2, 1, 3, "<html><center>Volume de<br>Formação</center></html>");
        ui.add_col( i++, 2, 1, 3, "<html><center>R1</center></html>");

        ui.add_col( i  , 0, 2, 2, "Formadores"); ui.add_col( i++, 2, 1, 3, "<html><center>R2<br>(Internos)</center></html>");
        ui.add_col( i++, 2, 1, 3, "<html><center>R2<br>(Externos)</center></html>");

        ui.add_col( i  , 0, 3, 2, "Localização"); ui.add_col( i++, 2, 1, 3, "Estab.");
        ui.add_col( i++, 2, 1, 3, "Concelho");
        ui.add_col( i++, 2, 1, 3, "NUTS II");
        ui.add_col( i++, 0, 1, 5, "<html><center>Data de<br>Início</center></html>");
        ui.add_col( i++, 0, 1, 5, "<html><center>Data de<br>Fim</center></html>");

        PAG.getJTable_Accoes().getTableHeader().setUI(ui);
    }
            
    /**
     * Resets the XML row counter so the next load starts at row 0, then trims down to a single
     * row.
     */
    public void Clear()
    {
        xml_input_counter = -1;
        super.Clear();

        // Removes row 1 repeatedly until one row is left; per-row objects and the tab go before
        // the table row, so all indices stay aligned at each step.
        while (dados.size() > 1)
        {
            del_accao(1);
            del_row_at(1);
        }
        // Refreshes the table after the bulk removal.
        handler.j.revalidate();
        handler.j.repaint();
    }
    
    /**
     * Row n must already exist in dados. Renumbers column 0, asks the frame for a tab page titled
     * n+1 at position n, and inserts that row's trainers table and text record at n with a 1-based
     * index.
     */
    void adicionar_linha(int n)
    {
        numerar(0);
        Frame_DadosAccao pagDados = PAG.nova_pagina(Integer.toString(n + 1), n);
        Lista_Formadores.insertElementAt(new CBTabela_AccaoFormadores(pagDados, n + 1), n);
        Lista_Texto.insertElementAt(new CBRegisto_AccaoTexto(pagDados, n + 1), n);
    }
    
    /**
     * Negative indexes, such as -1 when nothing is selected, are ignored. Otherwise the table
     * selection, the selected tab and the number, designation and description fields are all
     * synced to row i.
     */
    void on_row(int i)
    {
        if (i < 0) return;
        ListSelectionModel rsm = PAG.getJTable_Accoes().getSelectionModel();
        rsm.setSelectionInterval(i, i);
        PAG.jTabbedPane.setSelectedIndex(i);
        PAG.jTextField_N.setText(getColValue("n_ordem", i));
        PAG.jTextField_Design.setText(getColValue("design", i));
        PAG.getJTextArea_Descricao().setText(((CBRegisto_AccaoTexto) Lista_Texto.elementAt(i)).getByName("texto").v);
    }

    /**
     * n is read before the base class appends, so it is the new row's index; e.g. with 3 rows, the
     * new row is index 3 and its tab is titled "4".
     */
    boolean on_add_row()
    {
        int n = dados.size();
        if (!super.on_add_row()) return false;

        adicionar_linha(n);
        numerar(0);
        on_row(n);
        return true;
    }
    
    /**
     * Returns false without calling the base class, so this table performs no row copy.
     */
    boolean on_copy_row()
    {
        return false;
    }
    
    /**
     * The selected row is read before the base insert, so the new row and its tab go in at that
     * index; actualizar then renumbers every row and retitles every tab, since later rows shifted
     * down by one.
     */
    boolean on_ins_row()
    {
        int n = handler.j.getSelectedRow();
        if (!super.on_ins_row(false)) return false;

        adicionar_linha(n);
        actualizar();
        on_row(n);
        return true;
    }
    
    /**
     * Returns false without calling the base class, so rows are not moved up here.
     */
    boolean on_up_row()
    {
        return false;
    }
    
    /**
     * Removes the per-row objects and the tab at n; later entries shift down by one, matching the
     * removal of table row n.
     */
    void del_accao(int n)
    {
        Lista_Formadores.remove(n);
        Lista_Texto.remove(n);
        PAG.jTabbedPane.removeTabAt(n);
    }
    
    /**
     * The selected index is read before the base delete removes the row.
     */
    boolean on_del_row()
    {
        int n = handler.j.getSelectedRow();
        if (!super.on_del_row(true)) return false;

        del_accao(n);
        // When the per-row vectors drop below df_nlines, the last row in dados gets fresh per-row
        // objects, so their count again matches dados.size().
        if (Lista_Formadores.size() < df_nlines)
            adicionar_linha(dados.size() - 1);

        actualizar();
        // The sums and the Resumo follow the remaining actions.
        calc_fse();
        // Recomputes the regional percentages without the deleted row.
        calc_localizacao();
        // Re-selects whatever row is selected after the deletion; -1 is ignored by on_row.
        on_row(handler.j.getSelectedRow());
        return true;
    }

    /**
     * Writes 1, 2, 3, … into column nCol in row order, replacing any stored numbers.
     */
    void numerar(int nCol)
    {
        int n = 1;
        for (int i = 0; i < dados.size(); i++)
            ((String[]) dados.elementAt(i))[nCol] = Integer.toString(n++);
    }
    
    /**
     * Renumbers column 0, then updates tab titles and trainers-table indexes for every row.
     */
    void actualizar()
    {
        numerar(0);
        for (int i = 0; i < dados.size(); i++)
            actualizar(i);
    }
    
    /**
     * Tab title, tooltip and the trainers table's index are all the 1-based row number.
     */
    void actualizar(int nRow)
    {
        PAG.jTabbedPane.setToolTipTextAt(nRow, Integer.toString(nRow + 1));
        PAG.jTabbedPane.setTitleAt(nRow, Integer.toString(nRow + 1));
        ((CBTabela_AccaoFormadores) Lista_Formadores.elementAt(nRow)).index = nRow + 1;
    }
    
    void on_update(String colname, int nRow, String v)
    {
        // Course changes are skipped during XML reading. Otherwise description, level and both
        // hour counts are looked up from columns 1 to 4 of the Cursos row whose column 0 is the
        // code. An empty code clears all four.
        if (colname.equals("curso") && !CBData.reading_xml)
        {
            String curso_d = "";
            String nivel = "";
            String n_horas = "";
            String n_horas_pos = "";
            if (v.length() > 0)
            {
                curso_d    = CTabelas.Cursos.lookup(0, v, 1);
                nivel      = CTabelas.Cursos.lookup(0, v, 2);
                n_horas    = CTabelas.Cursos.lookup(0, v, 3);
                n_horas_pos= CTabelas.Cursos.lookup(0, v, 4);
            }
            setColValue("curso_d", nRow, curso_d);
            setColValue("nivel", nRow, nivel);
            setColValue("n_horas", nRow, n_horas);
            setColValue("n_horas_pos", nRow, n_horas_pos);
            // Calls on_update for n_horas_pos so vol_form is recomputed from the new hours.
            on_update("n_horas_pos", nRow, n_horas_pos);

            // The course description becomes the designation only when the designation is blank,
            // so typed text is kept.
            if (getColValue("design", nRow).trim().equals(""))
                setColValue("design", nRow, curso_d);
        }
        // vol_form is (n_horas + n_horas_pos) × n_formandos, rounded; e.g. 30 + 10 hours with 12
        // trainees gives 480. A result of zero or less leaves the cell blank.
        if (colname.matches("n_horas|n_horas_pos|n_formandos"))
        {
            double n_horas = _lib.to_double( getColValue("n_horas", nRow) );
            double n_horas_pos = _lib.to_double( getColValue("n_horas_pos", nRow) );
            double n_formandos = _lib.to_double( getColValue("n_formandos", nRow) );
            
            double vol_form = _lib.round( (n_horas + n_horas_pos) * n_formandos );
            setColValue("vol_form", nRow, vol_form > 0 ? vol_form + "" : "");
        }
        // Year or amount changes redistribute the yearly FSE sums.
        if (colname.matches("ano|r1|r2_i|r2_e"))
        {
            calc_fse();
        }

        // Filters EstabsF1 on column 3 = "0", takes the municipality from column 2 of the chosen
        // establishment, then cascades through the concelho branch.
        if (colname.equals("estab"))
        {
            String concelho = "";
            String concelho_d = "";
            if (v.length() > 0)
            {
                CTabelas.EstabsF1.set_filter(3, "0");
                concelho = CTabelas.EstabsF1.lookup(0, v, 2);
            }
            setColValue("concelho", nRow, concelho);
            on_update("concelho", nRow, concelho);
        }
        if (colname.equals("concelho"))
        {
            // While reading XML, a municipality on a row with no establishment is discarded along
            // with its NUTS II values, and the method returns early.
            if (CBData.reading_xml && v.length() > 0)
            {
                String estab = getColValue("estab", nRow);
                if (estab.length() == 0)
                {
                    setColValue("concelho", nRow, "");
                    setColValue("concelho_d", nRow, "");

                    on_update("nuts_ii", nRow, "");
                    setColValue("nuts_ii", nRow, "");
                    return;
                }
            }

            String concelho_d = "";
            if (v.length() > 0)
                concelho_d = CTabelas.Concelhos.lookup(0, v, 1);
            setColValue("concelho_d", nRow, concelho_d);

            if (v.length() > 0)
            {
                // The index from getIndexFromCode is shifted by one before column 2 is read; the
                // first two characters of that value are the NUTS II code.
                int idx = CTabelas.Concelhos.getIndexFromCode(v) + 1;
                String nuts = CTabelas.Concelhos.getColFromIndex(idx, 2).substring(0, 2);
                // An empty or "99" code clears nuts_ii and nuts_ii_d directly instead of going
                // through the nuts_ii branch.
                if (nuts.length() > 0 && !nuts.equals("99"))
                {
                    setColValue("nuts_ii", nRow, nuts);
                    on_update("nuts_ii", nRow, nuts);
                }
                else
                {
                    setColValue("nuts_ii", nRow, "");
                    setColValue("nuts_ii_d", nRow, "");
                }
            }
            else
            {
                // An empty municipality clears nuts_ii and, through the nuts_ii branch, its
                // description.
                setColValue("nuts_ii", nRow, "");
                on_update("nuts_ii", nRow, "");
            }
        }
        // Reached directly or through the recursive calls above; fills the NUTS II description
        // from CTabelas.NUTS_II.
        if (colname.equals("nuts_ii"))
        {
            String nuts_ii_d = "";
            if (v.length() > 0)
                nuts_ii_d = CTabelas.NUTS_II.lookup(0, v, 1);
            setColValue("nuts_ii_d", nRow, nuts_ii_d);
        }
        
        // Regional percentages are rebuilt on amount or establishment edits, but not during XML
        // reading.
        if (colname.matches("r1|r2_i|r2_e|estab") && !CBData.reading_xml)
            calc_localizacao();
    }
    
    /**
     * Each row's total is rounded R1 + R2 internal + R2 external. inv sums every row's total, and
     * each region sums rows whose nuts_ii is 11 (norte), 16 (centro), 17 (lisboa), 18 (alentejo)
     * or 15 (algarve). Each percentage is region / inv × 100; e.g. 600 in "11" and 400 in "16"
     * give 60 and 40. A zero percentage is stored as "". Results go to CBData fields and the
     * matching Params entries.
     */
    void calc_localizacao()
    {
        double nute_norte = 0, nute_centro = 0, nute_lisboa = 0, nute_alentejo = 0, nute_algarve = 0;
        double inv = 0;
        for (int i = 0; i < dados.size(); i++)
        {
            double r1 = _lib.to_double( getColValue("r1", i) );
            double r2_i = _lib.to_double( getColValue("r2_i", i) );
            double r2_e = _lib.to_double( getColValue("r2_e", i) );
            inv += _lib.round(r1 + r2_i + r2_e);

            if (getColValue("nuts_ii", i).equals("11"))
                nute_norte += _lib.round(r1 + r2_i + r2_e);
            if (getColValue("nuts_ii", i).equals("16"))
                nute_centro += _lib.round(r1 + r2_i + r2_e);
            if (getColValue("nuts_ii", i).equals("17"))
                nute_lisboa += _lib.round(r1 + r2_i + r2_e);
            if (getColValue("nuts_ii", i).equals("18"))
                nute_alentejo += _lib.round(r1 + r2_i + r2_e);
            if (getColValue("nuts_ii", i).equals("15"))
                nute_algarve += _lib.round(r1 + r2_i + r2_e);
        }
        double norte = nute_norte / inv * 100;
        CBData.nuts_ii_norte = (norte != 0 ? _lib.to_string(norte) : "");
        double centro = nute_centro / inv * 100;
        CBData.nuts_ii_centro = (centro != 0 ? _lib.to_string(centro) : "");
        double lisboa = nute_lisboa / inv * 100;
        CBData.nuts_ii_lisboa = (lisboa != 0 ? _lib.to_string(lisboa) : "");
        double alentejo = nute_alentejo / inv * 100;
        CBData.nuts_ii_alentejo = (alentejo != 0 ? _lib.to_string(alentejo) : "");
        double algarve = nute_algarve / inv * 100;
        CBData.nuts_ii_algarve = (algarve != 0 ? _lib.to_string(algarve) : "");

        CBData.Params.getByName("norte").setStringValue(CBData.nuts_ii_norte);
        CBData.Params.getByName("centro").setStringValue(CBData.nuts_ii_centro);
        CBData.Params.getByName("lisboa").setStringValue(CBData.nuts_ii_lisboa);
        CBData.Params.getByName("alentejo").setStringValue(CBData.nuts_ii_alentejo);
        CBData.Params.getByName("algarve").setStringValue(CBData.nuts_ii_algarve);
    }

    /**
     * Filters establishments on column 3 = "0", fills the combo, and reselects the row's stored
     * establishment at its table index plus one; a code not in the table leaves the selection as
     * populated.
     */
    void _filter_populate_estabs(SteppedComboBox cboEstabs, int row)
    {
        String empresa = "0";
        String estabs = getColValue("estab", row);
        
        CTabelas.EstabsF1.set_filter(3, empresa);
        CTabelas.EstabsF1._populateComboBox(cboEstabs, 0);
        if (estabs.length() > 0)
        {
            int n = CTabelas.EstabsF1.getIndexFromCode(estabs);
            if (n >= 0)
                cboEstabs.setSelectedIndex(n + 1);
        }
    }
    
    /**
     * Covers four years starting at ano_cand (Y to Y+3). For year offset i, the R1, R2 internal
     * and R2 external sums of rows whose ano equals that year are written to FSE column val_i in
     * rows 1, 6 and 7. Each value is then passed through FSE.on_update so dependent cells
     * recompute.
     */
    void calc_fse()
    {
        int ano_ini = _lib.to_int( CBData.Params.getByName("ano_cand").v );
        int ano_fim = ano_ini + 4;

        int i = 0;
        for (int ano = ano_ini; ano < ano_fim; ano++)
        {
            double val = getSumIf("r1", "ano", ano + "");
            CBData.FSE.setColValue("val_" + i, 1, val + "");
            CBData.FSE.on_update("val_" + i, 1, val + "");

            val = getSumIf("r2_i", "ano", ano + "");
            CBData.FSE.setColValue("val_" + i, 6, val + "");
            CBData.FSE.on_update("val_" + i, 6, val + "");

            val = getSumIf("r2_e", "ano", ano + "");
            CBData.FSE.setColValue("val_" + i, 7, val + "");
            CBData.FSE.on_update("val_" + i, 7, val + "");

            i++;
        }
    }

    String on_xml(String tag, int row, String v)
    {
        String s = "";
        if (tag.equals("tipo_activ"))
            s += _lib.xml_encode("tipo_activ_d", getColValue("tipo_activ_d", row) );
        if (tag.equals("prioritaria"))
            s += _lib.xml_encode("prioritaria_d", getColValue("prioritaria_d", row) );
        if (tag.equals("coprom"))
            s += _lib.xml_encode("coprom_d", getColValue("coprom_d", row) );
        // After the concelho value, writes its description and the NUTS II code and description,
        // so the XML holds all derived location fields.
        if (tag.equals("concelho"))
        {
            s += _lib.xml_encode("concelho_d", getColValue("concelho_d", row) );
            s += _lib.xml_encode("nuts_ii", getColValue("nuts_ii", row) );
            s += _lib.xml_encode("nuts_ii_d", getColValue("nuts_ii_d", row) );
        }
        return s;
    }

    /**
     * Per-row XML: the row's trainers table and text record, each wrapped in its own element.
     */
    String xmlPrintInternal(int row)
    {
        String xml = "";
        xml += "<AccaoFormadores>\n";
        xml += ((CBTabela_AccaoFormadores)Lista_Formadores.elementAt(row)).xmlPrint();
        xml += "</AccaoFormadores>\n";
        xml += "<AccaoTexto>\n";
        xml += ((CBRegisto_AccaoTexto)Lista_Texto.elementAt(row)).xmlPrint();
        xml += "</AccaoTexto>\n";
        return xml;
    }
    
    /**
     * Index of the Reg element being read; -1 before the first, reset by Clear.
     */
    int xml_input_counter = -1;
    public void xmlBegin(String path)
    {
        // Each Reg advances the counter. When dados has no row at that index yet, on_add_row
        // creates it, with its tab and per-row objects, before the base class reads the values.
        if (path.endsWith("/ListaAccoes/Reg"))
        {
            xml_input_counter++;
            if (dados.size() < xml_input_counter + 1)
                on_add_row();
            super.xmlBegin(path);
        }
    }

    /**
     * Nested AccaoFormadores and AccaoTexto elements are handed to the current row's objects; any
     * other path returns null.
     */
    public XMLDataHandler getHandler(String path)
    {
        if (path.endsWith("/AccaoFormadores"))
            return (CBTabela_AccaoFormadores) Lista_Formadores.elementAt(xml_input_counter);

        if (path.endsWith("/AccaoTexto"))
            return (CBRegisto_AccaoTexto) Lista_Texto.elementAt(xml_input_counter);

        return null;
    }
    
    /**
     * Adds errors to err_list, creating the group when null; nothing is checked unless started is
     * set or while the table is empty. Rows whose nuts_ii does not match CBData.nuts_ii_ok also
     * get a 'W' message naming the region.
     */
    CHValid_Grp validar(CHValid_Grp err_list)
    {
        if (err_list == null)
            err_list = new CHValid_Grp(this, "Lista de Ações");

        if (!started)
            return err_list;

        if (!isEmpty())
        {
            // Both year bounds default to ano_cand; a 10-character project start or end date
            // replaces them with its first four characters.
            int ano_ini = _lib.to_int( CBData.Params.getByName("ano_cand").v );
            int ano_fim = _lib.to_int( CBData.Params.getByName("ano_cand").v );
            String vi = CBData.DadosProjecto.getByName("dt_inicio").v;
            String vf = CBData.DadosProjecto.getByName("dt_fim").v;
            if (vi.length() == 10)
                ano_ini = Integer.parseInt(vi.substring(0, 4));
            if (vf.length() == 10)
                ano_fim = Integer.parseInt(vf.substring(0, 4));

            for (int i = 0; i < dados.size(); i++)
            {
                // ----------------------
                // Validar campos
                // ----------------------
                StringBuffer mask = new StringBuffer("-R-RRRRR------R-----RR");
                // In the mask, 'R' marks columns 1, 3 to 7, 14, 20 and 21; isIncompletAll reports
                // them when empty.
                double r1 = _lib.to_double( getColValue("r1", i) );
                double r2_i = _lib.to_double( getColValue("r2_i", i) );
                double r2_e = _lib.to_double( getColValue("r2_e", i) );

                // Any R1 amount also makes both trainee counts required.
                if (r1 > 0)
                {
                    mask.setCharAt(getColIndex("n_formandos"), 'R');
                    mask.setCharAt(getColIndex("n_formandos_def"), 'R');
                }

                TabError[] e = isIncompletAll(i, mask.toString());
                for (int ii = 0; e != null && ii < e.length; ii++)
                    err_list.add_msg( new CHValid_Msg("incomplet", e[ii].msg("Linha %L incompleta: %T - %o")) );

                // Each row also needs a nonzero total of R1 and R2.
                if (r1 + r2_i + r2_e == 0)
                    err_list.add_msg( new CHValid_Msg("incomplet", "Linha " + (i + 1) + " incompleta: R1 e/ou R2 - %o") );

                // Validar Ano - entre ano_ini e ano_fim
                int ano = _lib.to_int( getColValue("ano", i) );
                // A blank year parses to 0 and skips both range checks.
                if (ano != 0 && ano < ano_ini)
                    err_list.add_msg( new CHValid_Msg("finan", "Linha " + (i + 1) + ": " + ano + " anterior à Data de Início do Projeto") );
                if (ano != 0 && ano > ano_fim)
                    err_list.add_msg( new CHValid_Msg("finan", "Linha " + (i + 1) + ": " + ano + " posterior à Data de Fim do Projeto") );

                // Validar NUTS 2
                if (getColValue("nuts_ii", i).length() > 0 && !getColValue("nuts_ii", i).matches(CBData.nuts_ii_ok))
                    err_list.add_msg( new CHValid_Msg("finan", 'W', "Linha " + (i + 1) + ": " + CTabelas.NUTS_II.lookup(getColValue("nuts_ii", i)) + " - não são elegíveis despesas com formação") );

                // ----------------------
                // Validar formadores
                // ----------------------

                double n_horas = _lib.to_double( getColValue("n_horas", i) );
                // The trainers' summed hours may not exceed the action's working-hours plus
                // after-hours total.
                double n_horas_pos = _lib.to_double( getColValue("n_horas_pos", i) );
                double n_horas_tt = n_horas + n_horas_pos;

                // Reads row i's trainers table through CBData.ListaAccoes.
                CBTabela_AccaoFormadores tab_formadores = (CBTabela_AccaoFormadores) CBData.ListaAccoes.Lista_Formadores.elementAt(i);
                if (tab_formadores.getSum("n_horas") > n_horas_tt)
                    err_list.add_msg( new CHValid_Msg("n_horas", "Linha " + (i + 1) + ": o Nº de Horas Total dos Formadores (" + _lib.to_format(tab_formadores.getSum("n_horas")) + ") não pode ultrapassar o Nº Horas Total da Ação (" + _lib.to_format(n_horas_tt) + ")") );

                double n_form = _lib.to_double( getColValue("n_formandos", i) );
                double n_form_def = _lib.to_double( getColValue("n_formandos_def", i) );
                // Trainees with disability or disadvantage may not outnumber all trainees.
                if (n_form_def > n_form)
                    err_list.add_msg( new CHValid_Msg("n_horas", "Linha " + (i + 1) + ": o Nº de Formandos Com deficiência ou desfavorecidos (" + n_form_def + ") não pode ultrapassar o Nº Total de Formandos (" + n_form + ")") );
            }
        }
        return err_list;
    }
}
