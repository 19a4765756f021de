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

	// Text kinds take the text on focus loss (a text field also on Enter, a text area on every key
	// release), never from a DocumentListener; the caret stays where it was if on_update rewrites.
	void listen(final JTextComponent c)
	{
		if (c instanceof javax.swing.JTextField) ((javax.swing.JTextField) c).addActionListener(e -> changed(c));
		else c.addKeyListener(new KeyAdapter() { public void keyReleased(KeyEvent e) { changed(c); } });
		c.addFocusListener(new FocusAdapter() {
			// v takes what the field shows, which the program may have set without it
			public void focusGained(FocusEvent e) { v = c.getText(); }
			public void focusLost(FocusEvent e) { changed(c); }
		});
	}

	void changed(JTextComponent c)
	{
		int pos = c.getCaretPosition();
		if (c.getText().equals(v) || c.getInputVerifier() != null && !c.getInputVerifier().verify(c)) return;
		v = c.getText();
		if (rec != null) rec.on_update(tag);
		if (pos <= c.getText().length()) c.setCaretPosition(pos);
	}
}
