/*
 * Builds a page of three list blocks, internal trainers, external trainers and trainees, each made
 * by lista with its table name and add, insert and delete actions that call the matching CBData
 * list. The page has a fixed height, and the table getters read each table back from its scroll
 * pane's viewport. Clearing and validation act on the same three lists, clearing only in the
 * "toolbar" context.
 */
package fme;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

/**
 * Página dos Formadores (internos e externos) e dos Formandos: three list blocks.
 */
public class Frame_Formandos extends JInternalFrame implements Pagina_Base
{
	private static final long serialVersionUID = 1L;

	CHPrint print_handler;
	String tag = "";

	private JScrollPane jScrollPane_FormadoresInt, jScrollPane_FormadoresExt, jScrollPane_Formandos;

	public Frame_Formandos()
	{
		// The lambdas read the CBData list only when a button action runs, not while the page is
		// built.
		JPanel c = Frame_DadosAccao.pagina(this, "FORMADORES E FORMANDOS");
		// Blocks 225 high (175 of list), 15 apart: 50, 290 and 530, the last ending at 755.
		jScrollPane_FormadoresInt = Frame_DadosAccao.lista(c, "Formadores Internos", 50, 175, "FormadoresInt",
				() -> CBData.FormadoresInt.on_add_row(), () -> CBData.FormadoresInt.on_ins_row(),
				() -> CBData.FormadoresInt.on_del_row());
		jScrollPane_FormadoresExt = Frame_DadosAccao.lista(c, "Formadores Externos", 290, 175, "FormadoresExt",
				() -> CBData.FormadoresExt.on_add_row(), () -> CBData.FormadoresExt.on_ins_row(),
				() -> CBData.FormadoresExt.on_del_row());
		jScrollPane_Formandos = Frame_DadosAccao.lista(c, "Formandos", 530, 175, "Formandos",
				() -> CBData.Formandos.on_add_row(), () -> CBData.Formandos.on_ins_row(),
				() -> CBData.Formandos.on_del_row());
		// Many columns: the external trainers' table is about twice the pane's width.
		jScrollPane_FormadoresExt.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
	}

	public Dimension getSize()
	{
		// The last block ends at 755, plus 10 of margin; moving or resizing any block means
		// changing this.
		return new Dimension(fmeApp.width, 765);
	}

	public void set_params(String _tag, HashMap Slst_params)
	{
		tag = _tag;
	}

	public JScrollPane getJScrollPane_FormadoresInt() { return jScrollPane_FormadoresInt; }
	public JScrollPane getJScrollPane_FormadoresExt() { return jScrollPane_FormadoresExt; }
	public JScrollPane getJScrollPane_Formandos() { return jScrollPane_Formandos; }
	/**
	 * The cast requires lista to have put a JTable as the viewport view; anything else throws
	 * ClassCastException.
	 */
	public JTable getJTable_FormadoresInt() { return (JTable) jScrollPane_FormadoresInt.getViewport().getView(); }
	public JTable getJTable_FormadoresExt() { return (JTable) jScrollPane_FormadoresExt.getViewport().getView(); }
	public JTable getJTable_Formandos() { return (JTable) jScrollPane_Formandos.getViewport().getView(); }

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
		// Any other context leaves the three lists untouched.
		if (fmeApp.contexto.equals("toolbar"))
		{
			CBData.FormadoresInt.Clear();
			CBData.FormadoresExt.Clear();
			CBData.Formandos.Clear();
		}
	}

	public CHValid_Grp validar_pg()
	{
		CHValid_Grp grp = new CHValid_Grp(fmeApp.Paginas.getCaption(tag));
		// Each list validates on its own and adds its group in page order.
		grp.add_grp(CBData.FormadoresInt.validar(null));
		grp.add_grp(CBData.FormadoresExt.validar(null));
		grp.add_grp(CBData.Formandos.validar(null));
		return grp;
	}
}
