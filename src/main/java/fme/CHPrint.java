package fme;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Prints a page through java.awt.print, scaled to width, continued on as many sheets as it needs,
 * with header (top) and footer (bottom) on every sheet.
 */
class CHPrint
{
	JInternalFrame page;
	PrinterJob job;
	PageFormat pf;
	double scale = 1;
	int margem_y = 30;
	String header = "";
	String footer_medida = "";

	CHPrint(JInternalFrame _page)
	{
		page = _page;
	}

	void start()
	{
		job = PrinterJob.getPrinterJob();
		pf = job.defaultPage();
	}

	void scaleToWidth(int w)
	{
		scale = pf.getImageableWidth() / w;
	}

	void print_page()
	{
		if (job.getPrintService() == null)
		{
			JOptionPane.showMessageDialog(null, "Não existe nenhuma impressora instalada.", "Imprimir", JOptionPane.WARNING_MESSAGE);
			return;
		}
		job.setPrintable((Printable) page, pf);
		try
		{
			if (job.printDialog()) job.print();
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(null, e.toString(), "Imprimir", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Draws sheet i: the slice of the page that falls on it, or NO_SUCH_PAGE past the last one.
	 */
	int print(Graphics g, PageFormat pf, int i)
	{
		int alto = page.getSize().height;
		double corpo = (pf.getImageableHeight() - 2 * margem_y) / scale;
		if (i * corpo >= alto) return Printable.NO_SUCH_PAGE;
		if (page.getContentPane().getWidth() == 0) page.getContentPane().setSize(fmeApp.width, alto);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.translate(pf.getImageableX(), pf.getImageableY());
		g2.setFont(new Font("Dialog", Font.PLAIN, 9));
		g2.drawString(header, 0, margem_y / 2);
		g2.drawString(footer_medida + "  -  " + (i + 1), 0, (int) pf.getImageableHeight() - margem_y / 3);
		g2.translate(0, margem_y);
		g2.clipRect(0, 0, (int) pf.getImageableWidth(), (int) (corpo * scale));
		g2.scale(scale, scale);
		g2.translate(0, -i * corpo);
		page.getContentPane().printAll(g2);
		g2.dispose();
		return Printable.PAGE_EXISTS;
	}
}
