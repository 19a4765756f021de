package fme;

import java.util.Vector;
import javax.swing.JCheckBox;

/**
 * Check boxes paired in order with values, at most one ticked; v is the ticked box's value or "".
 * dummy (hidden) is ticked when none is.
 */
class CHCampo_Opt extends CHCampo
{
	String[] vals;
	Vector<JCheckBox> boxes = new Vector<JCheckBox>();
	JCheckBox dummy;

	CHCampo_Opt(String tag, String[] values, CBRegisto r)
	{
		this.tag = tag;
		vals = values;
		rec = r;
	}

	CHCampo_Opt(String tag, String value, CBRegisto r, JCheckBox box)
	{
		this(tag, new String[] {value}, r);
		addComponent(box);
	}

	void addComponent(JCheckBox b)
	{
		boxes.add(b);
		b.addActionListener(e -> {
			if (b.isSelected())
				for (JCheckBox o : boxes) if (o != b) o.setSelected(false);
			extract();
			if (rec != null) rec.on_update(tag);
		});
	}

	void extract()
	{
		v = "";
		for (int i = 0; i < boxes.size(); i++)
			if (boxes.get(i).isSelected()) { v = vals[i]; return; }
	}

	void setStringValue(String s)
	{
		super.setStringValue(s);
		boolean found = false;
		for (int i = 0; i < boxes.size(); i++) {
			boolean m = !v.isEmpty() && vals[i].equals(v);
			boxes.get(i).setSelected(m);
			found |= m;
		}
		if (!found && dummy != null) dummy.setSelected(true);
	}
}
