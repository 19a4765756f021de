package fme;

import java.awt.*;
import java.awt.print.PageFormat;
import java.util.HashMap;
import javax.swing.*;

import static fme.Frame_Texto1B_1.*;

/**
 * Page of the promoter: size of the company, start of activity, establishments and the
 * eligibility declarations.
 */
public class Frame_IdProm_3 extends JInternalFrame implements Pagina_Base
{
	CHPrint print_handler;
	String tag = "";
	int h;

	JCheckBox jCheckBox_DimensaoClear = oculta();
	private JCheckBox jCheckBox_Micro = new JCheckBox("Micro");
	private JCheckBox jCheckBox_Pequena = new JCheckBox("Pequena");
	private JCheckBox jCheckBox_Media = new JCheckBox("Média");
	private JCheckBox jCheckBox_NaoPME = new JCheckBox("Não PME");
	private JTextField jTextField_DtInicioAct = new JTextField();
	private JScrollPane jScrollPane_Estabs = new JScrollPane();
	private JTable_Tip jTable_Estabs;
	private JCheckBox jCheckBox_Eleg4 = new JCheckBox("<html>A empresa declara ter a situação tributária e contributiva regularizada perante a Autoridade Tributária e a Segurança Social.</html>");
	private JCheckBox jCheckBox_Eleg12 = new JCheckBox("<html>A empresa declara dispor de contabilidade organizada, nos termos da legislação aplicável, certificada por contabilista certificado.</html>");
	private JCheckBox jCheckBox_Eleg13 = new JCheckBox("<html>A empresa declara não ter salários em atraso e não ser considerada empresa em dificuldade, nos termos da regulamentação europeia.</html>");

	public Frame_IdProm_3()
	{
		JPanel p = pagina(this, "PROMOTOR");
		Font f = fmeComum.letra;

		JPanel b = bloco(p, 50, 100, "Dimensão da empresa");
		JCheckBox[] dim = {jCheckBox_Micro, jCheckBox_Pequena, jCheckBox_Media, jCheckBox_NaoPME};
		for (int i = 0; i < 4; i++) put(b, dim[i], f, 30 + 150 * i, 35, 130, 20);
		put(b, new JLabel("Data de início de atividade"), fmeComum.letra_bold, 12, 68, 200, 18);
		put(b, jTextField_DtInicioAct, f, 215, 67, 90, 20).setHorizontalAlignment(SwingConstants.CENTER);
		put(b, new JLabel("(AAAA-MM-DD)"), f, 315, 68, 120, 18);

		b = bloco(p, 160, 230, "Estabelecimentos");
		String[] dicas = {"Nova Linha", "Inserir Linha", "Apagar Linha"};
		ImageIcon[] icones = {fmeComum.novaLinha, fmeComum.inserirLinha, fmeComum.apagarLinha};
		for (int i = 0; i < 3; i++)
		{
			JButton bt = new JButton(icones[i]);
			bt.setToolTipText(dicas[i]);
			bt.setBounds(fmeApp.width - 185 + 40 * i, 11, 30, 22);
			int k = i;
			bt.addActionListener(e -> {
				if (k == 0) CBData.Estabs.on_add_row();
				else if (k == 1) CBData.Estabs.on_ins_row();
				else CBData.Estabs.on_del_row();
			});
			b.add(bt);
		}
		// The table reads the scroll pane's width, so the bounds come first.
		jScrollPane_Estabs.setBounds(15, 35, fmeApp.width - 90, 180);
		jTable_Estabs = new JTable_Tip(45, jScrollPane_Estabs.getWidth())
		{
			private static final long serialVersionUID = 1L;

			public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
			{
				super.changeSelection(rowIndex, columnIndex, toggle, extend);
				CHTabela handler = (CHTabela) this.getModel();
				handler.d.on_row(handler.j.getSelectedRow());
			}
		};
		jScrollPane_Estabs.setViewportView(jTable_Estabs);
		jScrollPane_Estabs.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		jScrollPane_Estabs.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		b.add(jScrollPane_Estabs);

		b = bloco(p, 400, 185, "Declarações de elegibilidade");
		JCheckBox[] decl = {jCheckBox_Eleg4, jCheckBox_Eleg12, jCheckBox_Eleg13};
		for (int i = 0; i < 3; i++) put(b, decl[i], f, 20, 35 + 48 * i, fmeApp.width - 110, 44);
		h = 585;
	}

	JCheckBox getJCheckBox_Micro()
	{
		return jCheckBox_Micro;
	}

	JCheckBox getJCheckBox_Pequena()
	{
		return jCheckBox_Pequena;
	}

	JCheckBox getJCheckBox_Media()
	{
		return jCheckBox_Media;
	}

	JCheckBox getJCheckBox_NaoPME()
	{
		return jCheckBox_NaoPME;
	}

	JTextField getJTextField_DtInicioAct()
	{
		return jTextField_DtInicioAct;
	}

	JScrollPane getJScrollPane_Estabs()
	{
		return jScrollPane_Estabs;
	}

	JTable getJTable_Estabs()
	{
		return jTable_Estabs;
	}

	JCheckBox getJCheckBox_Eleg4()
	{
		return jCheckBox_Eleg4;
	}

	JCheckBox getJCheckBox_Eleg12()
	{
		return jCheckBox_Eleg12;
	}

	JCheckBox getJCheckBox_Eleg13()
	{
		return jCheckBox_Eleg13;
	}

	public Dimension getSize()
	{
		return new Dimension(fmeApp.width, h + 10);
	}

	public void set_params(String _tag, HashMap Slst_params)
	{
		tag = _tag;
	}

	public void print_page()
	{
		print_handler = prep_print(this, tag);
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
			CBData.Dimensao.Clear();
			CBData.Promotor.Clear();
			CBData.Estabs.Clear();
			CTabelas.EstabsF1.refresh();
			CBData.Decl.Clear();
			CBData.Uploads.update_aplicaveis();
		}
	}

	public CHValid_Grp validar_pg()
	{
		CHValid_Grp grp = new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		grp.add_grp(CBData.Dimensao.validar(null, ""));
		return grp;
	}
}
