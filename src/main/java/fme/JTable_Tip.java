/*
 * A single-selection table with fixed column widths and a set header height, whose tooltip is the
 * hovered cell's text without HTML tags.
 */
package fme;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/** A table whose tooltip shows the text of the cell under the mouse. */
class JTable_Tip extends JTable {
	private static final long serialVersionUID = 1L;

	JTable_Tip(int headerHeight, int width) {
		setAutoResizeMode(AUTO_RESIZE_OFF);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setSize(width, getHeight());
		getTableHeader().setPreferredSize(new Dimension(width, headerHeight));
	}

	public String getToolTipText(MouseEvent e) {
		int r = rowAtPoint(e.getPoint()), c = columnAtPoint(e.getPoint());
		Object v = r < 0 || c < 0 ? null : getValueAt(r, c);
		// Tags become spaces and runs of whitespace collapse, so "<html>A<br>B</html>" shows as "A
		// B".
		String s = v == null ? "" : v.toString().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		// Returning null hides the tooltip over empty cells and outside the rows.
		return s.length() == 0 ? null : s;
	}
}
