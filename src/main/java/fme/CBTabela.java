package fme;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JTable;

/**
 * A table of rows (String[], one cell a column of cols) shown by a CHTabela and saved as one
 * <Reg> a row.
 */
class CBTabela implements XMLDataHandler
{
	String tag = "";
	boolean started;
	boolean force_xml;
	CHTabColModel[] cols;
	Vector dados = new Vector();
	CHTabela handler;
	GroupableTableHeaderUI ui;
	int keyCol = -1;
	int df_nlines;
	int xml_row = -1;

	CBTabela()
	{
	}

	public String getPagina()
	{
		return "";
	}

	String[] new_row()
	{
		String[] r = new String[cols.length];
		Arrays.fill(r, "");
		return r;
	}

	void init_dados(int n)
	{
		df_nlines = n;
		dados.clear();
		while (dados.size() < n)
			dados.add(new_row());
	}

	void init_handler(JTable j)
	{
		init_handler(new CHTabela(), j);
	}

	void init_handler(CHTabela h, JTable j)
	{
		handler = h;
		h.d = this;
		h.j = j;
		j.setModel(h);
		// A fixed table shows all its columns in the pane's width, the shares as proportions.
		if (h instanceof CHTabQuadro) j.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}

	int getColIndex(String col)
	{
		for (int i = 0; i < cols.length; i++)
			if (cols[i].col_tag.equals(col)) return i;
		return -1;
	}

	String getColValue(String col, int row)
	{
		int c = getColIndex(col);
		if (c < 0 || row < 0 || row >= dados.size()) return "";
		String v = ((String[]) dados.elementAt(row))[c];
		return v == null ? "" : v;
	}

	void setColValue(String col, int row, String v)
	{
		int c = getColIndex(col);
		if (c < 0 || row < 0 || row >= dados.size()) return;
		((String[]) dados.elementAt(row))[c] = v == null ? "" : v;
		if (handler != null) handler.j.repaint();
	}

	double getSum(String col)
	{
		return getColSum(null, null, col);
	}

	double getSumIf(String col, String cond, String v)
	{
		return getColSum(cond, v, col);
	}

	/**
	 * Sum of col over the rows whose column cond equals v (every row when cond is null).
	 */
	double getColSum(String cond, String v, String col)
	{
		double s = 0;
		for (int i = 0; i < dados.size(); i++)
			if (cond == null || getColValue(cond, i).equals(v)) s += _lib.to_double(getColValue(col, i));
		return _lib.round(s);
	}

	boolean isRowEmpty(int row)
	{
		for (int c = 0; c < cols.length; c++)
			if (cols[c].editable && getColValue(cols[c].col_tag, row).trim().length() > 0) return false;
		return true;
	}

	boolean isColEmpty(int c)
	{
		for (int i = 0; i < dados.size(); i++)
			if (getColValue(cols[c].col_tag, i).trim().length() > 0) return false;
		return true;
	}

	boolean isEmpty()
	{
		for (int i = 0; i < dados.size(); i++)
			if (!isRowEmpty(i)) return false;
		return true;
	}

	/**
	 * null for an empty row, else one TabError per column marked 'R' in mask that is empty.
	 */
	TabError[] isIncompletAll(int row, String mask)
	{
		if (isRowEmpty(row)) return null;
		Vector<TabError> e = new Vector<TabError>();
		for (int c = 0; c < cols.length && c < mask.length(); c++)
			if (mask.charAt(c) == 'R' && getColValue(cols[c].col_tag, row).trim().length() == 0)
				e.add(new TabError(row, cols[c].col_name));
		return e.toArray(new TabError[0]);
	}

	/**
	 * Evaluates the "$soma(+a,-b,...)" formula rows of a CHTabQuadro in every column that has a
	 * CFType and does not disable it; "" when every operand is empty.
	 */
	void autocalc()
	{
		String[] f = ((CHTabQuadro) handler).row_autocalc;
		for (int r = 0; r < f.length; r++)
		{
			if (f[r] == null) continue;
			String[] ops = f[r].substring(f[r].indexOf('(') + 1, f[r].indexOf(')')).split(",");
			for (int c = 0; c < cols.length; c++)
			{
				if (cols[c].type == null || cols[c].disable_row_calc) continue;
				double s = 0;
				boolean vazio = true;
				for (String op : ops)
				{
					String v = ((String[]) dados.elementAt(Integer.parseInt(op.trim().substring(1))))[c];
					if (v.trim().length() > 0) vazio = false;
					s += (op.trim().charAt(0) == '-' ? -1 : 1) * _lib.to_double(v);
				}
				((String[]) dados.elementAt(r))[c] = vazio ? "" : _lib.to_string(_lib.round(s));
			}
		}
	}

	void numerar(int nCol)
	{
		int n = 1;
		for (int i = 0; i < dados.size(); i++)
			((String[]) dados.elementAt(i))[nCol] = isRowEmpty(i) ? "" : Integer.toString(n++);
	}

	void on_update(String col, int row, String v)
	{
	}

	public void on_external_update(String tag)
	{
	}

	void on_row(int row)
	{
	}

	boolean del_ins_ok(String option)
	{
		return true;
	}

	void _filter_populate_formadores(SteppedComboBox cbo, int row)
	{
	}

	void _filter_populate_estabs(SteppedComboBox cbo, int row)
	{
	}

	void select(int n)
	{
		if (n >= 0 && n < dados.size()) handler.j.setRowSelectionInterval(n, n);
	}

	boolean on_add_row()
	{
		handler.stop_editing();
		dados.add(new_row());
		handler.fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
		select(dados.size() - 1);
		return true;
	}

	boolean on_ins_row()
	{
		return on_ins_row(false);
	}

	boolean on_ins_row(boolean b)
	{
		int n = handler.j.getSelectedRow();
		if (n < 0 || !del_ins_ok("Inserir")) return false;
		handler.stop_editing();
		dados.insertElementAt(new_row(), n);
		handler.fireTableRowsInserted(n, n);
		select(n);
		return true;
	}

	boolean on_del_row()
	{
		return on_del_row(true);
	}

	/**
	 * Deletes the selected row; with top_up the rows are topped back up to df_nlines.
	 */
	boolean on_del_row(boolean top_up)
	{
		int n = handler.j.getSelectedRow();
		if (n < 0 || !del_ins_ok("Apagar")) return false;
		handler.stop_editing();
		del_row_at(n);
		while (top_up && dados.size() < df_nlines)
		{
			dados.add(new_row());
			handler.fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
		}
		select(Math.min(n, dados.size() - 1));
		return true;
	}

	void del_row_at(int n)
	{
		dados.remove(n);
		handler.fireTableRowsDeleted(n, n);
	}

	/**
	 * Empties the cells and keeps the rows; a fixed table keeps its codes and labels.
	 */
	public void Clear()
	{
		xml_row = -1;
		if (handler == null) return;
		handler.stop_editing();
		for (int i = 0; i < dados.size(); i++)
			for (int c = 0; c < cols.length; c++)
				if (!(handler instanceof CHTabQuadro) || cols[c].editable || cols[c].type != null)
					((String[]) dados.elementAt(i))[c] = "";
		if (!(handler instanceof CHTabQuadro)) numerar(0);
		handler.changed();
	}

	String on_xml(String tag, int row, String v)
	{
		return "";
	}

	String xmlPrintInternal(int row)
	{
		return "";
	}

	String xmlPrint()
	{
		String xml = "";
		for (int i = 0; i < dados.size(); i++)
		{
			if (!force_xml && isRowEmpty(i)) continue;
			xml += "<Reg>\n";
			for (int c = 0; c < cols.length; c++)
				if (cols[c].xml)
				{
					String v = getColValue(cols[c].col_tag, i);
					xml += _lib.xml_encode(cols[c].col_tag, v) + on_xml(cols[c].col_tag, i, v);
				}
			xml += xmlPrintInternal(i) + "</Reg>\n";
		}
		return xml;
	}

	public void xmlBegin(String path)
	{
		if (!path.endsWith("/" + tag + "/Reg")) return;
		xml_row++;
		if (keyCol < 0 && xml_row >= dados.size())
		{
			dados.add(new_row());
			handler.fireTableRowsInserted(xml_row, xml_row);
		}
	}

	public XMLDataHandler getHandler(String path)
	{
		return null;
	}

	/**
	 * A value of the current <Reg>: stored and handed to on_update as a user's edit. In a keyed
	 * table the key column chooses the row.
	 */
	public void xmlValue(String path, String col, String v)
	{
		int c = getColIndex(col);
		if (c < 0 || !path.endsWith("/" + tag + "/Reg/" + col)) return;
		if (c == keyCol)
		{
			xml_row = -1;
			for (int i = 0; i < dados.size(); i++)
				if (((String[]) dados.elementAt(i))[c].equals(v)) xml_row = i;
			return;
		}
		if (xml_row < 0 || xml_row >= dados.size()) return;
		((String[]) dados.elementAt(xml_row))[c] = v;
		on_update(col, xml_row, v);
		handler.changed();
	}
}
