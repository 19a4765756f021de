/*
 * Holds the form's data objects in static fields and saves and loads them together as one XML file
 * with root element fme. start() builds the objects once the pages exist, and the order matters
 * because later constructors read earlier fields. objectos() fixes the order in which objects are
 * saved, cleared and looked up. abrir() first checks that the file parses, then empties everything
 * through clear_all, then hands each element under the root to the object whose tag matches it.
 * reading_xml stays set while the data is read, and refresh() runs at the end.
 */
package fme;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.time.Year;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The form's data objects, created after the pages, and the file that holds them (XML, root <fme>).
 */
class CBData
{
	/**
	 * Built first in start(), because table constructors such as CBTabela_Balanco_SNC bind to it.
	 */
	static ParamsRec Params;
	static CBRegisto Promotor, Decl, DadosProjecto;
	static CBRegisto_Dimensao Dimensao;
	static CBTabela_Estabs Estabs;
	static CBRegisto_Evolucao TxtEvolucao;
	static CBRegisto_Visao TxtVisao;
	static CBRegisto_PlanoFormacao PlanoFormacao;
	static CBTabela_Cursos Cursos;
	static CBRegisto_DadosCurso DadosCurso;
	static CBTabela_FormadoresInt FormadoresInt;
	static CBTabela_FormadoresExt FormadoresExt;
	static CBTabela_Formandos Formandos;
	static CBTabela_ListaAccoes ListaAccoes;
	static CBTabela_FSE FSE;
	static CBTabela_DR_SNC DR_SNC;
	static CBTabela Balanco_SNC;
	static CBRegisto_Texto1B_1 TxtJustifIncentivo;
	static CBRegisto_Uploads Uploads;

	/**
	 * True only during abrir's second parse; Decl's on_update checks it and skips the uploads
	 * refresh.
	 */
	static boolean reading_xml = false;
	/**
	 * Set only around the loop in clear_all.
	 */
	static boolean clear_pg = false;
	static String vol_neg_pos = "", investimento = "", elegivel = "";
	static String nuts_ii_norte = "", nuts_ii_centro = "", nuts_ii_lisboa = "", nuts_ii_alentejo = "", nuts_ii_algarve = "";
	// NUTS II whose training costs are eligible: Norte, Centro, Alentejo.
	static String nuts_ii_ok = "11|16|18";

	/**
	 * Parameters with no page: the application year and the regional shares of the actions.
	 */
	static class ParamsRec extends CBRegisto
	{
		/**
		 * The tables told of each ano_cand change, in the order they were bound.
		 */
		Vector<CBTabela> bound = new Vector<CBTabela>();

		ParamsRec()
		{
			tag = "Params";
			// Six text fields with no component; only ano_cand gets a validator.
			for (String s : new String[] {"ano_cand", "norte", "centro", "lisboa", "alentejo", "algarve"})
				Campos.add(new CHCampo_Text(s, null, s.equals("ano_cand") ? CFLib.VLD_ANO_CAND : null, this));
			// bound is still empty here, so only the field values are set.
			Clear();
			started = true;
		}

		/**
		 * Pushes the current year at once, so the table's column titles match before any change.
		 */
		void bind_ano_cand_update(CBTabela t)
		{
			bound.add(t);
			t.on_external_update("ano_cand");
		}

		/**
		 * Only ano_cand reaches the bound tables; the regional shares are told to no one.
		 */
		void on_update(String tag)
		{
			if (tag.equals("ano_cand"))
				for (CBTabela t : bound)
					t.on_external_update(tag);
		}

		public void Clear()
		{
			super.Clear();
			// A new or cleared form takes the clock's current year rather than an empty value.
			getByName("ano_cand").setStringValue(Integer.toString(Year.now().getValue()));
			// super.Clear reported ano_cand while it was still empty, so this reports the year
			// just set.
			on_update("ano_cand");
		}
	}

	/**
	 * A record with no page class of its own; the caller adds its fields.
	 */
	static CBRegisto registo(String tag)
	{
		CBRegisto r = new CBRegisto();
		r.tag = tag;
		r.started = true;
		return r;
	}

	static void start()
	{
		Params = new ParamsRec();
		// fmeApp.Paginas must already hold the pages, or this cast and the getters below fail.
		Frame_IdProm_3 p = (Frame_IdProm_3) fmeApp.Paginas.getPage("IdProm_3");
		Promotor = registo("Promotor");
		Promotor.Campos.add(new CHCampo_Text("dt_inicio_act", p.getJTextField_DtInicioAct(), CFLib.VLD_DATA, Promotor));
		Dimensao = new CBRegisto_Dimensao();
		// Any checkbox change refreshes which uploads apply, except while a file is read; abrir
		// calls Uploads.after_open afterwards instead.
		Decl = new CBRegisto()
		{
			void on_update(String tag)
			{
				if (!reading_xml) Uploads.update_aplicaveis();
			}
		};
		Decl.tag = "Decl";
		Decl.started = true;
		Decl.Campos.add(new CHCampo_Opt("eleg_prom_4", "S", Decl, p.getJCheckBox_Eleg4()));
		Decl.Campos.add(new CHCampo_Opt("eleg_prom_12", "S", Decl, p.getJCheckBox_Eleg12()));
		Decl.Campos.add(new CHCampo_Opt("eleg_prom_13", "S", Decl, p.getJCheckBox_Eleg13()));
		Estabs = new CBTabela_Estabs();
		TxtEvolucao = new CBRegisto_Evolucao();
		TxtVisao = new CBRegisto_Visao();
		PlanoFormacao = new CBRegisto_PlanoFormacao();
		Cursos = new CBTabela_Cursos();
		DadosCurso = new CBRegisto_DadosCurso();
		FormadoresInt = new CBTabela_FormadoresInt();
		FormadoresExt = new CBTabela_FormadoresExt();
		Formandos = new CBTabela_Formandos();
		ListaAccoes = new CBTabela_ListaAccoes();
		Frame_FSE f = (Frame_FSE) fmeApp.Paginas.getPage("FSE");
		DadosProjecto = registo("DadosProjecto");
		DadosProjecto.Campos.add(new CHCampo_Text("dt_inicio", f.getJTextField_DtInicio(), CFLib.VLD_DATA, DadosProjecto));
		DadosProjecto.Campos.add(new CHCampo_Text("dt_fim", f.getJTextField_DtFim(), CFLib.VLD_DATA, DadosProjecto));
		DadosProjecto.Campos.add(new CHCampo_Text("investimento", f.getJTextField_Investimento(), DadosProjecto));
		DadosProjecto.Campos.add(new CHCampo_Text("elegivel", f.getJTextField_Elegivel(), DadosProjecto));
		FSE = new CBTabela_FSE();
		// DR_SNC must exist before Balanco_SNC, whose constructor takes DR_SNC.cols.
		DR_SNC = new CBTabela_DR_SNC();
		Balanco_SNC = new CBTabela_Balanco_SNC();
		TxtJustifIncentivo = new CBRegisto_Texto1B_1("TxtJustifIncentivo", "Justificação do Incentivo");
		// Built last; Decl's on_update reaches it only once a change is made.
		Uploads = new CBRegisto_Uploads();
	}

	/**
	 * The saved objects, in the file's order: each finds, when read, what it looks up.
	 */
	static XMLDataHandler[] objectos()
	{
		// The same array drives gravar, clear_all and abrir's tag lookup, so an object missing
		// here is never saved, cleared or loaded.
		return new XMLDataHandler[] {Params, Promotor, Dimensao, Decl, Estabs, TxtEvolucao, TxtVisao, PlanoFormacao,
			Cursos, FormadoresInt, FormadoresExt, Formandos, ListaAccoes, DadosProjecto, FSE, DR_SNC, Balanco_SNC,
			TxtJustifIncentivo, Uploads};
	}

	static String tag(XMLDataHandler o)
	{
		// Anything in objectos that is not a CBRegisto is cast to CBTabela.
		return o instanceof CBRegisto ? ((CBRegisto) o).tag : ((CBTabela) o).tag;
	}

	static void refresh()
	{
		// The lookup lists are rebuilt first, because the detail views below read them.
		CTabelas.Cursos.refresh();
		CTabelas.Formadores.refresh();
		CTabelas.EstabsF1.refresh();
		// The course detail and the Resumo show what the form now holds.
		Cursos.altera_detalhe(Cursos.detalhe);
		DadosCurso.on_update2();
		// getSelectedRow gives -1 when nothing is selected, so row 0 is shown instead.
		ListaAccoes.on_row(Math.max(0, ListaAccoes.handler.j.getSelectedRow()));
	}

	/**
	 * Novo: every data object emptied, the first action's tab included.
	 */
	static void clear_all()
	{
		clear_pg = true;
		for (XMLDataHandler o : objectos())
			if (o instanceof CBRegisto) ((CBRegisto) o).Clear();
			else ((CBTabela) o).Clear();
		((CBTabela) ListaAccoes.Lista_Formadores.elementAt(0)).Clear();
		((CBRegisto) ListaAccoes.Lista_Texto.elementAt(0)).Clear();
		clear_pg = false;
		// The lists and detail views are refreshed to show the emptied data.
		refresh();
	}

	static void gravar(File f) throws Exception
	{
		// Overwrites the file in UTF-8, matching the declaration; the writer is closed even on
		// failure.
		try (Writer w = new OutputStreamWriter(Files.newOutputStream(f.toPath()), "UTF-8"))
		{
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<fme>\n");
			// Each object's content is wrapped in an element named by its tag, e.g.
			// <Estabs>…</Estabs>.
			for (XMLDataHandler o : objectos())
				w.write("<" + tag(o) + ">\n" + (o instanceof CBRegisto ? ((CBRegisto) o).xmlPrint() : ((CBTabela) o).xmlPrint())
					+ "</" + tag(o) + ">\n");
			w.write("</fme>\n");
		}
	}

	/**
	 * Abrir: a file that is not well-formed XML is refused before anything is cleared.
	 */
	static void abrir(File f) throws Exception
	{
		// This first parse only checks that the file is well-formed; a parse exception leaves the
		// current data untouched.
		SAXParserFactory.newInstance().newSAXParser().parse(f, new DefaultHandler());
		// Values the file lacks stay empty, and the tables' xml_row restarts at -1.
		clear_all();
		// Set after clear_all, so Decl's Clear still refreshes the uploads.
		reading_xml = true;
		try
		{
			SAXParserFactory.newInstance().newSAXParser().parse(f, new DefaultHandler()
			{
				// One entry per open element: the handler that owns it, or null.
				Vector<XMLDataHandler> pilha = new Vector<XMLDataHandler>();
				// Slash-joined names of the open elements, e.g. "/fme/Estabs/Reg/design".
				String path = "";
				StringBuilder txt = new StringBuilder();

				public void startElement(String uri, String local, String q, Attributes a)
				{
					path += "/" + q;
					txt.setLength(0);
					// The root pushes null; its direct children find their object by tag through
					// the size()==1 test.
					XMLDataHandler h = pilha.isEmpty() ? null : pilha.lastElement(), n = null;
					if (h != null) n = h.getHandler(path);
					else if (pilha.size() == 1)
						for (XMLDataHandler o : objectos())
							if (tag(o).equals(q)) n = o;
					// When there is no new handler, the parent's is pushed again, so every element
					// pushes exactly one entry and endElement pops the matching one.
					pilha.add(n != null ? n : h);
					if (pilha.lastElement() != null) pilha.lastElement().xmlBegin(path);
				}

				// SAX may deliver an element's text in several chunks, so they are appended.
				public void characters(char[] c, int s, int n)
				{
					txt.append(c, s, n);
				}

				public void endElement(String uri, String local, String q)
				{
					XMLDataHandler h = pilha.remove(pilha.size() - 1);
					// path still ends with this element, as CBRegisto.xmlValue and
					// CBTabela.xmlValue expect.
					if (h != null) h.xmlValue(path, q, txt.toString());
					path = path.substring(0, path.lastIndexOf('/'));
					// Cleared so that a closing parent is not handed its last child's text.
					txt.setLength(0);
				}
			});
		}
		finally
		{
			// Reset even when the parse throws.
			reading_xml = false;
		}
		refresh();
		PlanoFormacao.after_open();
		Uploads.after_open();
	}

	/**
	 * Importar dados SGO: a file of this format stands in for the SGO system's data.
	 */
	static void importar_sgo(File f) throws Exception
	{
		// The before hooks run ahead of abrir, which clears everything, and the after hooks run
		// once the file is loaded.
		TxtEvolucao.before_get_dados_sgo();
		TxtVisao.before_get_dados_sgo();
		abrir(f);
		TxtEvolucao.after_get_dados_sgo();
		TxtVisao.after_get_dados_sgo();
		TxtEvolucao.upd_limite();
		TxtVisao.upd_limite();
		// Each text record is then told its text changed, as if the user had edited it.
		TxtEvolucao.on_update("texto");
		TxtVisao.on_update("texto");
		Uploads.limpar_registo();
	}
}
