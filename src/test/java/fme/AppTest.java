/*
 * JUnit 4 tests that rebuild the whole application with fmeApp.criar before each test. They drive
 * it as a user would, through table models, check boxes and record fields, so the data objects'
 * update logic runs. They check that each page is built and joined to its data, that a saved form
 * reopens to the same XML, and that "Novo" empties the form. Further tests cover an SGO import
 * keeping typed texts, Validar listing each page's messages, printing producing whole, scaled
 * sheets, and "Limpar página" clearing only the current page. fillForm gives a filled form with
 * one course, two trainers and two actions.
 */
package fme;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JInternalFrame;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppTest
{
	/**
	 * Page tags in the order criar registers them, which tag(i) must reproduce.
	 */
	static final String[] TAGS = {"IdProm_3", "Evolucao_Visao", "PlanoFormacao", "Cursos", "Formandos", "ListaAccoes",
		"FSE", "DR_SNC", "TxtJustifIncentivo", "Uploads"};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void setUp()
	{
		// Resets the shared static flags that an earlier test could leave set, then rebuilds the
		// pages and data.
		fmeApp.contexto = "";
		CBData.clear_pg = false;
		fmeApp.criar();
	}

	@SuppressWarnings("unchecked")
	static <T> T page(String tag)
	{
		return (T) fmeApp.Paginas.getPage(tag);
	}

	static void cell(CBTabela t, int r, String col, String v)
	{
		// Writes through the first editable view column that maps to the model column, as a user
		// edit would. Only when no such column exists does it set the value directly and fire
		// on_update by hand.
		int i = t.getColIndex(col);
		for (int c = 0; c < t.handler.getColumnCount(); c++)
			if (t.handler.col(c) == i && t.handler.isCellEditable(r, c))
			{
				t.handler.setValueAt(v, r, c);
				return;
			}
		t.setColValue(col, r, v);
		t.on_update(col, r, v);
	}

	static void type(CBRegisto r, String f, String v)
	{
		// Sets the field and then fires on_update, so dependent fields and widgets follow as they
		// would after typing.
		r.getByName(f).setStringValue(v);
		r.on_update(f);
	}

	static String v(CBRegisto r, String f)
	{
		return r.getByName(f).v;
	}

	static CBTabela trainers(int a)
	{
		return (CBTabela) CBData.ListaAccoes.Lista_Formadores.elementAt(a);
	}

	static CBRegisto text(int a)
	{
		return (CBRegisto) CBData.ListaAccoes.Lista_Texto.elementAt(a);
	}

	File save(String name) throws Exception
	{
		File f = new File(tmp.getRoot(), name);
		// Each test saves into its own temporary folder, which the TemporaryFolder rule deletes
		// afterwards.
		CBData.gravar(f);
		return f;
	}

	static String read(File f) throws Exception
	{
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	void fillForm()
	{
		type(CBData.Params, "ano_cand", "2030");
		type(CBData.Promotor, "dt_inicio_act", "2010-05-01");
		Frame_IdProm_3 p = page("IdProm_3");
		p.getJCheckBox_Pequena().doClick();
		p.getJCheckBox_Eleg4().doClick();
		cell(CBData.Estabs, 0, "design", "Sede");
		cell(CBData.Estabs, 0, "concelho_d", "Braga");
		type(CBData.TxtEvolucao, "texto", "Evolução da empresa");
		type(CBData.TxtVisao, "texto", "Visão");
		type(CBData.PlanoFormacao, "texto_2", "Plano <2> & mais");
		type(CBData.TxtJustifIncentivo, "texto", "Justificação");
		cell(CBData.Cursos, 0, "design", "Soldadura");
		cell(CBData.Cursos, 0, "nivel", "2");
		cell(CBData.Cursos, 0, "n_horas", "30");
		cell(CBData.Cursos, 0, "n_horas_pos", "10");
		cell(CBData.FormadoresInt, 0, "design", "Ana");
		cell(CBData.FormadoresInt, 0, "rbm", "1000");
		cell(CBData.FormadoresInt, 0, "n_prest", "14");
		cell(CBData.FormadoresInt, 0, "n_horas", "35");
		cell(CBData.FormadoresExt, 0, "design", "Rui");
		cell(CBData.FormadoresExt, 0, "origem_d", "Nacional");
		cell(CBData.FormadoresExt, 0, "custo_hora", "20");
		cell(CBData.FormadoresExt, 0, "ent_n_certif", "C-1");
		// Adds a second action; the loop then fills both rows, each action's own trainer table and
		// each action's text.
		CBData.ListaAccoes.on_add_row();
		String[][] acc = {{"Interno", "Ana", "20", "Texto da ação 1"}, {"Externo", "Rui", "15", "Texto da ação 2"}};
		for (int a = 0; a < 2; a++)
		{
			cell(CBData.ListaAccoes, a, "curso", "1");
			cell(CBData.ListaAccoes, a, "ano", "2030");
			cell(CBData.ListaAccoes, a, "n_formandos", "10");
			cell(CBData.ListaAccoes, a, "r1", "500");
			cell(CBData.ListaAccoes, a, "estab", "1");
			cell(trainers(a), 0, "categoria_d", acc[a][0]);
			cell(trainers(a), 0, "perfil_d", acc[a][1]);
			cell(trainers(a), 0, "n_horas", acc[a][2]);
			type(text(a), "texto", acc[a][3]);
		}
		// Values typed straight into budget and accounts rows, checked later to survive a round
		// trip or to be cleared by "Limpar página".
		cell(CBData.FSE, 2, "val_1", "100");
		cell(CBData.DR_SNC, 0, "val_0", "1000");
		cell(CBData.Balanco_SNC, 39, "val_0", "50");
		// doClick goes through the check boxes' listeners, as a mouse click would.
		CBData.Uploads.P.jCheckBox_Upload[0].doClick();
		CBData.Uploads.P.getJCheckBox_Visto().doClick();
		type(CBData.Uploads, "file_01", "decl.pdf");
	}

	@Test
	public void startBuildsEveryPageJoinedToItsData()
	{
		for (int i = 0; i < TAGS.length; i++)
		{
			assertEquals(TAGS[i], fmeApp.tag(i));
			assertNotNull(TAGS[i], fmeApp.Paginas.getCaption(TAGS[i]));
			fmeApp.mostrar(i);
			JInternalFrame f = page(TAGS[i]);
			assertSame(f, fmeApp.area.getComponent(0));
			// More than two components and a positive height show that the page built its content
			// and that mostrar gave it a size.
			assertTrue(TAGS[i], f.getContentPane().getComponentCount() > 2 && f.getHeight() > 0);
		}
		for (XMLDataHandler o : CBData.objectos())
			assertNotNull(o);
		assertNotNull(CBData.DadosCurso);
		Frame_Formandos fo = page("Formandos");
		Frame_ListaAccoes la = page("ListaAccoes");
		Frame_DR_SNC dr = page("DR_SNC");
		// The shared model object shows that the data table and the page's JTable are one, so an
		// edit on either side appears on the other.
		assertSame(CBData.Estabs.handler, ((Frame_IdProm_3) page("IdProm_3")).getJTable_Estabs().getModel());
		assertSame(CBData.Cursos.handler, ((Frame_Cursos) page("Cursos")).getJTable_Cursos().getModel());
		assertSame(CBData.FormadoresInt.handler, fo.getJTable_FormadoresInt().getModel());
		assertSame(CBData.FormadoresExt.handler, fo.getJTable_FormadoresExt().getModel());
		assertSame(CBData.Formandos.handler, fo.getJTable_Formandos().getModel());
		assertSame(CBData.ListaAccoes.handler, la.getJTable_Accoes().getModel());
		// Each action's trainer table backs the table on that action's tab.
		assertSame(trainers(0).handler, ((Frame_DadosAccao) la.jTabbedPane.getComponentAt(0)).getJTable_Formadores().getModel());
		assertSame(CBData.FSE.handler, ((Frame_FSE) page("FSE")).getJTable_FSE().getModel());
		assertSame(CBData.DR_SNC.handler, dr.getJTable_DR_SNC().getModel());
		assertSame(CBData.Balanco_SNC.handler, dr.getJTable_Balanco().getModel());
		assertSame(((Frame_Evolucao_Visao) page("Evolucao_Visao")).getjTextArea_Txt_1(),
			((CHCampo_TextArea) CBData.TxtEvolucao.getByName("texto")).jcomp);
		assertSame(((Frame_Texto1B_1) page("TxtJustifIncentivo")).getJTextArea_Txt(),
			((CHCampo_TextArea) CBData.TxtJustifIncentivo.getByName("texto")).jcomp);
		assertSame(page("Uploads"), CBData.Uploads.P);
	}

	@Test
	public void savedFormReopensToTheSameDataAndNovoEmptiesIt() throws Exception
	{
		// Saved before filling, to compare with the file saved after "Novo".
		String empty = read(save("empty.xml"));
		fillForm();
		File f = save("a.xml");
		String xml = read(f);
		// These changes, made after saving (a third action and a new text), must vanish when the
		// file is reopened.
		CBData.ListaAccoes.on_add_row();
		type(text(1), "texto", "mudado");
		CBData.abrir(f);
		// Saving again after abrir gives identical XML, so everything read back is written back
		// unchanged.
		assertEquals(xml, read(save("b.xml")));
		Frame_ListaAccoes la = page("ListaAccoes");
		assertEquals(2, CBData.ListaAccoes.dados.size());
		assertEquals(2, la.jTabbedPane.getTabCount());
		assertEquals("E.1", trainers(1).getColValue("perfil", 0));
		assertEquals("Rui", trainers(1).getColValue("perfil_d", 0));
		// The expected 300.0 equals the external trainer's 20 per hour times the 15 hours given in
		// fillForm.
		assertEquals("300.0", trainers(1).getColValue("r2", 0));
		assertEquals("Texto da ação 2", v(text(1), "texto"));
		assertEquals("Texto da ação 2", ((Frame_DadosAccao) la.jTabbedPane.getComponentAt(1)).getJTextArea_Texto().getText());
		assertEquals("2030", CBData.FSE.cols[5].col_name);
		assertEquals("2030", CBData.DR_SNC.cols[5].col_name);
		assertEquals("2", v(CBData.Dimensao, "dimensao"));
		assertEquals("0303", CBData.ListaAccoes.getColValue("concelho", 0));
		assertEquals("Plano <2> & mais", v(CBData.PlanoFormacao, "texto_2"));
		assertEquals("S decl.pdf", v(CBData.Uploads, "upload_01") + " " + v(CBData.Uploads, "file_01"));
		// Opening also refills the lookup tables that map codes to course and trainer names.
		assertEquals("Soldadura", CTabelas.Cursos.lookup("1"));
		assertEquals("Rui", CTabelas.Formadores.lookup("E.1"));
		assertEquals("2 Soldadura Texto da ação 2", la.jTextField_N.getText() + " " + la.jTextField_Design.getText() + " "
			+ la.getJTextArea_Descricao().getText());

		Frame_Cursos fc = page("Cursos");
		// Selecting the first course row and calling on_row fills the detail fields that "Novo"
		// must then empty.
		CBData.Cursos.handler.j.setRowSelectionInterval(0, 0);
		CBData.Cursos.on_row(0);
		assertEquals("Soldadura", fc.getJTextField_Design().getText());
		fmeApp.comando("Novo");
		assertEquals("", fc.getJTextField_Design().getText() + fc.getJTextField_NHLaboral().getText()
			+ la.jTextField_Design.getText() + la.getJTextArea_Descricao().getText());
		assertEquals(1, CBData.ListaAccoes.dados.size());
		assertEquals(1, la.jTabbedPane.getTabCount());
		assertTrue(trainers(0).isEmpty());
		assertEquals("", v(text(0), "texto"));
		// The counter shows the characters left over the limit, so an empty text with limit 3000
		// reads "3000/3000".
		assertEquals("3000/3000", ((Frame_Evolucao_Visao) fmeApp.Paginas.getPage("Evolucao_Visao")).jLabel_Count_1.getText());
		assertEquals("", CTabelas.Cursos.lookup("1") + CTabelas.Formadores.lookup("E.1"));
		// After "Novo", the saved file matches the one saved from the fresh form.
		assertEquals(empty, read(save("c.xml")));

		CBData.abrir(f);
		File bad = tmp.newFile("bad.xml");
		Files.write(bad.toPath(), "isto não é XML".getBytes("UTF-8"));
		// A file that is not XML makes abrir throw, and the save that follows shows the data
		// loaded before is untouched.
		assertThrows(Exception.class, () -> CBData.abrir(bad));
		assertEquals(xml, read(save("d.xml")));
	}

	@Test
	public void importSgoKeepsTypedTextsWidensLimitsAndClearsUploads() throws Exception
	{
		fillForm();
		// Longer than the Visão limit of 2000 seen below, so the import must widen that limit to
		// keep the text.
		String longo = "x".repeat(3500);
		type(CBData.TxtVisao, "texto", longo);
		File f = save("sgo.xml");
		// Rebuilds everything, so the import starts from a fresh form in which only the two texts
		// below are typed.
		fmeApp.criar();
		String meu = "y".repeat(3200);
		type(CBData.TxtEvolucao, "texto", meu);
		// Whitespace alone counts as not typed, so the imported text replaces it.
		type(CBData.TxtVisao, "texto", "  ");
		CBData.importar_sgo(f);
		assertEquals(meu, v(CBData.TxtEvolucao, "texto"));
		assertEquals(meu, ((Frame_Evolucao_Visao) page("Evolucao_Visao")).getjTextArea_Txt_1().getText());
		// The limit widens to the 3200 characters kept, leaving 0 to go.
		assertEquals(3200, CBData.TxtEvolucao.limite);
		assertEquals("0/3200", ((Frame_Evolucao_Visao) page("Evolucao_Visao")).jLabel_Count_1.getText());
		assertEquals(longo, v(CBData.TxtVisao, "texto"));
		assertEquals(3500, CBData.TxtVisao.limite);
		assertEquals("Soldadura", CBData.Cursos.getColValue("design", 0));
		// Applicability and the declaration come from the file, while upload flags and file names
		// are cleared.
		assertEquals("S", v(CBData.Uploads, "aplicavel_01"));
		assertEquals("", v(CBData.Uploads, "upload_01"));
		assertEquals("", v(CBData.Uploads, "file_01"));
		assertEquals("S", v(CBData.Uploads, "visto"));
		// the counters count the text kept
		type(CBData.TxtVisao, "texto", "Visao nova");
		CBData.importar_sgo(f);
		// "Visao nova" is typed, so it is kept. With its 10 characters against the unchanged limit
		// of 2000, the counter reads 1990.
		assertEquals("1990/2000", ((Frame_Evolucao_Visao) page("Evolucao_Visao")).jLabel_Count_2.getText());
	}

	@Test
	public void validarListsEachPagesErrorsAndWarnings()
	{
		String s = fmeApp.validar();
		// A fresh form reports errors under the Promotor caption but no warnings.
		assertTrue(s, s.contains("Promotor\n"));
		assertTrue(s, s.contains("Erro: Dimensão - preenchimento obrigatório"));
		assertFalse(s, s.contains("Aviso:"));
		cell(CBData.FormadoresExt, 0, "design", "Rui");
		cell(CBData.Cursos, 0, "design", "Soldadura");
		((Frame_IdProm_3) page("IdProm_3")).getJCheckBox_NaoPME().doClick();
		// After these edits Promotor has no messages left, so its heading is gone.
		s = fmeApp.validar();
		assertFalse(s, s.contains("Promotor\n"));
		int fo = s.indexOf("Formadores e Formandos\n"), cu = s.indexOf("Cursos\n");
		// Sections follow registration order, with Cursos before Formadores e Formandos.
		assertTrue(s, cu >= 0 && fo > cu);
		// Line messages count rows from 1 and fall under the heading of their own page.
		assertTrue(s, s.indexOf("Aviso: Linha 1: Ainda existem campos por preencher") > fo);
		assertTrue(s, s.indexOf("Erro: Linha 1 incompleta: Origem") > fo);
		assertTrue(s, s.indexOf("Justificação do Incentivo\n") > 0);
	}

	static void layout(Component c)
	{
		// Lays out the whole component tree by hand, since the page is never shown in a window.
		c.doLayout();
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents())
				layout(k);
	}

	@Test
	public void printDrawsEachSheetScaledToWidthAndEndsPastTheLast() throws Exception
	{
		fillForm();
		for (int t = 0; t < TAGS.length; t++)
		{
			// mostrar places the page; layout does what the shown window's validate does
			fmeApp.mostrar(t);
			Pagina_Base p = page(TAGS[t]);
			layout((Component) p);
			// Without a display, print_page throws HeadlessException, but only after it has stored
			// the print helper read next.
			assertThrows(HeadlessException.class, p::print_page);
			// Reads the page's print_handler field through reflection to get the page format it
			// chose.
			PageFormat pf = ((CHPrint) p.getClass().getDeclaredField("print_handler").get(p)).pf;
			int x0 = (int) pf.getImageableX(), y0 = (int) pf.getImageableY(), w = (int) pf.getWidth(), h = (int) pf.getHeight();
			int i = 0;
			for (; i < 20; i++)
			{
				BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				Graphics g = img.getGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, w, h);
				g.setColor(Color.BLACK);
				// NO_SUCH_PAGE after the last sheet ends the loop, and i then holds the number of
				// sheets.
				if (p.print(g, pf, i) == Printable.NO_SUCH_PAGE) break;
				int head = 0, body = 0, right = 0;
				for (int x = 0; x < w; x++)
					for (int y = 0; y < h; y++)
						if (img.getRGB(x, y) != -1)
						{
							// Pixels in the top 50 points of the printable area count as header
							// and those above its bottom 50 as body; the bottom band is not
							// counted.
							if (y < y0 + 50) head++;
							else if (y < y0 + pf.getImageableHeight() - 50) { body++; right = Math.max(right, x); }
						}
				// The rightmost drawing must lie past 80% of the printable width but at least 4
				// points short of its edge, so the page was scaled to the width without being cut.
				assertTrue(TAGS[t] + " " + i, head > 20 && body > 500 && right > x0 + 0.8 * pf.getImageableWidth()
					&& right < x0 + pf.getImageableWidth() - 4);
			}
			// At least one sheet, and fewer than 20.
			assertTrue(TAGS[t], i >= 1 && i < 20);
		}
	}

	@Test
	public void clearPageClearsOnlyThatPagesDataFromTheToolbar()
	{
		fillForm();
		Frame_Cursos cu = page("Cursos");
		// Outside the toolbar context, clear_page leaves the data alone.
		cu.clear_page();
		assertFalse(CBData.Cursos.isEmpty());
		fmeApp.contexto = "toolbar";
		CBData.clear_pg = true;
		// Sets by hand the flags that comando would set. They stay set until the comando call
		// below resets them in its finally block.
		cu.clear_page();
		assertTrue(CBData.Cursos.isEmpty());
		assertFalse(CBData.FormadoresInt.isEmpty());
		// the budget rows the actions fill stay as the actions compute them
		fmeApp.atual = page("FSE");
		// Row 2, typed by hand, is cleared, while row 1 is filled again from the actions.
		fmeApp.comando("Limpar página");
		assertEquals("", CBData.FSE.getColValue("val_1", 2));
		assertEquals("1000.0", CBData.FSE.getColValue("val_0", 1));
		assertEquals(1466.6, _lib.to_double(v(CBData.DadosProjecto, "investimento")), 0);
		assertEquals("100.0", v(CBData.Params, "norte"));
		fmeApp.atual = page("ListaAccoes");
		// Clearing the actions leaves one empty action with one tab and an empty text, with the
		// totals and location values cleared too.
		fmeApp.comando("Limpar página");
		assertEquals(1, CBData.ListaAccoes.dados.size());
		assertEquals(1, ((Frame_ListaAccoes) page("ListaAccoes")).jTabbedPane.getTabCount());
		assertTrue(CBData.ListaAccoes.isEmpty() && trainers(0).isEmpty());
		assertEquals("", v(text(0), "texto"));
		assertEquals(0, _lib.to_double(CBData.FSE.getColValue("total", 13)), 0);
		assertEquals("", v(CBData.Params, "norte"));

		// applicability stays what the declarations and trainers imply
		cell(CBData.FormadoresInt, 0, "n_certif", "CCP-1");
		assertEquals("SS", v(CBData.Uploads, "aplicavel_02") + v(CBData.Uploads, "aplicavel_04"));
		fmeApp.atual = page("Uploads");
		// Clearing the uploads page drops the upload marks and the declaration, but applicability
		// is worked out again and stays "S".
		fmeApp.comando("Limpar página");
		assertEquals("S", v(CBData.Uploads, "aplicavel_01"));
		assertEquals("", v(CBData.Uploads, "upload_01") + v(CBData.Uploads, "visto"));
		fmeApp.atual = page("Formandos");
		// Clearing the trainers page still leaves all three flags at "S".
		fmeApp.comando("Limpar página");
		assertEquals("S", v(CBData.Uploads, "aplicavel_01") + v(CBData.Uploads, "aplicavel_02") + v(CBData.Uploads, "aplicavel_04"));
	}
}
