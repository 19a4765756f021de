package fme;

import java.awt.event.*;
import javax.swing.text.JTextComponent;

/**
 * A field of a CBRegisto; rec (may be null) is told of the user's changes.
 */
class CHCampo
{
	String tag;
	String v = "";
	CBRegisto rec;

	boolean isEmpty() { return v.trim().isEmpty(); }

	void setStringValue(String s) { v = s == null ? "" : s; }

	void clear() { setStringValue(""); }

	double valueAsDouble() { return _lib.to_double(v); }

	void extract() {}

	// Text kinds: take the text on key release or focus loss, never from a DocumentListener.
	void listen(final JTextComponent c)
	{
		c.addKeyListener(new KeyAdapter() { public void keyReleased(KeyEvent e) { changed(c.getText()); } });
		c.addFocusListener(new FocusAdapter() { public void focusLost(FocusEvent e) { changed(c.getText()); } });
	}

	void changed(String s)
	{
		if (s.equals(v)) return;
		v = s;
		if (rec != null) rec.on_update(tag);
	}
}
