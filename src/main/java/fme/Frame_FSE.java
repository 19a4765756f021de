/*
 * Lays out a budget page of two blocks: a table bound by name to "FSE" and a row of four project
 * fields below it. The project block's final place depends on the table's filled height, so
 * getSize moves it the first time the table has rows and then keeps that height. Dates are typed
 * in, while the investment and eligible amounts are shown only, neither editable nor focusable.
 * print_page must run before print, which uses the CHPrint it creates.
 */
package fme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Página do Orçamento: the budget table (14 fixed rows) and the project's dates and amounts.
 */
public class Frame_FSE extends JInternalFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;

	CHPrint print_handler;
	String tag = "";
	/**
	 * 0 means not yet sized; getSize sets it once and never resets it.
	 */
	int h = 0;

	private JPanel jPanel_Projeto;
	private JScrollPane jScrollPane_FSE;
	private JTable jTable_FSE;
	private JTextField jTextField_DtInicio, jTextField_DtFim, jTextField_Investimento, jTextField_Elegivel;

	public Frame_FSE()
	{
		JPanel c = Frame_DadosAccao.pagina(this, "ORÇAMENTO");
		JPanel p = Frame_DadosAccao.bloco(c, "Orçamento do Projeto de Formação", 50, 250);
		jScrollPane_FSE = new JScrollPane();
		jScrollPane_FSE.setBounds(new Rectangle(15, 35, fmeApp.width - 90, 200));
		jScrollPane_FSE.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		jTable_FSE = Frame_DadosAccao.tabela(jScrollPane_FSE, "FSE");
		jScrollPane_FSE.setViewportView(jTable_FSE);
		p.add(jScrollPane_FSE);

		jPanel_Projeto = Frame_DadosAccao.bloco(c, "Dados do Projeto", 315, 75);
		// Each label starts at x and its field right after it at x+lw, so "Data de Início" spans
		// 15 to 110 and its field 110 to 200.
		jTextField_DtInicio = campo("Data de Início", 15, 95, 90);
		jTextField_DtFim = campo("Data de Fim", 220, 80, 90);
		jTextField_Investimento = campo("Investimento", 410, 90, 110);
		jTextField_Elegivel = campo("Elegível", 630, 60, 110);
		for (JTextField t : new JTextField[] {jTextField_DtInicio, jTextField_DtFim})
		{
			t.setToolTipText("AAAA-MM-DD");
			t.setHorizontalAlignment(SwingConstants.CENTER);
		}
		for (JTextField t : new JTextField[] {jTextField_Investimento, jTextField_Elegivel})
		{
			t.setEditable(false);
			t.setFocusable(false);
			t.setHorizontalAlignment(SwingConstants.RIGHT);
		}
	}

	/**
	 * Needs jPanel_Projeto to exist, since both label and field are added to it; all sit on the
	 * row at y 40, fields 18 high.
	 */
	private JTextField campo(String s, int x, int lw, int w)
	{
		JTextField t = new JTextField();
		jPanel_Projeto.add(Frame_DadosAccao.rotulo(s, x, 40, lw, false));
		t.setBounds(new Rectangle(x + lw, 40, w, 18));
		jPanel_Projeto.add(t);
		return t;
	}

	/**
	 * The budget block grows to show the whole table (known once the data has filled it); the
	 * project block follows it. Sized once, when the rows exist.
	 */
	public Dimension getSize()
	{
		// Until data fills the table, getSize returns height 0 and retries on every call.
		if (h == 0 && jPanel_Projeto != null && jTable_FSE.getRowCount() > 0)
		{
			int y = Frame_DadosAccao.ajustar(jScrollPane_FSE, jTable_FSE, 50);
			jPanel_Projeto.setLocation(15, y);
			// The project block is 75 high, plus 10 of margin below it.
			h = y + 85;
		}
		return new Dimension(fmeApp.width, h);
	}

	public void set_params(String _tag, HashMap Slst_params)
	{
		tag = _tag;
	}

	public JTable getJTable_FSE() { return jTable_FSE; }
	public JScrollPane getJScrollPane_FSE() { return jScrollPane_FSE; }
	public JTextField getJTextField_DtInicio() { return jTextField_DtInicio; }
	public JTextField getJTextField_DtFim() { return jTextField_DtFim; }
	public JTextField getJTextField_Investimento() { return jTextField_Investimento; }
	public JTextField getJTextField_Elegivel() { return jTextField_Elegivel; }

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
			CBData.FSE.Clear();
			CBData.DadosProjecto.Clear();
		}
	}

	public CHValid_Grp validar_pg()
	{
		CHValid_Grp grp = new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		grp.add_grp(CBData.FSE.validar(null));
		return grp;
	}
}
