package fme;

/**
 * One validation message: an error ('E') or a warning ('W'). "%o" reads "preenchimento obrigatório".
 */
class CHValid_Msg
{
	String tag;
	char tipo;
	String msg;

	CHValid_Msg(String _tag, String _msg)
	{
		this(_tag, 'E', _msg);
	}

	CHValid_Msg(String _tag, char _tipo, String _msg)
	{
		tag = _tag;
		tipo = _tipo;
		msg = _msg.replace("%o", "preenchimento obrigatório");
	}
}
