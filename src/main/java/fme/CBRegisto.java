package fme;

import java.util.Vector;

/**
 * A record of named fields (CHCampo in Campos), saved as one element per field.
 */
class CBRegisto implements XMLDataHandler
{
	String tag = "";
	boolean started;
	Vector Campos = new Vector();

	CBRegisto() {}

	public String getPagina() { return ""; }

	CHCampo getByName(String t)
	{
		for (Object o : Campos)
			if (((CHCampo) o).tag.equals(t)) return (CHCampo) o;
		return null;
	}

	void extract() { for (Object o : Campos) ((CHCampo) o).extract(); }

	void on_update(String tag) {}

	void after_open() {}

	// Each field emptied is told to on_update, so counters and icons follow.
	public void Clear()
	{
		for (Object o : Campos)
		{
			((CHCampo) o).clear();
			on_update(((CHCampo) o).tag);
		}
	}

	String xmlPrint()
	{
		String xml = "";
		for (Object o : Campos) xml += _lib.xml_encode(((CHCampo) o).tag, ((CHCampo) o).v);
		return xml + xmlPrintEnd();
	}

	public String xmlPrintEnd() { return ""; }

	public void xmlBegin(String path) {}

	public XMLDataHandler getHandler(String path) { return null; }

	public void xmlValue(String path, String tag, String v)
	{
		String[] p = path.split("/");
		CHCampo f = getByName(tag);
		if (p.length > 1 && p[p.length - 2].equals(this.tag) && f != null) {
			f.setStringValue(v);
			on_update(tag);
		}
	}
}
