package fme;

import java.awt.Dimension;
import javax.swing.JComboBox;

/** A combo whose popup may be wider than the combo: the popup takes its width from getSize(). */
class SteppedComboBox extends JComboBox {
	private static final long serialVersionUID = 1L;
	private int popupWidth;
	private boolean layingOut;

	void setPopupWidth(int w) {
		popupWidth = w;
	}

	public void doLayout() {
		layingOut = true;
		try {
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	public Dimension getSize() {
		Dimension d = super.getSize();
		if (!layingOut && popupWidth > d.width) d.width = popupWidth;
		return d;
	}
}
