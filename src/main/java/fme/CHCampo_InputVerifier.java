package fme;

import java.awt.Toolkit;
import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Shared verifier of typed text fields: refuses to leave a field whose CFType rejects its text.
 */
class CHCampo_InputVerifier extends InputVerifier
{
	public boolean verify(JComponent jc)
	{
		Object o = jc.getClientProperty("CHCampo");
		if (!(o instanceof CHCampo_Text) || ((CHCampo_Text) o).type == null) return true;
		CHCampo_Text f = (CHCampo_Text) o;
		boolean ok = f.type.valid(f.c.getText());
		f.mark(!ok);
		if (!ok) Toolkit.getDefaultToolkit().beep();
		return ok;
	}
}
