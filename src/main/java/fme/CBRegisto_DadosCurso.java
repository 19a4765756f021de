/*
 * Binds the fields of the course detail page to the course table row selected by tab.detalhe. The
 * constructor registers one field per widget, and each edit is written back through on_update,
 * which then refreshes the description character counter. If the Cursos page is not found, the
 * constructor returns before setting started or tab.
 */
package fme;

//
// Detalhe de um curso
//
class CBRegisto_DadosCurso extends CBRegisto
{
 CBTabela_Cursos tab = null;
 Frame_Cursos pag =  (Frame_Cursos) fmeApp.Paginas.getPage ("Cursos");
 
 CBRegisto_DadosCurso () 
    { 
     if (pag==null) return;
     started = true;
     
     tab = CBData.Cursos;
     
     Campos.add (new CHCampo_Text ("n_ordem", pag.getJTextField_N(), null));
     Campos.add (new CHCampo_Text ("design"  , pag.getJTextField_Design(), null));
     Campos.add (new CHCampo_Combo("nivel"   , "NiveisCursos", pag.getJComboBox_Nivel(), this));
     
     Campos.add (new CHCampo_Text ("n_horas" , pag.getJTextField_NHLaboral(),    CFLib.VLD_VALOR_0, this));
     Campos.add (new CHCampo_Text ("n_horas_pos", pag.getJTextField_NHPosLaboral(), CFLib.VLD_VALOR_0, this));
     
     Campos.add (new CHCampo_Combo("area_form" , "AreasFormacao", pag.getJComboBox_AreaForm(), this));     
     
     Campos.add (new CHCampo_Text ("nh_sala" , pag.getJTextField_EmSala(),   CFLib.VLD_VALOR_0, this));
     Campos.add (new CHCampo_Text ("nh_pct"  , pag.getJTextField_PCT (),     CFLib.VLD_VALOR_0, this));
     Campos.add (new CHCampo_Text ("nh_tic"  , pag.getJTextField_TIC (),     CFLib.VLD_VALOR_0, this));
     Campos.add (new CHCampo_Text ("nh_samb" , pag.getJTextField_SensAmb(),  CFLib.VLD_VALOR_0, this));
     Campos.add (new CHCampo_Text ("nh_tio"  , pag.getJTextField_TIO(),      CFLib.VLD_VALOR_0, this)); 

     Campos.add (new CHCampo_TextArea ("texto" , pag.getJTextArea_Descricao(), this));
    }
   
  //==============================================================
  // Rotinas de Leitura/escrita
  //==============================================================  
    @Override void on_update(String tag) 
    {
     // Ignores edits when no valid row is selected, such as detalhe of -1 or equal to the row
     // count.
     if ((tab.detalhe<0) || (tab.detalhe>=tab.dados.size())) return;
     
     // Table editing is stopped first; then the field value is stored in the selected row and the
     // table is notified of the change.
     tab.handler.stop_editing ();
     
      String v = getByName(tag).v;
      tab.setColValue (tag, tab.detalhe, v);
      tab.on_update(tag, tab.detalhe, v);
      on_update2();
    } 
// actualiza o contador de caracteres restantes da descrição
    void on_update2() 
    {
     CHCampo chc = getByName("texto"); if (chc instanceof CHCampo_TextArea)
     {
        javax.swing.JTextArea jta = ((CHCampo_TextArea) chc).jcomp;
        // The label shows remaining over limit: with limite 500 and 120 characters typed it reads
        // 380/500, and past the limit the first number goes negative.
        int n = jta.getText().length();
        pag.jLabel_Count.setText (""+(tab.limite-n)+"/"+tab.limite);
     } 
    }     
}
