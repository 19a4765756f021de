/*
 * Models a document checklist on the Uploads page. It holds a visto acknowledgement and free
 * observations, plus four fields for each of n_docs documents: an applicable flag, an uploaded
 * flag and two file-name fields, suffixed 01, 02 and so on. update_aplicaveis sets the applicable
 * flags for documents 01 to 06 from the declarations and from trainer data. on_update clears a
 * document's upload data when it stops being applicable and refreshes its icon. validar requires
 * visto and an upload for each applicable document, and caps observations at 32000 characters.
 * xmlPrintEnd appends a ListaUploads block with one Reg per document.
 */
package fme;

class CBRegisto_Uploads extends CBRegisto {
   @Override
   public String getPagina() {
       return "Uploads";
   }

   Frame_Uploads P;

   CBRegisto_Uploads() {
      super();
      P = (Frame_Uploads) fmeApp.Paginas.getPage("Uploads");
      if (P == null) {
         return;
      }
      initialize();
   }

   /**
    * Calls initialize without checking for null, so the page passed in must not be null.
    */
   CBRegisto_Uploads(Frame_Uploads page) {
      super();
      P = page;
      initialize();
   }

   void initialize() {
      tag = "Uploads";
      String opt_v[] = {"S"};

      Campos.add(new CHCampo_Opt("visto", "S", this, P.getJCheckBox_Visto()));

      for (int i = 0; i < P.n_docs; i++) {
          // A zero-padded suffix taken from the last two characters: i 0 gives "01" and i 11 gives
          // "12", while i 99 would give "00".
          String doc = "0" + (i + 1);
          doc = doc.substring(doc.length() - 2);

          CHCampo_Opt opt_g = new CHCampo_Opt("aplicavel_" + doc, opt_v, this);
          opt_g.addComponent(P.jCheckBox_Aplicavel[i]);
          opt_g.dummy = P.jCheckBox_Aplicavel_Clear[i];
          Campos.add(opt_g);

          opt_g = new CHCampo_Opt("upload_" + doc, opt_v, this);
          opt_g.addComponent(P.jCheckBox_Upload[i]);
          opt_g.dummy = P.jCheckBox_Upload_Clear[i];
          Campos.add(opt_g);

          Campos.add(new CHCampo_Text("file_" + doc, P.jTextField_FileUpld[i], null, this));
          Campos.add(new CHCampo_Text("file_srv_" + doc, P.jTextField_FileSrvUpld[i], null, this));
      }

      Campos.add(new CHCampo_TextArea("observacoes", P.getJTextArea_Obs(), null));

      started = true;
   }

   void update_aplicaveis() {
      // Aplicáveis com base nas declarações
      boolean eleg_prom_4 = CBData.Decl.getByName("eleg_prom_4").v.equals("S");
      // Each on_update call made after setting a flag redraws the icon of the matching document.
      getByName("aplicavel_01").setStringValue(eleg_prom_4 ? "S" : "");
      on_update("upload_01");

      boolean eleg_prom_12 = CBData.Decl.getByName("eleg_prom_12").v.equals("S");
      getByName("aplicavel_05").setStringValue(eleg_prom_12 ? "S" : "");
      on_update("upload_05");

      boolean eleg_prom_13 = CBData.Decl.getByName("eleg_prom_13").v.equals("S");
      getByName("aplicavel_06").setStringValue(eleg_prom_13 ? "S" : "");
      on_update("upload_06");

      // Aplicáveis com base nos dados dos formadores
      boolean n_certif = false;
      boolean habil_doc = false;
      boolean n_certif_emp = false;
      // Formadores Internos
      for (int i = 0; i < CBData.FormadoresInt.dados.size(); i++) {
          if(!CBData.FormadoresInt.getColValue("n_certif", i).equals("")) {
              n_certif = true;
          }
          if(CBData.FormadoresInt.getColValue("habil_doc", i).equals("S")) {
              habil_doc = true;
          }
      }
      // Formadores Externos
      for (int i = 0; i < CBData.FormadoresExt.dados.size(); i++) {
          if(!CBData.FormadoresExt.getColValue("n_certif", i).equals("")) {
              n_certif = true;
          }
          if(CBData.FormadoresExt.getColValue("habil_doc", i).equals("S")) {
              habil_doc = true;
          }
          // ent_n_certif is read only from external trainers, so document 04 depends on them
          // alone.
          if(!CBData.FormadoresExt.getColValue("ent_n_certif", i).equals("")) {
              n_certif_emp = true;
          }
      }
      getByName("aplicavel_02").setStringValue(n_certif ? "S" : "");
      on_update("upload_02");

      getByName("aplicavel_03").setStringValue(habil_doc ? "S" : "");
      on_update("upload_03");

      getByName("aplicavel_04").setStringValue(n_certif_emp ? "S" : "");
      on_update("upload_04");
   }

   CHValid_Grp validar(CHValid_Grp err_list) {
      if (err_list == null) {
          err_list = new CHValid_Grp(this, "Documentos para Upload");
      }
      extract();

      if ((getByName("visto").isEmpty())) {
          err_list.add_msg(new CHValid_Msg("visto", "Tomei conhecimento e declaro... - %o"));
      }

      // verificar se aplicável = upload.
      for (int i = 0; i < P.n_docs; i++) {
          String doc = "0" + (i + 1);
          doc = doc.substring(doc.length() - 2);
          // A document with aplicavel "S" but upload not "S" fails; documents that are not
          // applicable are never required.
          if (getByName("aplicavel_" + doc).v.equals("S") && !getByName("upload_" + doc).v.equals("S")) {
              err_list.add_msg(new CHValid_Msg("upload_" + doc, "Documento " + (i + 1) + " - Upload Obrigatório"));
          }
      }

      // verificar tamanho do campo observacoes
      String erro = "Texto demasiado extenso. Por favor, abrevie até 32000 caracteres.";
      if (!getByName("observacoes").isEmpty()) {
          if ((getByName("observacoes").v).length() > 32000) {
             err_list.add_msg(new CHValid_Msg("observacoes", erro));
          }
      }

      return err_list;
   }

   void after_open() {
       // de forma a actualizar a apresentacao aos users
       for (Object campo : Campos) {
           // Only the upload_ fields are refreshed, one per document, since each one redraws its
           // document's icon.
           if ((campo instanceof CHCampo) && ((CHCampo) campo).tag.startsWith("upload_")) {
               on_update(((CHCampo) campo).tag);
           }
       }
   }

   @Override
   void on_update(String tag) {
       if (tag.startsWith("upload_")) {
          // atualiza o ícone conforme os valores de aplicável e upload
          String suffix = tag.substring("upload_".length());
          P.update_icon(tag, this.getByName("aplicavel_" + suffix).v, this.getByName(tag).v);
       }
       // quando um deixa de ser aplicavel, pode ter associado upload

       if (tag.startsWith("aplicavel_")) {
           // Unticking a document clears its two file names and its upload flag; in either case
           // the icon is then refreshed through the upload_ branch.
           if (getByName(tag).isEmpty()) {
               // limpar CHCampos associados
               String suffix = tag.substring("aplicavel_".length());
               getByName("file_srv_" + suffix).clear();
               getByName("file_" + suffix).clear();
               getByName("upload_" + suffix).clear();
           }
           on_update("upload_" + tag.substring("aplicavel_".length()));
      }
   }

   void limpar_registo() {
       // Apenas são limpos os campos "upload_", "file_" e "file_srv_"
       for (Object campo : Campos) {
           // The pattern needs exactly two characters after the prefix and its underscore, so
           // upload_01, file_01 and file_srv_01 match, while visto, aplicavel_01 and observacoes
           // keep their values.
           if ((campo instanceof CHCampo) && ((CHCampo) campo).tag.matches("(upload|file|file_srv)_..")) {
               ((CHCampo) campo).setStringValue("");
           }
       }
       // after_open then redraws every upload icon in its cleared state.
       after_open();
   }

   @Override
   public String xmlPrintEnd() {
      String xml = super.xmlPrintEnd()+ "\n";
       // envio dos uploads como grupos "Reg"
      xml += "<ListaUploads>\n";
      for (int i = 0; i < Campos.size(); i++) {
          String tag = ((CHCampo) Campos.elementAt(i)).tag;
          if (tag.startsWith("aplicavel_")) {
              // The suffix keeps its underscore, e.g. "_03", so the inner endsWith check picks
              // aplicavel_03, upload_03, file_03 and file_srv_03 but not visto or observacoes.
              String suffix = tag.substring(tag.lastIndexOf("_"), tag.length());
              xml += "<Reg>\n";
              xml += "<id>" + suffix.substring(1, suffix.length()) + "</id>\n";
              for (int j = 0; j < Campos.size(); j++) {
                  String tag2 = ((CHCampo) Campos.elementAt(j)).tag;
                  if (tag2.endsWith(suffix)) {
                    // The tag without its suffix is passed to xml_encode with the field value, so
                    // each Reg uses the same names aplicavel, upload, file and file_srv.
                    String tag3 = tag2.substring(0, tag2.lastIndexOf("_"));
                    xml += _lib.xml_encode(tag3, this.getByName(tag2).v);
                  }
              }
              xml += "</Reg>\n";
          }
      }
      xml += "</ListaUploads>\n";
      return xml;
   }
}
