package fme;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Delete empties the selected cell, through the model, when it is editable.
 */
class TableKeyListener extends KeyAdapter
{
	CBTabela d;

	TableKeyListener(CBTabela _d)
	{
		d = _d;
	}

	public void keyPressed(KeyEvent e)
	{
		int r = d.handler.j.getSelectedRow(), c = d.handler.j.getSelectedColumn();
		if (e.getKeyCode() != KeyEvent.VK_DELETE || d.handler.j.isEditing() || r < 0 || c < 0) return;
		c = d.handler.j.convertColumnIndexToModel(c);
		if (d.handler.isCellEditable(r, c)) d.handler.setValueAt("", r, c);
	}
}
