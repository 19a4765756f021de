package fme;

import javax.swing.JComboBox;

/**
 * A combo of the descriptions of a CTabelas table; v is the code of the chosen description.
 */
class CHCampo_Combo extends CHCampo
{
	JComboBox c;
	CTabela t;
	boolean busy;

	CHCampo_Combo(String tag, String tabela, JComboBox c, CBRegisto r)
	{
		this.tag = tag;
		this.c = c;
		rec = r;
		try {
			t = (CTabela) CTabelas.class.getDeclaredField(tabela).get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(tabela, e);
		}
		t._populateComboBox(c, t.dCol);
		c.addActionListener(e -> {
			if (busy || c.getSelectedItem() == null) return;
			String s = code(), o = v;
			v = s;
			// only the user's choice is told; one the program makes is only followed
			if (s.equals(o) || rec == null || !(c.isPopupVisible() || c.isFocusOwner())) return;
			busy = true;
			try { rec.on_update(tag); } finally { busy = false; }
		});
	}

	String code()
	{
		Object o = c.getSelectedItem();
		return o == null ? "" : t.lookup(t.dCol, o.toString(), t.cCol);
	}

	void setStringValue(String s)
	{
		super.setStringValue(s);
		busy = true;
		try { c.setSelectedIndex(v.isEmpty() ? 0 : t.getIndexFromCode(v) + 1); } finally { busy = false; }
	}

	void extract() { v = code(); }
}
