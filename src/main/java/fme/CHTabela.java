/*
 * Every model method passes view column indexes through col(), so d.cols and each row's String[]
 * are always indexed by the full column index. The set_col_ methods size a column as a fraction of
 * width and give it a renderer or a combo editor; F and E combos are refilled from d for each
 * edited row.
 */
package fme;

import java.awt.Component;
import java.awt.Toolkit;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The JTable's model of a CBTabela: shows the visible columns only; an edit is checked by the
 * column's CFType (refused if invalid), stored, then handed to d.on_update.
 */
class CHTabela extends AbstractTableModel
{
	CBTabela d;
	JTable j;
	int width;

	/**
	 * Counts only visible columns until the count reaches c. For example, with columns visible,
	 * hidden, visible, c=1 gives 2. A c past the last visible column gives -1.
	 */
	int col(int c)
	{
		for (int i = 0, n = -1; i < d.cols.length; i++)
			if (d.cols[i].visible && ++n == c) return i;
		return -1;
	}

	public int getRowCount()
	{
		return d.dados.size();
	}

	public int getColumnCount()
	{
		int n = 0;
		for (CHTabColModel c : d.cols)
			if (c.visible) n++;
		return n;
	}

	public String getColumnName(int c)
	{
		String s = d.cols[col(c)].col_name;
		return s.contains("<br>") ? "<html><center>" + s + "</center></html>" : s;
	}

	public Object getValueAt(int r, int c)
	{
		return ((String[]) d.dados.elementAt(r))[col(c)];
	}

	public boolean isCellEditable(int r, int c)
	{
		return d.cols[col(c)].editable;
	}

	public void setValueAt(Object o, int r, int c)
	{
		int i = col(c);
		// Null becomes "" and the text is trimmed before the type check, so the stored value never
		// carries outer spaces.
		String v = o == null ? "" : o.toString().trim();
		// An edit aimed at a row the data no longer has is dropped without a beep.
		if (r >= d.dados.size()) return;
		if (d.cols[i].type != null && !d.cols[i].type.valid(v))
		{
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		((String[]) d.dados.elementAt(r))[i] = v;
		// d.on_update is called only after the new value is already in the row.
		d.on_update(d.cols[i].col_tag, r, v);
		changed();
	}

	void changed()
	{
		// With no rows nothing is fired, since the range 0..-1 would be empty.
		if (getRowCount() > 0) fireTableRowsUpdated(0, getRowCount() - 1);
	}

	TableColumn column(int i)
	{
		// Maps each view column's model index through col() to find the column showing data column
		// i; it returns null when i is not shown, so callers of set_col_text must pass a visible
		// column.
		for (int k = 0; k < j.getColumnModel().getColumnCount(); k++)
			if (col(j.getColumnModel().getColumn(k).getModelIndex()) == i) return j.getColumnModel().getColumn(k);
		return null;
	}

	void set_col_text(int i, double w, String align)
	{
		TableColumn tc = column(i);
		// w is a fraction of width: w=0.25 with width 800 gives 200 px.
		tc.setPreferredWidth((int) (w * width));
		tc.setWidth((int) (w * width));
		// Any align other than "R" or "C" keeps the table's default renderer.
		if ("R".equals(align)) tc.setCellRenderer(CFLib.TCRenderer_Rigth);
		if ("C".equals(align)) tc.setCellRenderer(CFLib.TCRenderer_Center);
	}

	SteppedComboBox set_col_combo(int i, double w, String align, int popup, final char tipo)
	{
		set_col_text(i, w, align);
		SteppedComboBox cbo = new SteppedComboBox();
		cbo.setPopupWidth(popup);
		column(i).setCellEditor(new DefaultCellEditor(cbo)
		{
			// For types F and E the list is refilled for row r each time editing starts, so its
			// choices can depend on that row; D and L lists are filled once at setup.
			public Component getTableCellEditorComponent(JTable t, Object v, boolean s, int r, int c)
			{
				if (tipo == 'F') d._filter_populate_formadores(cbo, r);
				if (tipo == 'E') d._filter_populate_estabs(cbo, r);
				return super.getTableCellEditorComponent(t, v, s, r, c);
			}
		});
		return cbo;
	}

	void set_col_comboS(int i, double w, String align, CTabela t, int col, int popup)
	{
		// Same as set_col_comboD, with the combo not handed back.
		set_col_comboD(i, w, align, t, col, popup);
	}

	void set_col_comboL(int i, double w, String align, String[] lista, int n, int popup)
	{
		JComboBox cbo = set_col_combo(i, w, align, popup, 'L');
		for (String s : lista)
			cbo.addItem(s);
	}

	SteppedComboBox set_col_comboD(int i, double w, String align, CTabela t, int col, int popup)
	{
		SteppedComboBox cbo = set_col_combo(i, w, align, popup, 'D');
		t._populateComboBox(cbo, col);
		return cbo;
	}

	SteppedComboBox set_col_comboF(int i, double w, String align, CTabela t, int col, int popup)
	{
		return set_col_combo(i, w, align, popup, 'F');
	}

	SteppedComboBox set_col_comboFD(int i, double w, String align, CTabela t, int col, int popup)
	{
		return set_col_combo(i, w, align, popup, 'E');
	}

	void stop_editing()
	{
		// Commits an open edit; if the editor refuses its value, the edit is cancelled, so the
		// table is not left editing.
		if (j.isEditing() && !j.getCellEditor().stopCellEditing()) j.getCellEditor().cancelCellEditing();
	}

	void repaint_col_names()
	{
		for (int k = 0; k < j.getColumnModel().getColumnCount(); k++)
		{
			TableColumn tc = j.getColumnModel().getColumn(k);
			// Reloads every header from getColumnName, so a changed col_name or its <br> wrapping
			// shows after the repaint.
			tc.setHeaderValue(getColumnName(tc.getModelIndex()));
		}
		j.getTableHeader().repaint();
	}
}
