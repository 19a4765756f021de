/*
 * Binds the second text area of the shared Evolucao_Visao page to the field texto under tag
 * TxtVisao. It counts the characters left against limite 2000 and validates the text as present
 * and within limite. upd_limite widens limite for text that is already longer.
 * before_get_dados_sgo and after_get_dados_sgo are called around a fetch and restore the earlier
 * text unless it was blank.
 */
package fme;

import javax.swing.JTextArea;

class CBRegisto_Visao extends CBRegisto {

   @Override
   public String getPagina() {
       return "Evolucao_Visao";
   }
   Frame_Evolucao_Visao P;

   int limite = 2000;
   String txt_ori = "";

   CBRegisto_Visao() {
      super();
      P = (Frame_Evolucao_Visao) fmeApp.Paginas.getPage("Evolucao_Visao");
      if (P == null) {
         return;
      }
      initialize();
   }

   void initialize() {
      tag = "TxtVisao";
      started = true;
      Campos.add(new CHCampo_TextArea("texto", P.getjTextArea_Txt_2(), this));
   }

   @Override
   void on_update(String tag) {
      CHCampo chc = getByName(tag);
      if(chc instanceof CHCampo_TextArea) {
         JTextArea jta = ((CHCampo_TextArea) chc).jcomp;
         int n = jta.getText().length();
         // Counts the live text area, so 1990 characters show "10/2000", and more than 2000 give a
         // negative count.
         P.jLabel_Count_2.setText("" + (limite - n) + "/" + limite);
      }
   }

   // Alarga o limite quando o texto existente já o ultrapassa
   void upd_limite(){
       // Reset first; 2500 loaded characters raise limite to 2500 and set the counter to "0/2500".
       limite = 2000;
      if(getByName("texto").v.length() > limite) {
        limite = getByName("texto").v.length();
        on_update("texto");
      }
   }

   void before_get_dados_sgo() {
    txt_ori = getByName("texto").v;
   }

   void after_get_dados_sgo() {
      if(txt_ori.trim().equals(""))
        return;
      getByName("texto").setStringValue(txt_ori);
   }

   CHValid_Grp validar(CHValid_Grp err_list, String cp) {
      // The group title is the page's second design label, with cp appended when cp is not empty.
      String tit = P.jLabel_Design_2.getText();
      if (cp.length() > 0) {
         tit += cp;
      }
      if (err_list == null) {
          err_list = new CHValid_Grp(this, tit);
      }

      extract();

      String erro = "Texto demasiado extenso. Por favor, abrevie até " + limite + " caracteres.";
      if (getByName("texto").isEmpty()) {
         err_list.add_msg(new CHValid_Msg("texto", "%o"));
      }
      if (!getByName("texto").isEmpty()) {
          if ((getByName("texto").v).length() > limite) {
             err_list.add_msg(new CHValid_Msg("texto", erro));
          }
      }
      return err_list;
   }

}
