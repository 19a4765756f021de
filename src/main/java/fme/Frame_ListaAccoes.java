/*
 * Builds a Swing page for a list of training actions, with absolute positioning throughout. The
 * top block holds a table with new, insert and delete buttons. A summary panel shows the number,
 * designation and description fields, and a tabbed pane holds one Frame_DadosAccao per action,
 * added through nova_pagina. Every component comes from a lazy getter, so the constructor's call
 * to initialize builds the whole tree once. Selecting a table row forwards the row index to the
 * table model. Printing, clearing and validation act on CBData.ListaAccoes.
 */
package fme;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Página com os dados da Ação
 */
public class Frame_ListaAccoes extends JInternalFrame implements Pagina_Base
{
	/**
	 * Replaced on each print_page call; print delegates to it, so print_page has to run before
	 * print.
	 */
	CHPrint		print_handler;

	private JPanel jContentPane = null;
	private JLabel jLabel_Titulo = null;
	private JLabel jLabel_PT2020 = null;
	
	private JPanel jPanel_Accoes = null;
	private JLabel jLabel_Accoes = null;
	private JLabel jLabel_Accoes_Linha = null;
	private JScrollPane jScrollPane_Accoes = null;
	private JTable_Tip jTable_Accoes = null;

	public JButton jButton_AccoesAdd = null;
	public JButton jButton_AccoesIns = null;
	public JButton jButton_AccoesDel = null;

	public JPanel jPanel_DadosAccao = null;
	private JLabel jLabel_DadosAccao = null;
	private JLabel jLabel_DadosAccao_Linha = null;

	private JLabel jLabel_N_Design = null;
	public JTextField jTextField_N = null;
	public JTextField jTextField_Design = null;

	private JLabel jLabel_Descricao = null;
	private JScrollPane jScrollPane_Descricao = null;
	private JTextArea jTextArea_Descricao = null;

	public JTabbedPane jTabbedPane = null;

	public Frame_ListaAccoes()
	{
		initialize();
	}
	
	/**
	 * Top and height of the actions block, both set in getJPanel_Accoes and read by getSize.
	 */
	int y=0;
	int h=0;
	/**
	 * Key used with fmeApp.Paginas to look up this page's caption for printing and validation.
	 */
	String tag = "";

	/**
	 * Width is fmeApp.width whatever setSize was given. Height follows the list block: once built,
	 * y=50 and h=905, so 50+905+10 = 965. Before that it is only 10.
	 */
	public Dimension getSize()
	{
		return new Dimension(fmeApp.width, y + h + 10);
	}

	/**
	 * Only the tag is kept; the parameter map is not read.
	 */
	public void set_params(String _tag, HashMap Slst_params)
	{
		tag = _tag;	
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize()
	{
		this.setSize(1070, 1500);
		this.setContentPane(getJContentPane());
		
		this.setResizable(false);
		this.setBorder(null);
		// The null layout means every child below is placed only by its setBounds rectangle.
		this.getContentPane().setLayout(null);
		this.setDebugGraphicsOptions(0);
		this.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		// Built once; later calls return the same panel.
		if (jContentPane == null)
		{
			jLabel_PT2020 = new Label2020();
			jLabel_Titulo = new LabelTitulo("DADOS DO PROJETO");
			
			jContentPane = new JPanel();

			jContentPane.setLayout(null);
			jContentPane.setBackground(Color.WHITE);
			jContentPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

			jContentPane.add(jLabel_Titulo, null);
			jContentPane.add(jLabel_PT2020, null);
			
			jContentPane.add(getJPanel_Accoes(), null);
			jContentPane.add(getJPanel_DadosAccao(), null);
			jContentPane.add(getJTabbedPane(), null);
		}
		return jContentPane;
	}

	
	/**
	 * This method initializes jPanel_Accoes	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getJPanel_Accoes()
	{
		if (jPanel_Accoes == null)
		{
			jButton_AccoesAdd = new JButton(fmeComum.novaLinha);
			jButton_AccoesAdd.addMouseListener(new Frame_ListaAccoes_jButton_AccoesAdd_mouseAdapter(this));
			jButton_AccoesAdd.setToolTipText("Nova Linha");
			// The three buttons sit at fmeApp.width-185, -145 and -105, each 30 wide. This leaves
			// 10-pixel gaps and puts the delete button's right edge at width-75, the same as the
			// table's right edge (15 + width-90).
			jButton_AccoesAdd.setBounds(new Rectangle(fmeApp.width-90-15-80, 11, 30, 22));
			
			jButton_AccoesIns = new JButton(fmeComum.inserirLinha);
			jButton_AccoesIns.addMouseListener(new Frame_ListaAccoes_jButton_AccoesIns_mouseAdapter(this));
			jButton_AccoesIns.setToolTipText("Inserir Linha");
			jButton_AccoesIns.setBounds(new Rectangle(fmeApp.width-90-15-40, 11, 30, 22));
			
			jButton_AccoesDel = new JButton(fmeComum.apagarLinha);
			jButton_AccoesDel.addMouseListener(new Frame_ListaAccoes_jButton_AccoesDel_mouseAdapter(this));
			jButton_AccoesDel.setToolTipText("Apagar Linha");
			jButton_AccoesDel.setBounds(new Rectangle(fmeApp.width-90-15-0, 11, 30, 22));
			
			jLabel_Accoes = new JLabel();
			jLabel_Accoes.setBounds(new Rectangle(12, 10, 294, 18));
			jLabel_Accoes.setText("Lista de Ações");
			jLabel_Accoes.setFont(fmeComum.letra_bold);

			jPanel_Accoes = new JPanel();
			jPanel_Accoes.setLayout(null);
			// Not opaque, so the details panel and the actions' tabs placed inside this area (y 265
			// to 520 and 530 to 930) show through. This panel is added first and paints on top of it.
			jPanel_Accoes.setOpaque(false);
			jPanel_Accoes.setName("Accoes_Quadro");
			y = 50;
			h = 905;
			// The panel's y of 50 matches the y field. With h = 905 the block ends at 955,
			// enclosing the tabbed pane, which ends at 930.
			jPanel_Accoes.setBounds(new Rectangle(15, 50, fmeApp.width-60, h));
			jPanel_Accoes.setBorder(fmeComum.blocoBorder);

			jPanel_Accoes.add(jLabel_Accoes, null);
			jPanel_Accoes.add(jButton_AccoesAdd, null);
			jPanel_Accoes.add(jButton_AccoesIns, null);
			jPanel_Accoes.add(jButton_AccoesDel, null);
			jPanel_Accoes.add(getJScrollPane_Accoes(), null);
		}
		return jPanel_Accoes;
	}

	/**
	 * This method initializes jScrollPane_Accoes	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	public JScrollPane getJScrollPane_Accoes()
	{
		if(jScrollPane_Accoes == null)
		{
			jScrollPane_Accoes = new JScrollPane();
			jScrollPane_Accoes.setName("Accoes_ScrollPane");
			// Bounds are set before the viewport view because getJTable_Accoes reads this scroll
			// pane's width, fmeApp.width-90.
			jScrollPane_Accoes.setBounds(new Rectangle(15, 35, fmeApp.width-90, 160));
			jScrollPane_Accoes.setViewportView(getJTable_Accoes());
			jScrollPane_Accoes.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
			jScrollPane_Accoes.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		}
		return jScrollPane_Accoes;
	}

	/**
	 * This method initializes jTable_Accoes	
	 * 	
	 * @return javax.swing.JTable	
	 */
	public JTable getJTable_Accoes()
	{
		if (jTable_Accoes == null)
		{
			// Reads jScrollPane_Accoes, so the table must first be reached through
			// getJScrollPane_Accoes, which assigns the field before calling here.
			jTable_Accoes = new JTable_Tip (45, jScrollPane_Accoes.getWidth())
		        {
				private static final long serialVersionUID = 1L;

				public void changeSelection(int rowIndex, int columnIndex, 
			             boolean toggle, boolean extend) 
	            		{
			        	// The default selection update runs first, so getSelectedRow below already
			        	// returns the newly chosen row.
			        	super.changeSelection(rowIndex, columnIndex, toggle, extend);
			        	
			        	// The model must be a CHTabela, or this cast fails on the first selection.
			        	CHTabela handler = (CHTabela)this.getModel();

			        	// Runs for every selection change, by mouse or keyboard, passing the row
			        	// index to handler.d.on_row.
			        	handler.d.on_row(handler.j.getSelectedRow());
			        }
		        };

			jTable_Accoes.setName("Accoes_Tabela");			
		}
		return jTable_Accoes;
	}

	/**
	 * This method initializes jPanel_DadosAccao	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getJPanel_DadosAccao()
	{
		if (jPanel_DadosAccao == null)
		{
			jLabel_DadosAccao  = new JLabel();
			jLabel_DadosAccao.setText("<html>&nbsp;&nbsp;<strong>Resumo da Ação</strong> <i>(selecione uma linha na tabela para ver o detalhe)</i></html>");
			// The label is 120 pixels narrower than fmeApp.width and sits 10 pixels in from the
			// panel's left, inside a panel that is width-100 wide.
			jLabel_DadosAccao.setBounds(new Rectangle(10, 10, fmeApp.width-70-30-20, 25));
			jLabel_DadosAccao.setBorder(fmeComum.blocoBorder);
			jLabel_DadosAccao.setFont(fmeComum.letra);
			jLabel_DadosAccao.setOpaque(true);
			jLabel_DadosAccao.setBackground(new Color(245,245,245));
			
			jLabel_N_Design  = new JLabel();
			jLabel_N_Design.setBounds(new Rectangle(45, 50, 102, 18));
			jLabel_N_Design.setText("Ação");
			jLabel_N_Design.setFont(fmeComum.letra_bold);
			
			jLabel_Descricao = new JLabel();
			jLabel_Descricao.setBounds(new Rectangle(45, 75, 250, 18));
			jLabel_Descricao.setText("Descrição da Ação de Formação");
			jLabel_Descricao.setFont(fmeComum.letra_bold);
			
			jPanel_DadosAccao = new JPanel();
			jPanel_DadosAccao.setBorder(fmeComum.blocoBorder);
			jPanel_DadosAccao.setLayout(null);
			jPanel_DadosAccao.setOpaque(true);
			jPanel_DadosAccao.setBackground(Color.white);
			// Spans y 265 to 520, below the table, whose scroll pane ends at 50+35+160 = 245.
			jPanel_DadosAccao.setBounds(new Rectangle(35, 265, fmeApp.width-70-30, 255));

			jPanel_DadosAccao.add(jLabel_DadosAccao, null);

			jPanel_DadosAccao.add(jLabel_N_Design,null);
			jPanel_DadosAccao.add(getJTextField_N(), null);
			jPanel_DadosAccao.add(getJTextField_Design(), null);
			
			jPanel_DadosAccao.add(jLabel_Descricao,null);
			jPanel_DadosAccao.add(getJScrollPane_Descricao(), null);
		}
		return jPanel_DadosAccao;
	}

	public JTextField getJTextField_N()
	{
		if (jTextField_N == null)  
		{
			jTextField_N = new JTextField();
			jTextField_N.setBounds(new Rectangle(90, 50, 40, 18));
			// Not focusable, so the user cannot type into it; the field only shows values set
			// through the public reference.
			jTextField_N.setFocusable(false);
			jTextField_N.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return jTextField_N;
	}

	public JTextField getJTextField_Design()
	{
		if (jTextField_Design == null)  
		{
			jTextField_Design = new JTextField();
			jTextField_Design.setBounds(new Rectangle(140, 50, 565, 18));
			// Not focusable, so the user cannot type into it.
			jTextField_Design.setFocusable(false);
		}
		return jTextField_Design;
	}

	/**
	 * This method initializes jScrollPane_Descricao	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	public JScrollPane getJScrollPane_Descricao()
	{
		if (jScrollPane_Descricao == null)
		{
			jScrollPane_Descricao = new JScrollPane();
			jScrollPane_Descricao.setBounds(new Rectangle(45, 95, 660, 120));
			jScrollPane_Descricao.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			jScrollPane_Descricao.setViewportView(getJTextArea_Descricao());
			jScrollPane_Descricao.setPreferredSize(new Dimension(250,250));
		}
		return jScrollPane_Descricao;
	}

	/**
	 * This method initializes jTextArea_Descricao	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	public JTextArea getJTextArea_Descricao()
	{
		if (jTextArea_Descricao == null)
		{
			jTextArea_Descricao = new JTextArea();
			// Word wrapping keeps long descriptions to vertical scrolling only.
			jTextArea_Descricao.setLineWrap(true);
			jTextArea_Descricao.setWrapStyleWord(true);
			jTextArea_Descricao.setMargin(new Insets(5, 5, 5, 5));
			jTextArea_Descricao.setEditable(false);
		}
		return jTextArea_Descricao;
	}

	/**
	 * One tab per action, below the details panel.
	 */
	public JTabbedPane getJTabbedPane()
	{
		if (jTabbedPane == null)
		{
			jTabbedPane = new JTabbedPane();
			// Spans y 530 to 930, below the summary panel.
			jTabbedPane.setBounds(new Rectangle(35, 530, fmeApp.width-70-30, 400));
		}
		return jTabbedPane;
	}

	Frame_DadosAccao nova_pagina(String titulo, int n)
	{
		Frame_DadosAccao pag = new Frame_DadosAccao();
		// The title doubles as the tooltip. n must lie between 0 and the current tab count, or
		// insertTab throws.
		jTabbedPane.insertTab(titulo, null, pag, titulo, n);
		return pag;
	}

	public void print_page()
	{
		String caption =  fmeApp.Paginas.getCaption(tag);
		
		print_handler = new CHPrint(this);
		
		print_handler.start();
		// Scales to 5% wider than the actions block; for example, a 1000-pixel block prints at a
		// width of 1050.
		print_handler.scaleToWidth((int)(1.05 * jPanel_Accoes.getWidth()));
		
		print_handler.margem_y		= 50;
		
		print_handler.header		= _lib.get_titulo(caption);
		
		print_handler.footer_medida	= fmeComum.title;
		
		print_handler.print_page();
	}

	public int print(Graphics g, PageFormat pf, int pageIndex)
	{
		return print_handler.print(g, pf, pageIndex);
	}

	public void clear_page()
	{
		// Data is cleared only when the request comes from the toolbar context; any other context
		// leaves it untouched.
		if (fmeApp.contexto.equals("toolbar"))
		{
			CBData.ListaAccoes.Clear();
			// Clear keeps the first action: its trainers and text are cleared here.
			((CBTabela_AccaoFormadores) CBData.ListaAccoes.Lista_Formadores.elementAt(0)).Clear();
			((CBRegisto_AccaoTexto) CBData.ListaAccoes.Lista_Texto.elementAt(0)).Clear();
			// Shows the cleared first action in the summary.
			CBData.ListaAccoes.on_row(0);
		}
	}
	
	public CHValid_Grp validar_pg()
	{
		// The group is titled with the page caption, so its messages are grouped under this page.
		CHValid_Grp grp =  new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		
		grp.add_grp(CBData.ListaAccoes.validar(null));
		// Each action's trainer table is validated separately and labelled by position: index 0
		// gives " - Ação 1", index 1 gives " - Ação 2".
		for (int i = 0; i < CBData.ListaAccoes.Lista_Formadores.size(); i++)
			grp.add_grp(((CBTabela_AccaoFormadores) CBData.ListaAccoes.Lista_Formadores.elementAt(i))
					.validar(null, " - Ação " + (i + 1)));
		
		return grp;
	}

}
