package fme;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.HashMap;

/**
 * What the main window asks of every page.
 */
interface Pagina_Base extends Printable
{
	public void set_params(String tag, HashMap params);
	public void print_page();
	public int print(Graphics g, PageFormat pf, int pageIndex);
	public void clear_page();
	public CHValid_Grp validar_pg();
}
