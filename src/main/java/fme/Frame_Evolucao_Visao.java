/*
 * Builds a page of two stacked text blocks, the company's evolution above its strategic vision,
 * and sizes itself from the bottom of the last block. print_page makes the CHPrint that print then
 * uses, so print works only after print_page. Clearing and validation act on the two stored texts,
 * TxtEvolucao and TxtVisao.
 */
package fme;

import java.awt.*;
import java.awt.print.PageFormat;
import java.util.HashMap;
import javax.swing.*;

import static fme.Frame_DadosAccao.*;
import static fme.Frame_Texto1B_1.*;

/**
 * Page of the company's evolution and strategic vision texts.
 */
public class Frame_Evolucao_Visao extends JInternalFrame implements Pagina_Base
{
	CHPrint print_handler;
	String tag = "";
	int h;

	JLabel jLabel_Design_1 = new JLabel("Evolução da empresa nos últimos anos");
	JLabel jLabel_Design_2 = new JLabel("Visão estratégica");
	JLabel jLabel_Count_1 = new JLabel();
	JLabel jLabel_Count_2 = new JLabel();
	private JTextArea jTextArea_Txt_1 = new JTextArea();
	private JTextArea jTextArea_Txt_2 = new JTextArea();

	public Frame_Evolucao_Visao()
	{
		JPanel p = pagina(this, "EVOLUÇÃO E VISÃO ESTRATÉGICA");
		h = texto(p, 50, 320, jLabel_Design_1, jLabel_Count_1, jTextArea_Txt_1, 3000);
		// The second block starts 10 below the first: 50+320 gives 370, so it spans 380 to 660 and
		// getSize reports 670.
		h = texto(p, h + 10, 280, jLabel_Design_2, jLabel_Count_2, jTextArea_Txt_2, 2000);
	}

	JTextArea getjTextArea_Txt_1()
	{
		return jTextArea_Txt_1;
	}

	JTextArea getjTextArea_Txt_2()
	{
		return jTextArea_Txt_2;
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
		// Only the "toolbar" context empties the data; any other context leaves it as it is.
		if (fmeApp.contexto.equals("toolbar"))
		{
			CBData.TxtEvolucao.Clear();
			CBData.TxtVisao.Clear();
		}
	}

	public CHValid_Grp validar_pg()
	{
		CHValid_Grp grp = new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		grp.add_grp(CBData.TxtEvolucao.validar(null, ""));
		grp.add_grp(CBData.TxtVisao.validar(null, ""));
		return grp;
	}
}
