/*
 * Starts the application. criar builds every page into a registry keyed by tag and then starts the
 * data objects. main builds, on the Swing thread, a window with a toolbar, a list of page captions
 * and a scrolling area that shows one page. Selecting in the list calls mostrar, which swaps the
 * chosen page into the area, and each toolbar button calls comando, which dispatches on the button
 * text to CBData and to the current page. contexto and CBData.clear_pg are shared flags that
 * comando sets only while clearing a page and resets afterwards.
 */
package fme;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The start: the pages, then the data objects, then the main window with the list of pages and the
 * toolbar.
 */
public class fmeApp
{
	static int width = 900;
	/**
	 * Holds "toolbar" only during "Limpar página"; pages check it before clearing.
	 */
	static String contexto = "";
	static PageRegistry Paginas;

	static JFrame janela;
	static JPanel area = new JPanel(null);
	static JList<String> lista;
	/**
	 * The page last shown by mostrar, which "Limpar página" and "Imprimir" act on.
	 */
	static Pagina_Base atual;

	static class PageRegistry
	{
		/**
		 * Insertion order is the order of the list and of tag(i), so list index i and registry
		 * index i name the same page.
		 */
		LinkedHashMap<String, Pagina_Base> paginas = new LinkedHashMap<String, Pagina_Base>();
		HashMap<String, String> captions = new HashMap<String, String>();

		void add(String tag, String caption, Pagina_Base p)
		{
			// Gives each page its tag, with an empty parameter map, before storing it.
			p.set_params(tag, new HashMap());
			paginas.put(tag, p);
			captions.put(tag, caption);
		}

		Pagina_Base getPage(String tag)
		{
			return paginas.get(tag);
		}

		String getCaption(String tag)
		{
			return captions.get(tag);
		}
	}

	/**
	 * Creates the pages and then the data objects, as the start does; shows nothing.
	 */
	static void criar()
	{
		// Creates a new registry on each call, so calling criar again, as the tests do, starts
		// from fresh pages.
		Paginas = new PageRegistry();
		Paginas.add("IdProm_3", "Promotor", new Frame_IdProm_3());
		Paginas.add("Evolucao_Visao", "Evolução e Visão", new Frame_Evolucao_Visao());
		Paginas.add("PlanoFormacao", "Plano de Formação", new Frame_PlanoFormacao());
		Paginas.add("Cursos", "Cursos", new Frame_Cursos());
		Paginas.add("Formandos", "Formadores e Formandos", new Frame_Formandos());
		Paginas.add("ListaAccoes", "Ações de Formação", new Frame_ListaAccoes());
		Paginas.add("FSE", "Orçamento", new Frame_FSE());
		Paginas.add("DR_SNC", "Demonstração de Resultados e Balanço", new Frame_DR_SNC());
		Paginas.add("TxtJustifIncentivo", "Justificação do Incentivo", new Frame_Texto1B_1());
		Paginas.add("Uploads", "Documentos para Upload", new Frame_Uploads());
		// Runs after every page exists; the tests find the data objects attached to these pages'
		// tables and fields.
		CBData.start();
	}

	static String tag(int i)
	{
		// Indexes into the keys in registration order, so tag(0) is "IdProm_3".
		return (String) Paginas.paginas.keySet().toArray()[i];
	}

	static void mostrar(int i)
	{
		atual = Paginas.getPage(tag(i));
		JInternalFrame f = (JInternalFrame) atual;
		((BasicInternalFrameUI) f.getUI()).setNorthPane(null);
		f.setVisible(true);
		area.removeAll();
		area.add(f);
		f.setBounds(0, 0, width, f.getSize().height);
		// Makes the area as tall as the page, so the surrounding scroll pane can scroll through
		// it.
		area.setPreferredSize(new Dimension(width, f.getSize().height));
		area.revalidate();
		area.repaint();
	}

	/**
	 * Validar: every page's errors and warnings, or that there are none.
	 */
	static String validar()
	{
		String s = "";
		for (Pagina_Base p : Paginas.paginas.values())
			s += p.validar_pg().texto("");
		return s.length() > 0 ? s : "Não foram encontrados erros nem avisos.";
	}

	static void comando(String c)
	{
		try
		{
			if (c.equals("Novo")) CBData.clear_all();
			if (c.matches("Abrir|Importar dados SGO|Gravar"))
			{
				JFileChooser fc = new JFileChooser();
				fc.setFileFilter(new FileNameExtensionFilter("Candidatura (*.xml)", "xml"));
				// Cancelling the dialog returns before any file work; the finally block still
				// runs.
				if ((c.equals("Gravar") ? fc.showSaveDialog(janela) : fc.showOpenDialog(janela)) != JFileChooser.APPROVE_OPTION) return;
				File f = fc.getSelectedFile();
				// A name without a point gets ".xml", so "cand" is saved as "cand.xml" while
				// "cand.v2" is kept as it is.
				if (c.equals("Gravar")) CBData.gravar(f.getName().contains(".") ? f : new File(f.getPath() + ".xml"));
				if (c.equals("Abrir")) CBData.abrir(f);
				if (c.equals("Importar dados SGO")) CBData.importar_sgo(f);
			}
			if (c.equals("Limpar página"))
			{
				// Both flags stay set until the finally block, so the page's clear and the calls
				// that follow all run in the toolbar context.
				contexto = "toolbar";
				CBData.clear_pg = true;
				atual.clear_page();
				// Runs after the page's clear, so refresh and the recalculations below work on the
				// data the clear left.
				CBData.refresh();
				CBData.Uploads.update_aplicaveis();
				CBData.ListaAccoes.calc_fse();
				CBData.ListaAccoes.calc_localizacao();
			}
			if (c.equals("Validar"))
			{
				JTextArea t = new JTextArea(validar(), 25, 80);
				t.setEditable(false);
				JOptionPane.showMessageDialog(janela, new JScrollPane(t), "Validar", JOptionPane.INFORMATION_MESSAGE);
			}
			if (c.equals("Imprimir")) atual.print_page();
		}
		catch (Exception e)
		{
			// An exception from any command ends here and is shown with the command as the dialog
			// title.
			JOptionPane.showMessageDialog(janela, "Não foi possível ler ou gravar o ficheiro:\n" + e.getMessage(), c,
				JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			contexto = "";
			CBData.clear_pg = false;
			area.repaint();
		}
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(() -> {
			criar();
			janela = new JFrame(fmeComum.title);
			JToolBar tb = new JToolBar();
			// Each button's text is the command string passed to comando, so these texts must
			// match the comparisons in comando.
			for (String c : new String[] {"Novo", "Abrir", "Importar dados SGO", "Gravar", "Limpar página", "Validar", "Imprimir"})
			{
				JButton b = new JButton(c);
				b.addActionListener(e -> comando(c));
				tb.add(b);
			}
			// The list shows captions in registry order, which mostrar relies on when it maps the
			// selected index to a tag.
			lista = new JList<String>(Paginas.paginas.keySet().stream().map(Paginas::getCaption).toArray(String[]::new));
			lista.addListSelectionListener(e -> mostrar(lista.getSelectedIndex()));
			JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(lista), new JScrollPane(area));
			sp.setDividerLocation(250);
			janela.add(tb, BorderLayout.NORTH);
			janela.add(sp, BorderLayout.CENTER);
			janela.setSize(width + 290, 900);
			janela.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// Selecting the first entry fires the listener, so the first page is in place before
			// the window appears.
			lista.setSelectedIndex(0);
			janela.setVisible(true);
		});
	}
}
