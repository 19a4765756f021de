/*
 * A generic one-text-area record whose tag also names its page, so one class can serve many text
 * pages. The second constructor instead takes the page from the caller, together with a tab index.
 * The record counts the characters left against limite 3000 and validates the text. It requires
 * text only for tab index 0, and for tag TxtJustifIncentivo only when the Dimensao field dimensao
 * is "4".
 */
package fme;

import javax.swing.JTextArea;

class CBRegisto_Texto1B_1 extends CBRegisto {

   @Override
   public String getPagina() {
      return tag;
   }
   String titulo = "";
   Frame_Texto1B_1 P;
   int tab_index = 0;

   int limite = 3000;

   CBRegisto_Texto1B_1(String _tag, String _titulo) {
      super();
      tag = _tag;
      P = (Frame_Texto1B_1) fmeApp.Paginas.getPage(tag);
      if (P == null) {
         return;
      }
      titulo = _titulo;
      initialize();
   }

   CBRegisto_Texto1B_1(Frame_Texto1B_1 page, String _tag, String _titulo, int idx) {
      super();
      P = page;
      tag = _tag;
      tab_index = idx;
      if (P == null) {
         return;
      }
      titulo = _titulo;
      initialize();
   }

   void initialize() {
      started = true;
      Campos.add(new CHCampo_TextArea("texto", P.getJTextArea_Txt(), this));
   }

   @Override
   void on_update(String tag) {
      // Always reads the field texto and ignores the tag passed in, since this record has only
      // that field.
      CHCampo chc = getByName("texto");
      if(chc instanceof CHCampo_TextArea) {
         JTextArea jta = ((CHCampo_TextArea) chc).jcomp;
         int n = jta.getText().length();
         P.jLabel_Count.setText("" + (limite - n) + "/" + limite);
      }
   }

   CHValid_Grp validar(CHValid_Grp err_list, String cp) {
      // titulo plus cp names the error group; for example, titulo "A" and cp " (2)" give "A (2)".
      String tit = titulo;
      if (cp.length() > 0) {
         tit += cp;
      }
      if (err_list == null) {
         err_list = new CHValid_Grp(this, tit);
      }
      extract();
      String erro = "Texto demasiado extenso. Por favor, abrevie até " + limite + " caracteres.";
      // TxtJustifIncentivo só é obrigatório quando a dimensão é "4"
      if (getByName("texto").isEmpty() && tab_index == 0 && (!tag.equals("TxtJustifIncentivo") || CBData.Dimensao.getByName("dimensao").v.equals("4"))) {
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
