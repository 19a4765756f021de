/*
 * Paints a table header whose cells can span several columns and rows, on a header nRows × ROW_H
 * pixels tall. add_col records the spans, and paint draws them first. Each column that no span
 * covers then gets its own header value at full height. setH sets the row count and turns off
 * column dragging, because spans refer to view positions.
 */
package fme;

import java.awt.*;
import java.util.Vector;
import javax.swing.*;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.*;

/** Header cells spanning several columns and rows; cell positions count visible columns. */
class GroupableTableHeaderUI extends BasicTableHeaderUI {
	static final int ROW_H = 18;
	int nRows = 1;
	Vector<Object[]> cells = new Vector<Object[]>();

	void setH(int nRows, JTable table) {
		this.nRows = nRows;
		// Clearing the preferred size lets getPreferredSize below decide the header height.
		table.getTableHeader().setPreferredSize(null);
		table.getTableHeader().setReorderingAllowed(false);
	}

	void add_col(int col, int row, int nCols, int nRows, String title) {
		cells.add(new Object[] {new int[] {col, row, nCols, nRows}, title});
	}

	public Dimension getPreferredSize(JComponent c) {
		return new Dimension(header.getColumnModel().getTotalColumnWidth(), nRows * ROW_H);
	}

	public void paint(Graphics g, JComponent c) {
		// Row height comes from the actual header height: a 36-pixel header with nRows 2 gives
		// 18-pixel rows.
		int n = header.getColumnModel().getColumnCount(), h = header.getHeight() / nRows;
		boolean[] done = new boolean[n];
		for (Object[] o : cells) {
			int[] a = (int[]) o[0];
			// A span that starts past the last column is skipped, and one that runs past it is cut
			// at the last column.
			if (a[0] >= n) continue;
			int last = Math.min(a[0] + a[2], n) - 1;
			// For example, a span at column 1, row 0, two columns wide and one row high covers
			// columns 1 and 2 across the top row.
			Rectangle r = header.getHeaderRect(a[0]).union(header.getHeaderRect(last));
			r.y = a[1] * h;
			r.height = a[3] * h;
			for (int i = a[0]; i <= last; i++) done[i] = true;
			paintCell(g, r, o[1], a[0]);
		}
		for (int i = 0; i < n; i++)
			if (!done[i]) paintCell(g, header.getHeaderRect(i), header.getColumnModel().getColumn(i).getHeaderValue(), i);
	}

	void paintCell(Graphics g, Rectangle r, Object title, int col) {
		Rectangle clip = g.getClipBounds();
		// Cells outside the repaint area are not rendered.
		if (clip != null && !clip.intersects(r)) return;
		TableCellRenderer tcr = header.getDefaultRenderer();
		Component comp = tcr.getTableCellRendererComponent(header.getTable(), title, false, false, -1, col);
		if (comp instanceof JLabel) ((JLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);
		rendererPane.paintComponent(g, comp, header, r.x, r.y, r.width, r.height, true);
	}
}
