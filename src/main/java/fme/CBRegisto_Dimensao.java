/*
 * Holds the company size as one option field backed by four checkboxes mapped to values 1 to 4,
 * with a separate checkbox used as the cleared state. The IdProm_3 page is either looked up by
 * name or passed in with an index, and validar reads the widgets and reports an empty choice.
 */
package fme;

//
// Dimensão da empresa
//
class CBRegisto_Dimensao extends CBRegisto
{ 
 @Override public String getPagina () { return "IdProm_3"; }

 Frame_IdProm_3 IdProm_3 = null;
 int tab_index=0;

 CBRegisto_Dimensao () 
    { 
     IdProm_3 = (Frame_IdProm_3) fmeApp.Paginas.getPage ("IdProm_3"); if (IdProm_3==null) return;
     initialize();
    }
 CBRegisto_Dimensao (Frame_IdProm_3 frame, int index) 
    { 
     IdProm_3 = frame;
     tab_index = index;
     initialize();
    }
    
void initialize ()
{
 tag = "Dimensao";    
 started = true;
 {
  String opt_vl[] = {"1","2","3","4"};

  CHCampo_Opt opt_dim = new CHCampo_Opt ("dimensao", opt_vl, this);

  opt_dim.addComponent (IdProm_3.getJCheckBox_Micro());   
  opt_dim.addComponent (IdProm_3.getJCheckBox_Pequena());
  opt_dim.addComponent (IdProm_3.getJCheckBox_Media());
  opt_dim.addComponent (IdProm_3.getJCheckBox_NaoPME());
  opt_dim.dummy = IdProm_3.jCheckBox_DimensaoClear; 

  Campos.add(opt_dim);  
 }
}

 @Override void on_update(String tag)
 {
 }

    boolean is_pme ()
    {
     // Returns false when the page was not found, since no fields were then registered.
     if (!started) return false;

     // matches needs the whole value to be 1, 2 or 3, so 4 or an empty value gives false.
     if (getByName ("dimensao").v.matches("1|2|3"))
        return true;
     else return false;
    }

    CHValid_Grp validar(CHValid_Grp err_list, String cp)
     {
        String titulo = "Escalão dimensional da empresa";
        if (cp.length() > 0) titulo += cp;

        if (err_list == null) err_list = new CHValid_Grp(this, titulo);
        // Copies the current widget state into the fields before the empty check.
        extract();

        if (getByName("dimensao").isEmpty()) err_list.add_msg(new CHValid_Msg("dimensao"     , "Dimensão - %o"));

        return err_list;
    }
}
