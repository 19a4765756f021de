/*
 * Builds a page of two fixed-table blocks, the Demonstração de Resultados first and the Balanço
 * below it. Each table is a JTable_Tip from Frame_DadosAccao.tabela, with a second one-column
 * JTable as row header that copies its row count and row height and reads its labels from the data
 * object through a Supplier. getSize stretches both blocks to their tables the first time the
 * Balanço has rows. Printing goes through a stored CHPrint, and validar_pg wraps the DR_SNC
 * validation.
 */
package fme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.util.HashMap;
import java.util.function.Supplier;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Página da Demonstração de Resultados e do Balanço (SNC): two fixed tables, each shown whole,
 * with its rows' labels as the scroll pane's row header.
 */
public class Frame_DR_SNC extends JInternalFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;

	CHPrint print_handler;
	String tag = "";
	/**
	 * Page height: 0 until getSize has sized the blocks, then reused.
	 */
	int h = 0;

	private JScrollPane jScrollPane_DR_SNC, jScrollPane_Balanco;
	private JTable jTable_DR_SNC, jTable_Balanco;

	public Frame_DR_SNC()
	{
		JPanel c = Frame_DadosAccao.pagina(this, "DEMONSTRAÇÃO DE RESULTADOS E BALANÇO");
		jScrollPane_DR_SNC = quadro(c, "Demonstração de Resultados", 50, "DR_SNC", () -> CBData.DR_SNC);
		jTable_DR_SNC = (JTable) jScrollPane_DR_SNC.getViewport().getView();
		// 765 is only a first position; getSize moves this block to sit right under the first one.
		jScrollPane_Balanco = quadro(c, "Balanço", 765, "Balanco", () -> CBData.Balanco_SNC);
		jTable_Balanco = (JTable) jScrollPane_Balanco.getViewport().getView();
	}

	/**
	 * A block with a fixed table. The labels (column conta_d, hidden in the table) are read from
	 * the data object d, once CBData exists, into a 240 px row header.
	 */
	private JScrollPane quadro(JPanel c, String titulo, int y, String nome, Supplier<CBTabela> d)
	{
		JPanel p = Frame_DadosAccao.bloco(c, titulo, y, 700);
		JScrollPane sp = new JScrollPane();
		// 650 high at first; ajustar later sets the height that shows every row.
		sp.setBounds(new Rectangle(15, 35, fmeApp.width - 90, 650));
		// No vertical scroll bar: the block is made tall enough for all rows instead.
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		JTable t = Frame_DadosAccao.tabela(sp, nome);
		sp.setViewportView(t);
		JTable rh = new JTable(new AbstractTableModel()
		{
			private static final long serialVersionUID = 1L;

			public int getRowCount() { return t.getRowCount(); }
			public int getColumnCount() { return 1; }
			// The Supplier is read on every call, so the labels show once the data object is set,
			// and "" before.
			public Object getValueAt(int r, int col) { return d.get() == null ? "" : d.get().getColValue("conta_d", r); }
		})
		{
			private static final long serialVersionUID = 1L;

			// Uses the main table's row height so each label stays level with its row.
			public int getRowHeight() { return t.getRowHeight(); }

			public String getToolTipText(MouseEvent e)
			{
				int r = rowAtPoint(e.getPoint());
				// Shows the full label of the row under the mouse as a tooltip, and none outside
				// any row.
				return r < 0 ? null : (String) getValueAt(r, 0);
			}
		};
		// Setting any tooltip text, even "", registers the table with the tooltip manager, so
		// getToolTipText(MouseEvent) gets asked.
		rh.setToolTipText("");
		rh.setFocusable(false);
		rh.setRowSelectionAllowed(false);
		rh.setBackground(new Color(245, 245, 245));
		rh.setFont(fmeComum.letra);
		rh.setPreferredScrollableViewportSize(new Dimension(240, 0));
		sp.setRowHeaderView(rh);
		sp.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, new JLabel("Rubricas", SwingConstants.CENTER));
		p.add(sp);
		return sp;
	}

	/**
	 * Each block grows to show its whole table (known once the data has filled it); sized once.
	 */
	public Dimension getSize()
	{
		// Waits until the Balanço has rows. The DR block is sized from y=50 and the y it returns
		// places the Balanço: if the DR table needs 503 px, the Balanço goes to 50+503+65=618.
		if (h == 0 && jTable_Balanco != null && jTable_Balanco.getRowCount() > 0)
			h = Frame_DadosAccao.ajustar(jScrollPane_Balanco, jTable_Balanco,
					Frame_DadosAccao.ajustar(jScrollPane_DR_SNC, jTable_DR_SNC, 50)) - 5;
		// Until the sizing has run, h is 0 and the page reports zero height.
		return new Dimension(fmeApp.width, h);
	}

	public void set_params(String _tag, HashMap Slst_params)
	{
		tag = _tag;
	}

	public JTable getJTable_DR_SNC() { return jTable_DR_SNC; }
	public JScrollPane getJScrollPane_DR_SNC() { return jScrollPane_DR_SNC; }
	public JTable getJTable_Balanco() { return jTable_Balanco; }
	public JScrollPane getJScrollPane_Balanco() { return jScrollPane_Balanco; }

	public void print_page()
	{
		print_handler = Frame_DadosAccao.imprimir(this, tag);
		print_handler.print_page();
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		return print_handler.print(g, pf, pageIndex);
	}

	public void clear_page()
	{
		if (fmeApp.contexto.equals("toolbar"))
		{
			// Both tables are cleared only in the toolbar context.
			CBData.DR_SNC.Clear();
			CBData.Balanco_SNC.Clear();
		}
	}

	public CHValid_Grp validar_pg()
	{
		CHValid_Grp grp = new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		// The page's group holds the Demonstração de Resultados' validation only.
		grp.add_grp(CBData.DR_SNC.validar(null, ""));
		return grp;
	}
}
