/*
 * Binds one JTextField to a tagged value: setStringValue writes v into the field, and extract
 * copies the text back into v. With a CFType, the field is registered under the "CHCampo" client
 * property so CHCampo_InputVerifier can find this object and check the text.
 */
package fme;

import java.awt.Color;
import javax.swing.JTextField;

class CHCampo_Text extends CHCampo
{
	JTextField c;
	CFType type;
	Color bg;
	String tip;

	CHCampo_Text(String tag, JTextField c, CBRegisto r) { this(tag, c, null, r); }

	CHCampo_Text(String tag, JTextField c, Object cftype, CBRegisto r)
	{
		this.tag = tag;
		this.c = c;
		rec = r;
		type = (CFType) cftype;
		if (c == null) return;
		listen(c);
		if (type != null) {
			// The original background and tooltip are kept so mark(false) can put them back.
			bg = c.getBackground();
			tip = c.getToolTipText();
			c.putClientProperty("CHCampo", this);
			c.setInputVerifier(CFLib.CHInputVerifier);
		}
	}

	void mark(boolean bad)
	{
		c.setBackground(bad ? Color.PINK : bg);
		c.setToolTipText(bad ? type.msg() : tip);
	}

	void setStringValue(String s)
	{
		super.setStringValue(s);
		if (c == null) return;
		c.setText(v);
		if (type != null) mark(false);
	}

	void extract() { if (c != null) v = c.getText(); }
}
