/*
 * Builds a single-text page for the justification of the incentive and holds the static helpers
 * put, oculta and texto that other pages import to lay out their blocks. texto returns the bottom
 * of the block it builds, which callers chain as the next block's top and keep as their height.
 */
package fme;

import java.awt.*;
import java.awt.print.PageFormat;
import java.util.HashMap;
import javax.swing.*;

import static fme.Frame_DadosAccao.*;

/**
 * Page of a single text (justification of the incentive). Its static helpers build the blocks of
 * the other simple pages (IdProm_3, Evolucao_Visao, PlanoFormacao, Uploads).
 */
public class Frame_Texto1B_1 extends JInternalFrame implements Pagina_Base
{
	CHPrint print_handler;
	String tag = "";
	int h;

	JLabel jLabel_Count = new JLabel();
	private JTextArea jTextArea_Txt = new JTextArea();

	public Frame_Texto1B_1()
	{
		// One block from 50 to 470; getSize then reports 480.
		h = texto(pagina(this, "JUSTIFICAÇÃO DO INCENTIVO"), 50, 420,
			new JLabel("Justificação do incentivo (obrigatória para empresas Não PME)"), jLabel_Count, jTextArea_Txt, 3000);
	}

	JTextArea getJTextArea_Txt()
	{
		return jTextArea_Txt;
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
			CBData.TxtJustifIncentivo.Clear();
		}
	}

	public CHValid_Grp validar_pg()
	{
		CHValid_Grp grp = new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		grp.add_grp(CBData.TxtJustifIncentivo.validar(null, ""));
		return grp;
	}

	static <T extends JComponent> T put(JComponent b, T c, Font f, int x, int y, int w, int h)
	{
		c.setBounds(x, y, w, h);
		c.setFont(f);
		// Check boxes are made non-opaque so the block's background shows through them.
		if (c instanceof JCheckBox) c.setOpaque(false);
		b.add(c);
		return c;
	}

	static JCheckBox oculta()
	{
		JCheckBox c = new JCheckBox();
		c.setVisible(false);
		return c;
	}

	/** A text block: design label, counter (none when null) and the wrapped text area. Returns its bottom. */
	static int texto(JPanel p, int y, int h, JLabel design, JLabel count, JTextArea ta, int limite)
	{
		JPanel b = bloco(p, null, y, h);
		put(b, design, fmeComum.letra_bold, 12, 10, fmeApp.width - 200, 18);
		if (count != null)
		{
			// The counter starts at full, for example "3000/3000" for a limit of 3000.
			count.setText(limite + "/" + limite);
			count.setHorizontalAlignment(SwingConstants.RIGHT);
			put(b, count, fmeComum.letra, fmeApp.width - 175, 10, 100, 18);
		}
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		ta.setMargin(new Insets(5, 5, 5, 5));
		ta.setFont(fmeComum.letra);
		// The scroll pane fills the block below the labels: for h 420 it is 373 high, from 35 to
		// 408, leaving 12 at the bottom; there is no horizontal bar, since lines wrap.
		put(b, new JScrollPane(ta, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),
			fmeComum.letra, 12, 35, fmeApp.width - 84, h - 47);
		return y + h;
	}
}
