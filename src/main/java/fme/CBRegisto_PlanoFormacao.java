/*
 * Binds three text areas of the PlanoFormacao page to the fields texto_1, texto_2 and texto_3.
 * Each field has its own label for the characters left, but all three are checked against one
 * shared limite of 3000. after_open refreshes all three counters at once. Each validar_n checks
 * only its own field and adds to the error group it is given, or to a new one titled from that
 * field's design label, so a caller checking all three can pass the returned group along.
 */
package fme;

import javax.swing.JTextArea;

class CBRegisto_PlanoFormacao extends CBRegisto {

   @Override
   public String getPagina() {
       return "PlanoFormacao";
   }
   Frame_PlanoFormacao P;

   /**
    * Shared by all three fields, and no method of this class changes it, so it stays 3000.
    */
   int limite = 3000;

   CBRegisto_PlanoFormacao() {
      super();
      P = (Frame_PlanoFormacao) fmeApp.Paginas.getPage("PlanoFormacao");
      // Without the page, initialize is skipped and no fields are added.
      if (P == null) {
         return;
      }
      initialize();
   }

   void initialize() {
      tag = "PlanoFormacao";
      started = true;
      Campos.add(new CHCampo_TextArea("texto_1", P.getjTextArea_Txt_1(), this));
      Campos.add(new CHCampo_TextArea("texto_2", P.getjTextArea_Txt_2(), this));
      Campos.add(new CHCampo_TextArea("texto_3", P.getjTextArea_Txt_3(), this));
   }

   @Override
   void on_update(String tag) {
      CHCampo chc = getByName(tag);
      if(chc instanceof CHCampo_TextArea) {
         JTextArea jta = ((CHCampo_TextArea) chc).jcomp;
         int n = jta.getText().length();
         // The tag picks which of the three labels to set; any other tag changes no label.
         if(tag.equals("texto_1")) {
            P.jLabel_Count_1.setText("" + (limite - n) + "/" + limite);
         }
         if(tag.equals("texto_2")) {
            P.jLabel_Count_2.setText("" + (limite - n) + "/" + limite);
         }
         if(tag.equals("texto_3")) {
            P.jLabel_Count_3.setText("" + (limite - n) + "/" + limite);
         }
      }
   }

   void after_open(){
      on_update("texto_1");
      on_update("texto_2");
      on_update("texto_3");
   }

   /**
    * Each validar_n extracts all fields but reports only on its own. An empty field and an
    * overlong field give different messages, never both.
    */
   CHValid_Grp validar_1(CHValid_Grp err_list) {
      String tit = P.jLabel_Design_1.getText();
      if (err_list == null) {
          err_list = new CHValid_Grp(this, tit);
      }
      extract();
      String erro = "Texto demasiado extenso. Por favor, abrevie até " + limite + " caracteres.";
      if (getByName("texto_1").isEmpty()) {
         err_list.add_msg(new CHValid_Msg("texto_1", "%o"));
      }
      if (!getByName("texto_1").isEmpty()) {
          if ((getByName("texto_1").v).length() > limite) {
             err_list.add_msg(new CHValid_Msg("texto_1", erro));
          }
      }
      return err_list;
   }
   CHValid_Grp validar_2(CHValid_Grp err_list) {
      String tit = P.jLabel_Design_2.getText();
      if (err_list == null) {
          err_list = new CHValid_Grp(this, tit);
      }
      extract();
      String erro = "Texto demasiado extenso. Por favor, abrevie até " + limite + " caracteres.";
      if (getByName("texto_2").isEmpty()) {
         err_list.add_msg(new CHValid_Msg("texto_2", "%o"));
      }
      if (!getByName("texto_2").isEmpty()) {
          if ((getByName("texto_2").v).length() > limite) {
             err_list.add_msg(new CHValid_Msg("texto_2", erro));
          }
      }
      return err_list;
   }
   CHValid_Grp validar_3(CHValid_Grp err_list) {
      String tit = P.jLabel_Design_3.getText();
      if (err_list == null) {
          err_list = new CHValid_Grp(this, tit);
      }
      extract();
      String erro = "Texto demasiado extenso. Por favor, abrevie até " + limite + " caracteres.";
      if (getByName("texto_3").isEmpty()) {
         err_list.add_msg(new CHValid_Msg("texto_3", "%o"));
      }
      if (!getByName("texto_3").isEmpty()) {
          if ((getByName("texto_3").v).length() > limite) {
             err_list.add_msg(new CHValid_Msg("texto_3", erro));
          }
      }
      return err_list;
   }

}
