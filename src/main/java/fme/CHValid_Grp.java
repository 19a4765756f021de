package fme;

import java.util.Vector;

/**
 * A titled group of validation messages: a page's group holds one group per data object.
 */
class CHValid_Grp
{
	String titulo;
	Object obj;
	Vector<CHValid_Msg> msgs = new Vector<CHValid_Msg>();
	Vector<CHValid_Grp> grupos = new Vector<CHValid_Grp>();

	CHValid_Grp(String _titulo)
	{
		titulo = _titulo;
	}

	CHValid_Grp(CBRegisto r, String _titulo)
	{
		obj = r;
		titulo = _titulo;
	}

	CHValid_Grp(CBTabela t, String _titulo)
	{
		obj = t;
		titulo = _titulo;
	}

	void add_msg(CHValid_Msg m)
	{
		msgs.add(m);
	}

	void add_grp(CHValid_Grp g)
	{
		grupos.add(g);
	}

	int count(char tipo)
	{
		int n = 0;
		for (CHValid_Msg m : msgs)
			if (m.tipo == tipo) n++;
		for (CHValid_Grp g : grupos)
			n += g.count(tipo);
		return n;
	}

	/**
	 * The group as text, indented by level; groups with no messages are left out.
	 */
	String texto(String ind)
	{
		if (count('E') + count('W') == 0) return "";
		String s = ind + titulo + "\n";
		for (CHValid_Msg m : msgs)
			s += ind + "   " + (m.tipo == 'W' ? "Aviso: " : "Erro: ") + m.msg + "\n";
		for (CHValid_Grp g : grupos)
			s += g.texto(ind + "   ");
		return s;
	}
}
