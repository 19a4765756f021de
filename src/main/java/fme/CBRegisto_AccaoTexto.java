package fme;

/**
 * The text of one action ("AccaoTexto"), bound to the text area of the action's tab.
 */
class CBRegisto_AccaoTexto extends CBRegisto
{
	CBRegisto_AccaoTexto(Frame_DadosAccao pag, int n)
	{
		tag = "AccaoTexto";
		started = true;
		Campos.add(new CHCampo_TextArea("texto", pag.getJTextArea_Texto(), this));
	}
}
