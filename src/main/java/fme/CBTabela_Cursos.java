/*
 * Maintains the course list behind the "Cursos" page: it defines the 13 columns, wires the grid, a
 * two-row grouped header and the detail fields beside the grid. Each cell edit goes through
 * on_update, which copies name, level and hour changes to the matching rows of the actions list
 * and keeps the area code and area description paired. Outside XML loading or page clearing, it
 * then renumbers courses in after_update and reloads the detail panel. Other tables register as
 * clients naming the column that holds a course number. Renumbering rewrites those references and
 * refills their combo boxes, and deleting a course is refused while a client that has a message
 * still refers to it.
 */
package fme;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

class CBTabela_Cursos extends CBTabela {
   
   /**
    * Page that owns the grid and detail fields; when it is not found the constructor returns
    * before initialize, so started is never set here and validar reports nothing.
    */
   Frame_Cursos P;
   
   @Override
   public String getPagina() { return "Cursos"; }
   
   public SteppedComboBox cboEntidades = null;
	
   /**
    * Per-client record: the client column holding a course number, the combo box refilled after
    * renumbering, and the text appended to the refusal shown by on_del_row; a null msg means the
    * client never blocks a deletion.
    */
   class TagBoxMsg {
      private final String tag;
      private final String msg;
      private final JComboBox   cbo;
	   TagBoxMsg(String tag, JComboBox cbo, String msg) { this.tag=tag; this.cbo=cbo; this.msg=msg; }
   }
   
   /**
    * Keyed by client table, so calling addClient again for the same table replaces its earlier
    * entry.
    */
   Map<CBTabela, TagBoxMsg> client = new HashMap();
   
   /**
    * Row currently shown in the detail fields, -1 for none; on_row compares against it to skip
    * reloading the same row.
    */
   int detalhe = -1;
   /**
    * Maximum length of the "texto" column accepted by validar.
    */
   int limite = 9000;
   
   CBTabela_Cursos() {
      P = (Frame_Cursos) fmeApp.Paginas.getPage("Cursos");
      if (P==null) return;
      initialize();
   }
   void initialize()
   {
      tag="Cursos";
      // Column order matters: the validation mask in validar has one character per column in this
      // same order, so adding or moving a column means changing that mask too.
      cols = new CHTabColModel[13];
      cols[ 0]=new CHTabColModel( "n_ordem"     , "Nº"                                    , true, false, true, null         );
      cols[ 1]=new CHTabColModel( "design"      , "Designação"                            , true,  true, true, null         );
      cols[ 2]=new CHTabColModel( "nivel"       , "Nível"                                 , true,  true, true, null         );
      cols[ 3]=new CHTabColModel( "area_form"   , "Área de Educação e Formação (id)", true,  true, false, null   );
      cols[ 4]=new CHTabColModel( "area_form_d" , "Área de Educação e Formação"      , false, true, true, null    );
      cols[ 5]=new CHTabColModel( "n_horas"     , "Nº Horas (1)<br>Laboral"       , true,  true, true,  CFLib.VLD_VALOR_0 );
      cols[ 6]=new CHTabColModel( "n_horas_pos" , "Nº Horas (1)<br>Pós-Lab."      , true,  true, true,  CFLib.VLD_VALOR_0 );
      cols[ 7]=new CHTabColModel( "nh_sala"     , "Nº Horas (2)<br>Em Sala"       , true,  true, true,  CFLib.VLD_VALOR_0 );
      cols[ 8]=new CHTabColModel( "nh_pct"      , "Nº Horas (2)<br>PCT"           , true,  true, true,  CFLib.VLD_VALOR_0 );
      cols[ 9]=new CHTabColModel( "nh_tic"      , "Tecnologias da Informação e Comunicação"  , true,  true, true,  CFLib.VLD_VALOR_0 );
      cols[10]=new CHTabColModel( "nh_samb"     , "Sensibilização Ambiental"      , true,  true, true,  CFLib.VLD_VALOR_0 );
      cols[11]=new CHTabColModel( "nh_tio"      , "Igualdade de Oportunidades"    , true,  true, true,  CFLib.VLD_VALOR_0 );
      cols[12]=new CHTabColModel( "texto"       , "Descrição"                     , true,  true, false, null         );
      init_dados(5);
       
      init_handler(P.getJTable_Cursos());
      P.getJTable_Cursos().addKeyListener(new TableKeyListener(this));
        
      handler.width=P.getJScrollPane_Cursos().getWidth();
      // Level choices include an empty entry so the level can be cleared from the grid.
      String s[] = {"","1","2","3","4","5","6"};
      handler.set_col_text  (0, .055, "C" ); // Nº
      handler.set_col_text  (1, .400, null); // Designacao
      handler.set_col_comboL(2, .070, "C", s             , 1, 0); // Nivel
      handler.set_col_comboS(4, .210, null , CTabelas.AreasFormacao, 1, 400); // Area
      handler.set_col_text  (5, .08, "R"); // 1.Laboral
      handler.set_col_text  (6, .08, "R"); // 1.Pos Laboral
      handler.set_col_text  (7, .08, "R"); // 2.Em Sala
      handler.set_col_text  (8, .08, "R"); // 2.PCT
      handler.set_col_text  (9, .08, "R"); // 3.TIC
      handler.set_col_text  (10, .08, "R"); // 3.SAmb
      handler.set_col_text  (11, .08, "R"); // 3.TIO
      
      // Two header rows: the first argument pairs read as column and row, the next as spans, so
      // "Nº Horas (1)" spans two columns on row 0 with Laboral and Pós-Lab. under it on row 1.
      ui = new GroupableTableHeaderUI();
      ui.setH(2, P.getJTable_Cursos());
      ui.add_col(0, 0, 1, 2, "Nº");
      ui.add_col(1, 0, 1, 2, "Designação");
      ui.add_col(2, 0, 1, 2, "Nível");
      ui.add_col(3, 0, 1, 2, "<html><center>Área de Educação<br>e Formação</center></html>");
      ui.add_col(4, 0, 2, 1, "<html><center>Nº Horas (1)</center></html>");
         ui.add_col(4, 1, 1, 1, "Laboral");
         ui.add_col(5, 1, 1, 1, "Pós-Lab.");
      ui.add_col(6, 0, 2, 1, "<html><center>Nº Horas (2)</center></html>");
         ui.add_col(6, 1, 1, 1, "Em Sala");
         ui.add_col(7, 1, 1, 1, "PCT");
      ui.add_col(8, 0, 3, 1, "<html><center>Nº Horas (3)</center></html>");
         ui.add_col(8, 1, 1, 1, "TIC"); // Tecnologias da Informação e da Comunicação;
         ui.add_col(9, 1, 1, 1, "S. Amb."); // Sensibilização ambiental
         ui.add_col(10, 1, 1, 1, "I. Opor."); // Igualdade de oportunidades
      
      P.getJTable_Cursos().getTableHeader().setUI(ui);
      
      // Set last, so validar skips this table until every column and the header are configured.
      started = true;
   }
   
   /**
    * Propagates an edit, then renumbers and refreshes the panel unless a bulk load or clear is
    * running, so those don't renumber row by row.
    */
   @Override
   void on_update(String colname, int nRow, String v) { // SINCRONIZAR COM LISTA_ACCOES
      // The regex matches exactly "nivel" or "design"; the prefix covers both n_horas and
      // n_horas_pos, and either one is copied into the action's single n_horas column.
      if (colname.matches("nivel|design")||colname.startsWith("n_horas")) {
         String curso = getColValue("n_ordem", nRow);
         // A row with no number yet cannot be referenced by any action, so nothing is pushed.
         if (curso.length()>0) {
            for (int i=0; i<CBData.ListaAccoes.dados.size(); i++) {
               String curso_accao = CBData.ListaAccoes.getColValue("curso",i);
               if (curso_accao.equals(curso)) {
                  if (colname.equals("design"))
                     CBData.ListaAccoes.setColValue("curso_d", i, v);
                  // Hours are only copied into actions whose n_horas is still empty, so hours
                  // typed on an action are not overwritten.
                  if (colname.startsWith("n_horas") // se nº horas é actualizado, então actualizar... 
                    && CBData.ListaAccoes.getColValue("n_horas",i).equals("")) // SE AINDA NAO TIVER NADA EM N_HORAS
                     CBData.ListaAccoes.setColValue("n_horas", i, v);
                  if (colname.equals("nivel"))
                     CBData.ListaAccoes.setColValue("nivel", i, v);
               }
            }
         }
      }
      // The description maps back to its code (lookup from column 1 to column 0); an empty
      // description clears the code.
      if (colname.equals("area_form_d")) {
         String area_formacao="";
         if (v.length()>0)
            area_formacao = CTabelas.AreasFormacao.lookup(1, v, 0);
         setColValue("area_form", nRow, area_formacao);
      }
      // Reverse direction: the code maps to its description; an empty code clears the description.
      if (colname.equals("area_form")) {
         String area_formacao_d="";
         if (v.length()>0)
            area_formacao_d = CTabelas.AreasFormacao.lookup(0, v, 1);
         setColValue("area_form_d", nRow, area_formacao_d);
      }
      
      if (!CBData.reading_xml && !CBData.clear_pg) {
         after_update();
         altera_detalhe(nRow);
      }
   }
   
   /**
    * Renumbers non-empty or referenced rows 1..n and rewrites client references. Example: rows
    * numbered "1" (filled), "2" (empty, unreferenced), "3" (filled, used by a client): row 2 is
    * blanked, row 3 becomes "2", and the client's "3" becomes "2".
    */
   public void after_update() { // SINCRONIZA NºCurso: pede aux aos CLIENTS
      Map<String,String> alt = new HashMap();
      // recolhe os nºs de curso usados pelos clientes
      for (Map.Entry<CBTabela,TagBoxMsg> map : client.entrySet()) {
         CBTabela tab = map.getKey();
         String tag = map.getValue().tag;
         for(int i=0; i<tab.dados.size(); i++) {
            String v=tab.getColValue(tag, i);
            if (v.equals("")) continue;
            // Each referenced number is first mapped to "", so a reference whose course no longer
            // gets a number ends up cleared in the second pass.
            if (alt.containsKey(v)) continue; // já tem
            alt.put(v,"");
         }
      }
      
      int j=1;
      for(int i=0; i<dados.size(); i++) {
         String  v = getColValue("n_ordem", i); // nº Curso antes da alteração
         // A referenced row keeps a number even when empty, so client references to it survive.
         if (alt.containsKey(v)||!isRowEmpty(i)) {
            String w = Integer.toString(j++);
            setColValue("n_ordem", i, w); // nº Curso depois da alteração
            if (!v.equals(""))  // regista o novo nº do curso antigo
               alt.put(v, w);
         } else
            setColValue("n_ordem", i, "");
      }
      // Refreshed before the client combos are repopulated below so they list the new numbers.
      CTabelas.Cursos.refresh(); // actualiza lista de cursos
      for (Map.Entry<CBTabela,TagBoxMsg> map : client.entrySet()) { // percorre todos os clientes que pediram CBsync
         CBTabela tab = map.getKey();
         String tag = map.getValue().tag;
         for(int i=0; i<tab.dados.size(); i++) {
            String v=tab.getColValue(tag, i);
            if (v.equals("")) continue;
            String w="";
            if (alt.containsKey(v)) w = alt.get(v);
            // Only changed references are written, and the client's own on_update runs so its
            // dependent columns follow.
            if (!v.equals(w)) {
               tab.setColValue(tag, i, w);
               tab.on_update(tag, i, w);
            }
         }
         CTabelas.Cursos._populateComboBox(map.getValue().cbo, 0);
      }
      handler.j.repaint();
   }
   void on_current_row() { on_row(P.getJTable_Cursos().getSelectedRow()); }
   /**
    * The detail reload is skipped when the same row is reselected, but on_update2 runs every time.
    */
   @Override
   void on_row(int nRow) { // QUANDO A LINHA CORRENTE MUDA
      P.edit_fields(true);
      System.out.println("on_row "+nRow);
      if (nRow!=detalhe) { // a linha alterou...
         altera_detalhe(nRow); // refaz também after_update
      }
      CBData.DadosCurso.on_update2();
   }
   /**
    * Fills the detail fields from a row, or clears them when nRow is outside the table (such as
    * -1), then records the row and renumbers via after_update.
    */
   void altera_detalhe(int nRow) {
      
      if (nRow >= 0 && nRow < P.getJTable_Cursos().getRowCount()) {
              
         P.getJTextField_N().setText(getColValue("n_ordem", nRow));
         P.getJTextField_Design().setText(getColValue("design", nRow));
         
         // Filled with the argument 1, and the selection adds 1 to the code's index, so index 0
         // stands for "no level".
         CTabelas.NiveisCursos._populateComboBox(P.getJComboBox_Nivel(), 1);
         if (!getColValue("nivel", nRow).equals(""))
            P.getJComboBox_Nivel().setSelectedIndex(CTabelas.NiveisCursos.getIndexFromCode
                    (getColValue("nivel", nRow)) + 1);
         else
            P.getJComboBox_Nivel().setSelectedIndex(0);

         CTabelas.AreasFormacao._populateComboBox(P.getJComboBox_AreaForm(), 1);  
         if (!getColValue("area_form", nRow).equals(""))
            P.getJComboBox_AreaForm().setSelectedIndex(CTabelas.AreasFormacao.getIndexFromCode
                    (getColValue("area_form", nRow)) + 1);
         else
            P.getJComboBox_AreaForm().setSelectedIndex(0);
         
         // Empty hour cells stay empty instead of showing a formatted zero; others are parsed and
         // reformatted.
         String n_horas = getColValue("n_horas", nRow);
         if (n_horas.equals(""))
            P.getJTextField_NHLaboral().setText("");
         else
            P.getJTextField_NHLaboral().setText(_lib.to_format(_lib.to_double(n_horas)));

         String n_horas_pos = getColValue("n_horas_pos", nRow);
         if (n_horas_pos.equals(""))
            P.getJTextField_NHPosLaboral().setText("");
         else
            P.getJTextField_NHPosLaboral().setText(_lib.to_format(_lib.to_double(n_horas_pos)));
         
         String nh_sala = getColValue("nh_sala", nRow);
         if (nh_sala.equals(""))
            P.getJTextField_EmSala().setText("");
         else
            P.getJTextField_EmSala().setText(_lib.to_format(_lib.to_double(nh_sala)));
         
         String nh_pct = getColValue("nh_pct", nRow);
         if (nh_pct.equals(""))
            P.getJTextField_PCT().setText("");
         else
            P.getJTextField_PCT().setText(_lib.to_format(_lib.to_double(nh_pct)));
         
         String nh_tic = getColValue("nh_tic", nRow);
         if (nh_tic.equals(""))
            P.getJTextField_TIC().setText("");
         else
            P.getJTextField_TIC().setText(_lib.to_format(_lib.to_double(nh_tic)));
         
         String nh_samb = getColValue("nh_samb", nRow);
         if (nh_samb.equals(""))
            P.getJTextField_SensAmb().setText("");
         else
            P.getJTextField_SensAmb().setText(_lib.to_format(_lib.to_double(nh_samb)));
         
         String nh_tio = getColValue("nh_tio", nRow);
         if (nh_tio.equals(""))
            P.getJTextField_TIO().setText("");
         else
            P.getJTextField_TIO().setText(_lib.to_format(_lib.to_double(nh_tio)));
         
         P.getJTextArea_Descricao().setText(getColValue("texto", nRow));
         
      } else {
         
         P.getJTextField_N().setText("");
         P.getJTextField_Design().setText("");
         P.getJTextField_NHLaboral().setText("");
         P.getJTextField_NHPosLaboral().setText("");

         // In the no-row branch the combos are filled without the extra argument and reset by
         // selecting the empty item.
         CTabelas.NiveisCursos._populateComboBox(P.getJComboBox_Nivel());
         P.getJComboBox_Nivel().setSelectedItem("");
         
         CTabelas.AreasFormacao._populateComboBox(P.getJComboBox_AreaForm());
         P.getJComboBox_AreaForm().setSelectedItem("");
         
         P.getJTextField_EmSala().setText("");
         P.getJTextField_PCT().setText("");
         P.getJTextField_TIC().setText("");
         P.getJTextField_SensAmb().setText("");
         P.getJTextField_TIO().setText("");

         P.getJTextArea_Descricao().setText("");
      }
      // Recorded before after_update so a later on_row for this row does not reload it again.
      detalhe = nRow;
      after_update();
   }
   /**
    * Pass a null msg for a client whose references should not block deletion.
    */
   public void addClient(CBTabela tab, String tag, JComboBox cbo, String msg) {
      client.put(tab, new TagBoxMsg(tag,cbo,msg));
   }
   public void removeClient(CBTabela tab) {
      client.remove(tab);
   }
   /**
    * Clears the panel first, then reloads it from whatever row is selected once the base insert
    * succeeds; insertion failure leaves the panel cleared.
    */
   @Override
   public boolean on_ins_row() {
      altera_detalhe(-1);
      if (super.on_ins_row()) {
         on_current_row();
         return true;
      }
      return false;
   }
   @Override
   public boolean on_add_row() {
      altera_detalhe(-1);
      if (super.on_add_row()) {
         on_current_row();
         return true;
      }
      return false;
   }
   /**
    * Refuses deletion if any client with a message holds the selected row's number; a row with an
    * empty number never matches, since empty references are skipped.
    */
   @Override
   public boolean on_del_row() {
      String w = getColValue("n_ordem", handler.j.getSelectedRow());
      for (Map.Entry<CBTabela,TagBoxMsg> map : client.entrySet()) {
         if (map.getValue().msg==null) continue;
         CBTabela tab = map.getKey();
         String tag = map.getValue().tag;
         for (int i=0; i<tab.dados.size(); i++) {
            String v = tab.getColValue(tag, i);
            if (v.equals("")) continue;
            if (v.equals(w)) { // ESTA A SER USADO
               JOptionPane.showMessageDialog(null, "Este Curso está a ser utlizado"+map.getValue().msg+".", "Apagar Linha",
                       JOptionPane.ERROR_MESSAGE, null);
               return false;
            }
         }
      }
      altera_detalhe(-1);
      if (super.on_del_row()) {
         on_current_row();
         return true;
      }
      return false;
   }
   /**
    * Appends errors to err_list, creating the group when null, and returns it unchanged before the
    * table is started.
    */
   CHValid_Grp validar(CHValid_Grp err_list) {
      String titulo = "Lista de Cursos de Formação Profissional";
      if (err_list==null)
         err_list = new CHValid_Grp(this,titulo);
      if (!started) return err_list;
      
      // VALIDAR
      for (int i=0; i<dados.size(); i++) {
         if (isRowEmpty(i)) continue;
         { // Linha Incompleta
            // One character per column; the rows of this mask line up with cols[0..12].
            String mask = "-RR-RRRRRRRRR";
            TabError e[]=isIncompletAll(i, mask);
            for(int ii=0; e!=null && ii<e.length; ii++)
               err_list.add_msg(new CHValid_Msg("incomplet", e[ii].msg("Linha %L incompleta: %T - %o")));
         }
         double n_horas       = _lib.to_double(getColValue("n_horas", i    ));
         double n_horas_pos   = _lib.to_double(getColValue("n_horas_pos", i));
         double nh_sala       = _lib.to_double(getColValue("nh_sala", i    ));
         double nh_pct        = _lib.to_double(getColValue("nh_pct", i     ));
         double nh_tic        = _lib.to_double(getColValue("nh_tic", i     ));
         double nh_samb       = _lib.to_double(getColValue("nh_samb", i    ));
         double nh_tio        = _lib.to_double(getColValue("nh_tio", i     ));
         
         // Example: Laboral 6 and Pós-Lab. 1 total 7, which is under 8 and reported.
         if (_lib.round(n_horas+n_horas_pos ) < 8) // SE TOTAL DO LABORAL + POS < 8
         {
            err_list.add_msg(new CHValid_Msg("acttarefas", "Linha "+(i+1)+": "+
                  "o total do Nº Horas (1) ["+_lib.to_format(_lib.round(n_horas+n_horas_pos))+
                  "] não pode ser inferior a 8,00"));
         }
         // With 6+1 in (1) and Em Sala 5 plus PCT 2 in (2), both totals are 7 and no mismatch is
         // reported.
         if (_lib.round(n_horas+n_horas_pos ) != _lib.round(nh_sala+nh_pct)) // SE TOTAL(1) != TOTAL(2)
         {
            err_list.add_msg(new CHValid_Msg("acttarefas", "Linha "+(i+1)+": "+
                  "o total do Nº Horas (1) ["+_lib.to_format(_lib.round(n_horas+n_horas_pos))+
                  "] tem de ser igual ao total do Nº Horas (2) ["+_lib.to_format(_lib.round(nh_sala+nh_pct))+"]"));
         }
         // The (3) check runs only when totals (1) and (2) agree, so a mismatched row gets a
         // single total error; e.g. TIC 4, S. Amb. 2, I. Opor. 2 = 8 exceeds 7.
         if (_lib.round(n_horas+n_horas_pos ) == _lib.round(nh_sala+nh_pct)) // SE TOTAL(1) == TOTAL(2)
         {
            if (_lib.round(n_horas+n_horas_pos ) < _lib.round(nh_tic+nh_samb+nh_tio)) // SE TOTAL(1) < TOTAL(3)
            {
            err_list.add_msg(new CHValid_Msg("acttarefas", "Linha "+(i+1)+": "+
                  "o total do Nº Horas (3) ["+_lib.to_format(_lib.round(nh_tic+nh_samb+nh_tio))+
                  "] não pode ultrapassar o total do Nº Horas (1) ["+_lib.to_format(_lib.round(n_horas+n_horas_pos))+"]"));
            }
         }
         {
            String w = getColValue("texto", i);
            // Length is counted in characters, so exactly 9000 passes and 9001 fails.
            if (w.length()>limite) {
               err_list.add_msg(new CHValid_Msg("texto", "Linha "+(i+1)+": Texto demasiado extenso. Por favor, abrevie até "+limite+" caracteres."));
            }
         }
      }
      
      return err_list;
   }
   /**
    * When the area code is written, its description is written too as an extra area_form_d
    * element; every other tag adds nothing.
    */
   @Override
   String on_xml(String tag, int row, String v) { // GRAVAR A AREA FORMACAO_D DO CURSO
      String s="";
      if (tag.equals("area_form"))
         s+=_lib.xml_encode("area_form_d" , getColValue("area_form_d", row));
      return s;
   }
}
