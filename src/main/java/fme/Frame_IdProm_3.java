/*
 * Builds the promoter page from three blocks: company size with its start-of-activity date, the
 * establishments list, and three eligibility declarations, placed with put, bloco and lista. The
 * page height is fixed at the bottom of the last block. Clearing empties four data sets in the
 * "toolbar" context, while validar_pg checks only the size data. print works only after print_page
 * has made the CHPrint.
 */
package fme;

import java.awt.*;
import java.awt.print.PageFormat;
import java.util.HashMap;
import javax.swing.*;

import static fme.Frame_DadosAccao.*;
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

	/**
	 * Made invisible by oculta and not added to any panel in this class.
	 */
	JCheckBox jCheckBox_DimensaoClear = oculta();
	private JCheckBox jCheckBox_Micro = new JCheckBox("Micro");
	private JCheckBox jCheckBox_Pequena = new JCheckBox("Pequena");
	private JCheckBox jCheckBox_Media = new JCheckBox("Média");
	private JCheckBox jCheckBox_NaoPME = new JCheckBox("Não PME");
	private JTextField jTextField_DtInicioAct = new JTextField();
	private JScrollPane jScrollPane_Estabs;
	private JTable_Tip jTable_Estabs;
	private JCheckBox jCheckBox_Eleg4 = new JCheckBox("<html>A empresa declara ter a situação tributária e contributiva regularizada perante a Autoridade Tributária e a Segurança Social.</html>");
	private JCheckBox jCheckBox_Eleg12 = new JCheckBox("<html>A empresa declara dispor de contabilidade organizada, nos termos da legislação aplicável, certificada por contabilista certificado.</html>");
	private JCheckBox jCheckBox_Eleg13 = new JCheckBox("<html>A empresa declara não ter salários em atraso e não ser considerada empresa em dificuldade, nos termos da regulamentação europeia.</html>");

	public Frame_IdProm_3()
	{
		JPanel p = pagina(this, "PROMOTOR");
		Font f = fmeComum.letra;

		JPanel b = bloco(p, "Dimensão da empresa", 50, 100);
		JCheckBox[] dim = {jCheckBox_Micro, jCheckBox_Pequena, jCheckBox_Media, jCheckBox_NaoPME};
		// Boxes are 130 wide and 150 apart, at x 30, 180, 330 and 480.
		for (int i = 0; i < 4; i++) put(b, dim[i], f, 30 + 150 * i, 35, 130, 20);
		put(b, new JLabel("Data de início de atividade"), fmeComum.letra_bold, 12, 68, 200, 18);
		// put returns the field itself, so its alignment can be set on the same line.
		put(b, jTextField_DtInicioAct, f, 215, 67, 90, 20).setHorizontalAlignment(SwingConstants.CENTER);
		put(b, new JLabel("(AAAA-MM-DD)"), f, 315, 68, 120, 18);

		jScrollPane_Estabs = lista(p, "Estabelecimentos", 160, 180, "Estabs", () -> CBData.Estabs.on_add_row(),
			() -> CBData.Estabs.on_ins_row(), () -> CBData.Estabs.on_del_row());
		// The cast needs lista to have made a JTable_Tip as the viewport view.
		jTable_Estabs = (JTable_Tip) jScrollPane_Estabs.getViewport().getView();

		b = bloco(p, "Declarações de elegibilidade", 400, 185);
		JCheckBox[] decl = {jCheckBox_Eleg4, jCheckBox_Eleg12, jCheckBox_Eleg13};
		// Rows are 48 apart at y 35, 83 and 131; each is 44 high so its HTML text can wrap to two
		// lines, the last ending at 175 inside the 185 block.
		for (int i = 0; i < 3; i++) put(b, decl[i], f, 20, 35 + 48 * i, fmeApp.width - 110, 44);
		// 400 + 185, the bottom of the declarations block; getSize adds 10.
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
		print_handler = imprimir(this, tag);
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
			CBData.Decl.Clear();
		}
	}

	public CHValid_Grp validar_pg()
	{
		CHValid_Grp grp = new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		grp.add_grp(CBData.Dimensao.validar(null, ""));
		return grp;
	}
}
