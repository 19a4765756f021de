/*
 * Binds the page's first text area to one field, texto, under tag TxtEvolucao, shows the
 * characters left against limite and validates the text as present and within limite. upd_limite
 * widens limite for text already over 3000. before_get_dados_sgo and after_get_dados_sgo are
 * called around a data fetch, in that order, and put the earlier text back unless it was blank.
 */
package fme;

import javax.swing.JTextArea;

class CBRegisto_Evolucao extends CBRegisto {

   @Override
   public String getPagina() {
       return "Evolucao_Visao";
   }
   Frame_Evolucao_Visao P;

   int limite = 3000;
   String txt_ori = "";

   CBRegisto_Evolucao() {
      super();
      P = (Frame_Evolucao_Visao) fmeApp.Paginas.getPage("Evolucao_Visao");
      if (P == null) {
         return;
      }
      initialize();
   }

   void initialize() {
      tag = "TxtEvolucao";
      started = true;
      Campos.add(new CHCampo_TextArea("texto", P.getjTextArea_Txt_1(), this));
   }

   @Override
   void on_update(String tag) {
      CHCampo chc = getByName(tag);
      if(chc instanceof CHCampo_TextArea) {
         JTextArea jta = ((CHCampo_TextArea) chc).jcomp;
         int n = jta.getText().length();
         // Counts the live text area, so 2950 characters against 3000 show "50/3000", and overlong
         // text gives a negative count.
         P.jLabel_Count_1.setText("" + (limite - n) + "/" + limite);
      }
   }

   // Alarga o limite quando o texto existente já o ultrapassa
   void upd_limite(){
       // Reset first so that a limit widened earlier does not linger; 3200 loaded characters give
       // limite 3200 and a counter of "0/3200".
       limite = 3000;
      if(getByName("texto").v.length() > limite) {
        limite = getByName("texto").v.length();
        on_update("texto");
      }
   }

   void before_get_dados_sgo() {
    txt_ori = getByName("texto").v;
   }

   void after_get_dados_sgo() {
      // Text that is blank or only whitespace is not restored, so the fetched value stays.
      if(txt_ori.trim().equals(""))
        return;
      getByName("texto").setStringValue(txt_ori);
   }

   CHValid_Grp validar(CHValid_Grp err_list, String cp) {
      String tit = P.jLabel_Design_1.getText();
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
