package fme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * One action's tab on the ListaAccoes page: the action's trainers and its text. The static
 * builders below are shared by the pages Cursos, Formandos, FSE and DR_SNC.
 */
class Frame_DadosAccao extends JPanel
{
	private static final long serialVersionUID = 1L;

	CBTabela_AccaoFormadores CBData_AccaoFormadores;

	private JScrollPane jScrollPane_Formadores = null;
	private JTable jTable_Formadores = null;
	private JTextArea jTextArea_Texto = null;

	Frame_DadosAccao()
	{
		// 790 wide, so it fits the tab area of the page's tabbed pane (fmeApp.width-100 wide).
		int w = fmeApp.width - 110;
		setLayout(null);
		setBackground(Color.WHITE);
		setPreferredSize(new Dimension(w, 370));

		add(rotulo("Formadores", 15, 10, 300, true));
		botoes(this, w - 125, 11, () -> CBData_AccaoFormadores.on_add_row(),
				() -> CBData_AccaoFormadores.on_ins_row(), () -> CBData_AccaoFormadores.on_del_row());
		add(getJScrollPane_Formadores());

		add(rotulo("Descrição da Ação", 15, 215, 300, true));
		JScrollPane sp = new JScrollPane(getJTextArea_Texto());
		sp.setBounds(new Rectangle(15, 235, w - 30, 120));
		add(sp);
	}

	public JScrollPane getJScrollPane_Formadores()
	{
		if (jScrollPane_Formadores == null)
		{
			jScrollPane_Formadores = new JScrollPane();
			// Bounds before the table, which reads this pane's width.
			jScrollPane_Formadores.setBounds(new Rectangle(15, 35, fmeApp.width - 140, 170));
			jScrollPane_Formadores.setViewportView(getJTable_Formadores());
		}
		return jScrollPane_Formadores;
	}

	public JTable getJTable_Formadores()
	{
		if (jTable_Formadores == null)
			jTable_Formadores = tabela(jScrollPane_Formadores, "Formadores");
		return jTable_Formadores;
	}

	public JTextArea getJTextArea_Texto()
	{
		if (jTextArea_Texto == null)
		{
			jTextArea_Texto = new JTextArea();
			jTextArea_Texto.setLineWrap(true);
			jTextArea_Texto.setWrapStyleWord(true);
			jTextArea_Texto.setMargin(new Insets(5, 5, 5, 5));
		}
		return jTextArea_Texto;
	}

	/**
	 * A list's JTable_Tip, sized on sp (whose bounds must be set): like the actions' table, it
	 * reports each new selection to its data object.
	 */
	static JTable_Tip tabela(JScrollPane sp, String nome)
	{
		JTable_Tip t = new JTable_Tip(45, sp.getWidth())
		{
			private static final long serialVersionUID = 1L;

			public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
			{
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
				if (getModel() instanceof CHTabela handler)
					handler.d.on_row(handler.j.getSelectedRow());
			}
		};
		t.setName(nome);
		return t;
	}

	/**
	 * The Nova / Inserir / Apagar Linha buttons, 40 apart from x; r holds their three actions.
	 */
	static void botoes(JComponent p, int x, int y, Runnable... r)
	{
		ImageIcon[] ic = {fmeComum.novaLinha, fmeComum.inserirLinha, fmeComum.apagarLinha};
		String[] tip = {"Nova Linha", "Inserir Linha", "Apagar Linha"};
		for (int i = 0; i < 3; i++)
		{
			Runnable a = r[i];
			JButton b = new JButton(ic[i]);
			b.setToolTipText(tip[i]);
			b.setBounds(new Rectangle(x + 40 * i, y, 30, 22));
			b.addActionListener(e -> a.run());
			p.add(b);
		}
	}

	static JLabel rotulo(String s, int x, int y, int w, boolean bold)
	{
		JLabel l = new JLabel(s);
		l.setBounds(new Rectangle(x, y, w, 18));
		l.setFont(bold ? fmeComum.letra_bold : fmeComum.letra);
		return l;
	}

	/**
	 * Makes f a page (white, null layout, title and logo) and returns its content pane.
	 */
	static JPanel pagina(JInternalFrame f, String titulo)
	{
		JPanel c = new JPanel(null);
		c.setBackground(Color.WHITE);
		c.add(new LabelTitulo(titulo));
		c.add(new Label2020());
		f.setContentPane(c);
		f.setResizable(false);
		f.setBorder(null);
		return c;
	}

	/**
	 * A titled block of a page at (15, y), fmeApp.width-60 wide.
	 */
	static JPanel bloco(JComponent pai, String titulo, int y, int h)
	{
		JPanel p = new JPanel(null);
		p.setOpaque(false);
		p.setBorder(fmeComum.blocoBorder);
		p.setBounds(new Rectangle(15, y, fmeApp.width - 60, h));
		p.add(rotulo(titulo, 12, 10, 500, true));
		pai.add(p);
		return p;
	}

	/**
	 * A list block: title, row buttons (r) and, at (15, 35), a scroll pane sh high holding the
	 * list's table.
	 */
	static JScrollPane lista(JComponent pai, String titulo, int y, int sh, String nome, Runnable... r)
	{
		JPanel p = bloco(pai, titulo, y, sh + 50);
		botoes(p, fmeApp.width - 185, 11, r);
		JScrollPane sp = new JScrollPane();
		sp.setBounds(new Rectangle(15, 35, fmeApp.width - 90, sh));
		sp.setViewportView(tabela(sp, nome));
		p.add(sp);
		return sp;
	}

	/**
	 * Height that shows the whole of a fixed table (its columns fit the width): header and every row.
	 */
	static int altura(JTable t)
	{
		return t.getTableHeader().getPreferredSize().height + t.getRowCount() * t.getRowHeight() + 3;
	}

	/**
	 * Sizes sp and its block (placed at y) to show all of t; returns the next block's y.
	 */
	static int ajustar(JScrollPane sp, JTable t, int y)
	{
		int s = altura(t);
		sp.setSize(fmeApp.width - 90, s);
		sp.getParent().setBounds(new Rectangle(15, y, fmeApp.width - 60, s + 50));
		return y + s + 65;
	}

	/**
	 * The print handler of page f, ready: the caller keeps it, then calls its print_page().
	 */
	static CHPrint imprimir(JInternalFrame f, String tag)
	{
		CHPrint p = new CHPrint(f);
		p.start();
		p.scaleToWidth((int) (1.05 * (fmeApp.width - 60)));
		p.margem_y = 50;
		p.header = _lib.get_titulo(fmeApp.Paginas.getCaption(tag));
		p.footer_medida = fmeComum.title;
		return p;
	}
}
