/*
 * Binds one JTextArea to a tagged value: setStringValue shows v, and extract copies the text back;
 * a null area makes both do nothing.
 */
package fme;

import javax.swing.JTextArea;

class CHCampo_TextArea extends CHCampo
{
	JTextArea jcomp;

	CHCampo_TextArea(String tag, JTextArea c, CBRegisto r)
	{
		this.tag = tag;
		jcomp = c;
		rec = r;
		if (c != null) listen(c);
	}

	void setStringValue(String s)
	{
		super.setStringValue(s);
		if (jcomp != null) jcomp.setText(v);
	}

	void extract() { if (jcomp != null) v = jcomp.getText(); }
}
