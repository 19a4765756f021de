/*
 * Drives each form page along the paths a user takes and checks how data flows between linked
 * tables. Courses feed actions, internal and external trainers feed each action's trainer table
 * and its costs, actions feed the FSE budget, and establishments feed each action's municipality
 * and NUTS II. It also covers renumbering after insert and delete, refusals of edits that would
 * break a reference, validation texts, character counters, upload flags, and saving and reopening.
 * The helpers write only editable visible cells and take a HeadlessException as a refused action.
 */
package fme;

import static org.junit.Assert.*;

import java.awt.HeadlessException;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PagesTest
{
	/**
	 * Aliases for the tables most tests touch, reread in criar after fmeApp.criar so they refer to
	 * the tables it set up.
	 */
	CBTabela_Cursos cu;
	CBTabela_ListaAccoes ac;
	CBTabela_FormadoresInt fi;
	CBTabela_FormadoresExt fe;

	@Before
	public void criar()
	{
		fmeApp.criar();
		cu = CBData.Cursos;
		ac = CBData.ListaAccoes;
		fi = CBData.FormadoresInt;
		fe = CBData.FormadoresExt;
	}

	@After
	public void filtro()
	{
		// The trainer combo filters FormadoresF1 on column 3 by category; clearing that filter
		// keeps it from reaching the next test.
		CTabelas.FormadoresF1.set_filter(3, null);
	}

	/**
	 * Finds the visible column with the matching tag and asserts that the cell is editable, so a
	 * derived column is never written by mistake, then writes through setValueAt like typed input.
	 */
	static void set(CBTabela t, String col, int row, String v)
	{
		for (int c = 0; c < t.handler.getColumnCount(); c++)
			if (t.cols[t.handler.col(c)].col_tag.equals(col))
			{
				assertTrue(col + " editable", t.handler.isCellEditable(row, c));
				t.handler.setValueAt(v, row, c);
				return;
			}
		fail("no visible column " + col);
	}

	static double n(CBTabela t, String col, int row)
	{
		return _lib.to_double(t.getColValue(col, row));
	}

	/**
	 * insert and delete use the JTable selection, while on_row loads the chosen row into the
	 * page's detail fields.
	 */
	static void sel(CBTabela t, int r)
	{
		t.handler.j.setRowSelectionInterval(r, r);
		t.handler.d.on_row(r);
	}

	/**
	 * The tests run without a display, where Swing raises HeadlessException when a dialog is
	 * shown; the helper takes that exception as the refusal and fails if the action returns
	 * normally.
	 */
	static void refused(Runnable r)
	{
		try
		{
			r.run();
			fail("not refused");
		}
		catch (HeadlessException e)
		{
		}
	}

	static String v(CBRegisto r, String tag)
	{
		return r.getByName(tag).v;
	}

	/**
	 * After setStringValue, on_update is needed so that dependants such as the page counters and
	 * upload icons follow the new value.
	 */
	static void type(CBRegisto r, String tag, String s)
	{
		r.getByName(tag).setStringValue(s);
		r.on_update(tag);
	}

	/**
	 * Each action row has its own trainer table at the same index in Lista_Formadores.
	 */
	static CBTabela_AccaoFormadores af(int i)
	{
		return (CBTabela_AccaoFormadores) CBData.ListaAccoes.Lista_Formadores.get(i);
	}

	void curso(int r, String design, String horas)
	{
		set(cu, "design", r, design);
		set(cu, "nivel", r, "2");
		if (horas != null) set(cu, "n_horas", r, horas);
	}

	/**
	 * Fills an internal trainer with 14 prestações and 35 hours; with rbm 1000 this gives 8.33 per
	 * hour.
	 */
	void formador(int r, String nome, String rbm)
	{
		set(fi, "design", r, nome);
		set(fi, "rbm", r, rbm);
		set(fi, "n_prest", r, "14");
		set(fi, "n_horas", r, "35");
	}

	/**
	 * Category is set before the name because the names offered for perfil_d are filtered by
	 * category.
	 */
	void trainer(int accao, int r, String cat, String nome, String horas)
	{
		set(af(accao), "categoria_d", r, cat);
		set(af(accao), "perfil_d", r, nome);
		set(af(accao), "n_horas", r, horas);
	}

	String ano()
	{
		return v(CBData.Params, "ano_cand");
	}

	/**
	 * Changing ano_cand relabels the year columns of FSE and DR_SNC, as orcamento and
	 * demonstracaoResultados check.
	 */
	void anoCand(String a)
	{
		CBData.Params.getByName("ano_cand").setStringValue(a);
		CBData.Params.on_update("ano_cand");
	}

	@Test
	public void promotor()
	{
		Frame_IdProm_3 p = (Frame_IdProm_3) fmeApp.Paginas.getPage("IdProm_3");
		p.getJCheckBox_Micro().doClick();
		// Micro (1) counts as a PME; Não PME (4) does not and unselects Micro; clicking it again
		// leaves the size blank, which gives one error.
		assertEquals("1", v(CBData.Dimensao, "dimensao"));
		assertTrue(CBData.Dimensao.is_pme());
		p.getJCheckBox_NaoPME().doClick();
		assertEquals("4", v(CBData.Dimensao, "dimensao"));
		assertFalse(p.getJCheckBox_Micro().isSelected());
		assertFalse(CBData.Dimensao.is_pme());
		p.getJCheckBox_NaoPME().doClick();
		assertEquals("", v(CBData.Dimensao, "dimensao"));
		assertEquals(1, CBData.Dimensao.validar(null, "").count('E'));

		String[] c = (String[]) CTabelas.Concelhos.data_table.get(0);
		set(CBData.Estabs, "design", 0, "Sede");
		set(CBData.Estabs, "concelho_d", 0, c[1]);
		// EstabsF1 lists each establishment by number, name and municipality code, followed by a
		// fourth column.
		assertEquals(Arrays.asList("1", "Sede", c[0], "0"), Arrays.asList((String[]) CTabelas.EstabsF1.data_table.get(0)));
		// an action's establishment keeps its number
		set(CBData.Estabs, "design", 1, "Filial");
		set(CBData.Estabs, "design", 2, "Armazém");
		set(ac, "estab", 0, "2");
		// Row 0 comes before establishment 2, which action 0 uses, so deleting or inserting at row
		// 0 would change that number and both are refused; the unused row 2 may be deleted.
		sel(CBData.Estabs, 0);
		refused(() -> CBData.Estabs.on_del_row());
		refused(() -> CBData.Estabs.on_ins_row());
		assertEquals("Filial", CTabelas.EstabsF1.lookup("2"));
		sel(CBData.Estabs, 2);
		assertTrue(CBData.Estabs.on_del_row());

		// The eligibility boxes also set upload applicability: Eleg4 marks document 01, Eleg13
		// marks 06, and unticking Eleg4 clears 01 again.
		p.getJCheckBox_Eleg4().doClick();
		assertEquals("S", v(CBData.Decl, "eleg_prom_4"));
		assertEquals("S", v(CBData.Uploads, "aplicavel_01"));
		p.getJCheckBox_Eleg13().doClick();
		assertEquals("S", v(CBData.Uploads, "aplicavel_06"));
		p.getJCheckBox_Eleg4().doClick();
		assertEquals("", v(CBData.Uploads, "aplicavel_01"));
	}

	@Test
	public void cursos()
	{
		Frame_Cursos p = (Frame_Cursos) fmeApp.Paginas.getPage("Cursos");
		curso(1, "Soldadura", null);
		// A course gets a number once it is filled, and an action that references 1 copies its
		// name.
		assertEquals("1", cu.getColValue("n_ordem", 1));
		set(ac, "curso", 0, "1");
		assertEquals("Soldadura", ac.getColValue("design", 0));
		set(cu, "design", 1, "Solda");
		set(cu, "nivel", 1, "3");
		set(cu, "n_horas", 1, "20");
		// Later edits to the course reach the action's curso_d, nivel and n_horas.
		assertEquals("Solda", ac.getColValue("curso_d", 0));
		assertEquals("3", ac.getColValue("nivel", 0));
		assertEquals(20, n(ac, "n_horas", 0), 0);
		String[] area = (String[]) CTabelas.AreasFormacao.data_table.get(3);
		set(cu, "area_form_d", 1, area[1]);
		// Choosing an area by name stores column 0 of the same reference row as its code.
		assertEquals(area[0], cu.getColValue("area_form", 1));

		sel(cu, 1);
		assertEquals("Solda", p.getJTextField_Design().getText());
		// DadosCurso edits the selected course, so its fields are written back to row 1, and the
		// counter shows 9000 minus the 5 characters typed.
		type(CBData.DadosCurso, "nh_sala", "20");
		type(CBData.DadosCurso, "texto", "abcde");
		assertEquals("20", cu.getColValue("nh_sala", 1));
		assertEquals("abcde", cu.getColValue("texto", 1));
		assertEquals("8995/9000", p.jLabel_Count.getText());

		// the detail follows the course shown, so a value equal to another course's is still written
		JTextField h = p.getJTextField_NHLaboral();
		sel(cu, 3);
		type(CBData.DadosCurso, "nivel", "2");
		for (int r : new int[] {3, 2})
		{
			sel(cu, r);
			// focusGained is fired by hand before setText and the action event, as when a user
			// enters the field, so the page treats each row's 12 as an ordinary edit.
			for (FocusListener l : h.getFocusListeners())
				l.focusGained(new FocusEvent(h, FocusEvent.FOCUS_GAINED));
			h.setText("12");
			h.postActionEvent();
			assertEquals(12, n(cu, "n_horas", r), 0);
		}
		// Row 3 keeps its level, while the detail now shows row 2, which has none.
		assertEquals("2", cu.getColValue("nivel", 3));
		assertEquals("", v(CBData.DadosCurso, "nivel"));
	}

	@Test
	public void cursoUsadoNaoSeApagaENumeracao()
	{
		curso(0, "A", "10");
		curso(1, "B", "20");
		set(ac, "curso", 0, "2");
		// Course 2 is used by action 0, so deleting it is refused and it keeps its number.
		sel(cu, 1);
		refused(() -> cu.on_del_row());
		assertEquals("B", cu.getColValue("design", 1));
		assertEquals("2", cu.getColValue("n_ordem", 1));

		sel(cu, 0);
		// Deleting the unused course renumbers B to 1, and the action's reference follows from 2
		// to 1.
		assertTrue(cu.on_del_row());
		assertEquals("1", cu.getColValue("n_ordem", 0));
		assertEquals("1", ac.getColValue("curso", 0));
		assertEquals("B", ac.getColValue("curso_d", 0));

		// an emptied course loses its number, so the numbers stay unique
		curso(1, "C", "8");
		set(ac, "curso", 0, "2");
		set(cu, "design", 0, "");
		set(cu, "nivel", 0, "");
		set(cu, "n_horas", 0, "");
		// The emptied row goes back to blank, C becomes 1, and the action still points at C.
		assertEquals("", cu.getColValue("n_ordem", 0));
		assertEquals("1", ac.getColValue("curso", 0));
		assertEquals("C", ac.getColValue("curso_d", 0));
	}

	@Test
	public void cursosValidar()
	{
		// Five hours with zeroed breakdown fields give three messages: below the minimum of 8.00,
		// breakdown not equal to the total, and nh_sala missing.
		curso(0, "A", "5");
		set(cu, "area_form_d", 0, ((String[]) CTabelas.AreasFormacao.data_table.get(0))[1]);
		for (String c : new String[] {"n_horas_pos", "nh_pct", "nh_tic", "nh_samb", "nh_tio"})
			set(cu, c, 0, "0");
		String s = cu.validar(null).texto("");
		assertTrue(s, s.contains("não pode ser inferior a 8,00"));
		assertTrue(s, s.contains("tem de ser igual ao total do Nº Horas (2)"));
		assertTrue(s, s.contains("Nº Horas (2) Em Sala - preenchimento obrigatório"));
		set(cu, "n_horas", 0, "10");
		set(cu, "nh_sala", 0, "10");
		set(cu, "nh_tic", 0, "11");
		// With 10 hours, 10 in sala and 11 in nh_tic, only the breakdown above the total is still
		// reported.
		s = cu.validar(null).texto("");
		assertTrue(s, s.contains("não pode ultrapassar o total do Nº Horas (1)"));
		assertFalse(s, s.contains("inferior a 8") || s.contains("tem de ser igual") || s.contains("Em Sala"));
	}

	@Test
	public void formandos()
	{
		CBTabela_Formandos f = CBData.Formandos;
		set(f, "design", 1, "Eva");
		set(f, "rbm", 1, "1000");
		set(f, "n_prest", 1, "14");
		set(f, "n_horas", 1, "35");
		// Only filled rows are numbered; blank row 0 has no number, so Eva is 1.
		assertEquals("", f.getColValue("n_ordem", 0));
		assertEquals("1", f.getColValue("n_ordem", 1));
		assertEquals(8.33, n(f, "custo_hora", 1), 0);
		set(f, "n_horas", 1, "41");
		// 41 weekly hours is above the validator's 40, so the earlier 35 stays.
		assertEquals("35", f.getColValue("n_horas", 1));
		set(f, "defic_desfav_d", 1, "Sim");
		assertEquals("S", f.getColValue("defic_desfav", 1));
		CHValid_Grp g = f.validar(null);
		assertEquals(1, g.count('E'));
		// The single error is the missing Nível of row index 1, reported as Linha 2.
		assertTrue(g.texto(""), g.texto("").contains("Linha 2 incompleta: Nível"));
	}

	@Test
	public void formadoresInternos()
	{
		formador(1, "Ana", "1000");
		assertEquals("I.1", fi.getColValue("n_ordem", 1));
		assertEquals(8.33, n(fi, "custo_hora", 1), 0);
		trainer(0, 0, "Interno", "Ana", "10");
		assertEquals("I.1", af(0).getColValue("perfil", 0));
		set(fi, "rbm", 1, "2000");
		// Raising Ana's rbm to 2000 gives a rate of 16.67 per hour. The action row's r2 is 10
		// hours times that rate, 166.7, and r2_i sums the action's internal rows.
		assertEquals(16.67, n(af(0), "custo_hora", 0), 0);
		assertEquals(166.7, n(af(0), "r2", 0), 0);
		assertEquals(166.7, n(ac, "r2_i", 0), 0);
		set(fi, "habil_doc_d", 1, "Sim");
		// Setting habil_doc and n_certif turns on upload documents 03 and 02.
		assertEquals("S", fi.getColValue("habil_doc", 1));
		assertEquals("S", v(CBData.Uploads, "aplicavel_03"));
		set(fi, "n_certif", 1, "CCP1");
		assertEquals("S", v(CBData.Uploads, "aplicavel_02"));
		set(fi, "design", 2, "Rui");
		// A row that holds only a name reports four missing fields.
		assertEquals(4, fi.validar(null).count('E'));
	}

	@Test
	public void formadorInternoUsadoNaoSeApagaNemInsere()
	{
		formador(0, "Ana", "1000");
		formador(1, "Rui", "1000");
		trainer(0, 0, "Interno", "Rui", "10");
		sel(fi, 1);
		// Rui (I.2) is used by action 0, and deleting or inserting before him would change his
		// code, so both are refused and the table stays at 5 rows.
		refused(() -> fi.on_del_row());
		refused(() -> fi.on_ins_row());
		assertEquals(5, fi.dados.size());
		assertEquals("Rui", fi.getColValue("design", 1));
		assertEquals("I.2", af(0).getColValue("perfil", 0));

		// removing an unused trainer must not cut the action from the trainer it uses
		sel(fi, 0);
		// Ana is unused, so this delete may go through; if a dialog is raised instead, the
		// exception is swallowed and the test goes on with whichever row holds Rui.
		try
		{
			fi.on_del_row();
		}
		catch (HeadlessException e)
		{
		}
		int r = fi.getColValue("design", 0).equals("Rui") ? 0 : 1;
		set(fi, "rbm", r, "2000");
		// The action's rate and name still follow Rui after the change: 16.67 per hour.
		assertEquals(16.67, n(af(0), "custo_hora", 0), 0);
		assertEquals("Rui", af(0).getColValue("perfil_d", 0));
	}

	@Test
	public void formadoresExternos()
	{
		set(fe, "design", 0, "Rui");
		set(fe, "origem_d", 0, "Nacional");
		set(fe, "custo_hora", 0, "20");
		set(fe, "entid_certif_d", 0, "DGERT");
		// Descriptions are turned into codes: Nacional becomes 1 and DGERT becomes 2.
		assertEquals("E.1", fe.getColValue("n_ordem", 0));
		assertEquals("1", fe.getColValue("origem", 0));
		assertEquals("2", fe.getColValue("entid_certif", 0));
		trainer(0, 0, "Externo", "Rui", "5");
		// 5 hours at 20 give r2_e of 100; raising the external rate to 30 gives 150 in both the
		// trainer row and the action.
		assertEquals(100, n(ac, "r2_e", 0), 0);
		set(fe, "custo_hora", 0, "30");
		assertEquals(150, n(af(0), "r2", 0), 0);
		assertEquals(150, n(ac, "r2_e", 0), 0);
		set(fe, "design", 0, "Rita");
		// Renaming the trainer updates the combined Formadores lookup under the same code.
		assertEquals("Rita", CTabelas.Formadores.lookup(0, "E.1", 1));
		set(fe, "ent_n_certif", 0, "C1");
		assertEquals("S", v(CBData.Uploads, "aplicavel_04"));
		CHValid_Grp g = fe.validar(null);
		// The filled external row gives no error and one warning.
		assertEquals(0, g.count('E'));
		assertEquals(1, g.count('W'));
		sel(fe, 0);
		refused(() -> fe.on_del_row());
		assertEquals("Rita", fe.getColValue("design", 0));
	}

	@Test
	public void accoes()
	{
		Frame_ListaAccoes p = (Frame_ListaAccoes) fmeApp.Paginas.getPage("ListaAccoes");
		curso(0, "Soldadura", "20");
		set(ac, "curso", 0, "1");
		set(ac, "n_formandos", 0, "10");
		set(ac, "ano", 0, ano());
		set(ac, "r1", 0, "500");
		// 10 formandos times the course's 20 hours give vol_form 200. The r1 of 500 lands in FSE
		// row 1 under the ano_cand year column and in the grand total.
		assertEquals("Soldadura", ac.getColValue("design", 0));
		assertEquals("2", ac.getColValue("nivel", 0));
		assertEquals(200, n(ac, "vol_form", 0), 0);
		assertEquals(500, n(CBData.FSE, "val_0", 1), 0);
		assertEquals(500, n(CBData.FSE, "total", 13), 0);

		String[] c = (String[]) CTabelas.Concelhos.data_table.get(0);
		set(CBData.Estabs, "design", 0, "Sede");
		set(CBData.Estabs, "concelho_d", 0, c[1]);
		set(ac, "estab", 0, "1");
		assertEquals(c[1], ac.getColValue("concelho_d", 0));
		// The first municipality in the reference table gives NUTS II Centro, and Params then
		// holds 100 for centro.
		assertEquals("Centro", ac.getColValue("nuts_ii_d", 0));
		assertEquals(100, _lib.to_double(v(CBData.Params, "centro")), 0);

		ac.on_row(0);
		assertEquals("1", p.jTextField_N.getText());
		assertEquals("Soldadura", p.jTextField_Design.getText());
		set(ac, "ano", 0, "" + (Integer.parseInt(ano()) + 1));
		// Moving the action one year later moves its 500 from val_0 to val_1 of FSE row 1.
		// Validation then reports it as after the project's end, and reports the missing start
		// date.
		assertEquals(0, n(CBData.FSE, "val_0", 1), 0);
		assertEquals(500, n(CBData.FSE, "val_1", 1), 0);
		String s = ac.validar(null).texto("");
		assertTrue(s, s.contains("posterior à Data de Fim do Projeto"));
		assertTrue(s, s.contains("Data de Início - preenchimento obrigatório"));
	}

	@Test
	public void accaoFormadores()
	{
		formador(0, "Ana", "1000");
		set(fe, "design", 0, "Rui");
		set(fe, "custo_hora", 0, "20");
		curso(0, "Soldadura", "20");
		set(ac, "curso", 0, "1");
		set(ac, "ano", 0, ano());
		CBTabela_AccaoFormadores t = af(0);
		set(t, "categoria_d", 0, "Interno");
		SteppedComboBox cbo = new SteppedComboBox();
		t._filter_populate_formadores(cbo, 0);
		// For Interno the combo holds a blank and Ana.
		assertEquals(2, cbo.getItemCount());
		assertEquals("Ana", cbo.getItemAt(1));
		set(t, "perfil_d", 0, "Ana");
		set(t, "n_horas", 0, "10");
		trainer(0, 1, "Externo", "Rui", "5");
		// Ana's 10 hours at 8.33 give 83.3, summed into r2_i and FSE row 6; Rui's 5 hours at 20
		// give 100 in r2_e and FSE row 7.
		assertEquals("1", t.getColValue("n_ordem", 0));
		assertEquals(83.3, n(t, "r2", 0), 0);
		assertEquals(83.3, n(ac, "r2_i", 0), 0);
		assertEquals(100, n(ac, "r2_e", 0), 0);
		assertEquals(83.3, n(CBData.FSE, "val_0", 6), 0);
		assertEquals(100, n(CBData.FSE, "val_0", 7), 0);

		set(t, "categoria_d", 0, "Externo");
		// Switching the row to Externo drops Ana's code and cost, which leaves the row incomplete,
		// and the hours now given fall short of the course's 20.
		assertEquals("", t.getColValue("perfil", 0));
		assertEquals(0, n(ac, "r2_i", 0), 0);
		String s = t.validar(null).texto("");
		assertTrue(s, s.contains("Linha 1 incompleta: Perfil/Formador"));
		assertTrue(s, s.contains("é inferior ao nº de horas do curso [20,00]"));
	}

	@Test
	public void accaoTexto() throws Exception
	{
		Frame_ListaAccoes p = (Frame_ListaAccoes) fmeApp.Paginas.getPage("ListaAccoes");
		// Each action has its own text record in Lista_Texto, and on_row shows the chosen action's
		// text in the description area.
		ac.on_add_row();
		type((CBRegisto) ac.Lista_Texto.get(1), "texto", "Texto da 2");
		ac.on_row(1);
		assertEquals("Texto da 2", p.getJTextArea_Descricao().getText());
		ac.on_row(0);
		assertEquals("", p.getJTextArea_Descricao().getText());

		File f = File.createTempFile("pages", ".xml");
		f.deleteOnExit();
		// Saving, clearing back to a single action and opening again restores both texts, and the
		// second action's trainer page shows its text too.
		CBData.gravar(f);
		CBData.clear_all();
		assertEquals(1, ac.dados.size());
		CBData.abrir(f);
		assertEquals(2, ac.Lista_Texto.size());
		assertEquals("", v((CBRegisto) ac.Lista_Texto.get(0), "texto"));
		assertEquals("Texto da 2", v((CBRegisto) ac.Lista_Texto.get(1), "texto"));
		assertEquals("Texto da 2", af(1).PAG.getJTextArea_Texto().getText());
	}

	/**
	 * Checks that actions, trainer tables, text records and page tabs stay equal in count, are
	 * numbered 1 to n in order, and that each tab is its trainer table's page.
	 */
	void alinhadas(Frame_ListaAccoes p, int n)
	{
		assertEquals(n, ac.dados.size());
		assertEquals(n, ac.Lista_Formadores.size());
		assertEquals(n, ac.Lista_Texto.size());
		assertEquals(n, p.jTabbedPane.getTabCount());
		for (int i = 0; i < n; i++)
		{
			assertEquals("" + (i + 1), ac.getColValue("n_ordem", i));
			assertEquals("" + (i + 1), p.jTabbedPane.getTitleAt(i));
			assertEquals(i + 1, af(i).index);
			assertSame(af(i).PAG, p.jTabbedPane.getComponentAt(i));
		}
	}

	@Test
	public void abasAlinhadasComAsLinhas()
	{
		Frame_ListaAccoes p = (Frame_ListaAccoes) fmeApp.Paginas.getPage("ListaAccoes");
		formador(0, "Ana", "1000");
		ac.on_add_row();
		ac.on_add_row();
		for (int i = 0; i < 3; i++)
			type((CBRegisto) ac.Lista_Texto.get(i), "texto", "T" + i);
		alinhadas(p, 3);
		sel(ac, 1);
		// Inserting at row 1 shifts T1 to index 2 together with its tab and trainer table. A
		// trainer added at index 2 then costs 10 times 8.33 there and nothing at index 1.
		assertTrue(ac.on_ins_row());
		alinhadas(p, 4);
		assertEquals("T1", v((CBRegisto) ac.Lista_Texto.get(2), "texto"));
		trainer(2, 0, "Interno", "Ana", "10");
		assertEquals(83.3, n(ac, "r2_i", 2), 0);
		assertEquals(0, n(ac, "r2_i", 1), 0);

		sel(ac, 0);
		assertTrue(ac.on_del_row());
		alinhadas(p, 3);
		assertEquals("T1", v((CBRegisto) ac.Lista_Texto.get(1), "texto"));
		set(af(1), "n_horas", 0, "20");
		// After row 0 is deleted the same action sits at index 1; 20 hours give 166.6, that is 20
		// times the rounded rate 8.33.
		assertEquals(166.6, n(ac, "r2_i", 1), 0);
		assertEquals(0, n(ac, "r2_i", 0), 0);
		// Repeated deletes stop at one action, and everything stays aligned.
		for (int i = 0; i < 3; i++)
		{
			sel(ac, 0);
			ac.on_del_row();
		}
		alinhadas(p, 1);
	}

	@Test
	public void apagarLinhaRefazOQueAsLinhasRestantesCalculam()
	{
		Frame_ListaAccoes p = (Frame_ListaAccoes) fmeApp.Paginas.getPage("ListaAccoes");
		formador(0, "Ana", "1000");
		formador(1, "Rui", "2000");
		formador(2, "Eva", "1000");
		formador(3, "Zé", "1000");
		set(fi, "n_certif", 2, "CCP1");
		ac.on_add_row();
		for (int a = 0; a < 2; a++)
		{
			set(ac, "design", a, "AB".substring(a, a + 1));
			set(ac, "ano", a, ano());
			set(ac, "r1", a, a == 0 ? "1500.50" : "500");
		}
		type((CBRegisto) ac.Lista_Texto.get(1), "texto", "Texto B");
		trainer(0, 0, "Interno", "Ana", "10");
		trainer(1, 0, "Interno", "Rui", "10");
		trainer(1, 1, "Interno", "Ana", "1");
		// Eva holds the only certificate number, so document 02 is needed.
		assertEquals("S", v(CBData.Uploads, "aplicavel_02"));

		sel(fi, 2);
		// Deleting the unused Eva renumbers Zé from I.4 to I.3, drops I.4 from the lookup and
		// clears document 02.
		assertTrue(fi.on_del_row());
		assertEquals("I.3", fi.getColValue("n_ordem", 2));
		assertEquals("Zé", CTabelas.Formadores.lookup("I.3"));
		assertEquals("", CTabelas.Formadores.lookup("I.4"));
		assertEquals("", v(CBData.Uploads, "aplicavel_02"));

		sel(af(1), 0);
		// Removing Rui from action 1 renumbers Ana to 1 with 1 hour at 8.33, so FSE row 6 becomes
		// 83.3 plus 8.33, which is 91.63.
		assertTrue(af(1).on_del_row());
		assertEquals("1", af(1).getColValue("n_ordem", 0));
		assertEquals(8.33, n(ac, "r2_i", 1), 0);
		assertEquals(91.63, n(CBData.FSE, "val_0", 6), 0);

		sel(ac, 0);
		// Deleting action A takes out its 1500.50 and 83.3, and the page then shows B as action 1
		// with its text.
		assertTrue(ac.on_del_row());
		assertEquals(500, n(CBData.FSE, "val_0", 1), 0);
		assertEquals(8.33, n(CBData.FSE, "val_0", 6), 0);
		assertEquals("1 B Texto B", p.jTextField_N.getText() + " " + p.jTextField_Design.getText() + " "
			+ p.getJTextArea_Descricao().getText());

		// Formandos and Estabs renumber the same way, and EstabsF1 follows the new numbers.
		for (CBTabela t : new CBTabela[] {CBData.Formandos, CBData.Estabs})
		{
			set(t, "design", 0, "X");
			set(t, "design", 1, "Y");
			sel(t, 0);
			assertTrue(t.on_del_row());
			assertEquals("1", t.getColValue("n_ordem", 0));
		}
		assertEquals("Y", CTabelas.EstabsF1.lookup("1"));
	}

	@Test
	public void orcamento()
	{
		CBTabela_FSE f = CBData.FSE;
		set(f, "val_0", 2, "100");
		set(f, "val_1", 3, "50");
		set(f, "val_0", 10, "30");
		// The budget adds up as in the framework test: 100 plus 50 in row 0, 30 in row 9, 180 in
		// all, copied to investimento and elegivel.
		assertEquals(100, n(f, "total", 2), 0);
		assertEquals(100, n(f, "val_0", 0), 0);
		assertEquals(150, n(f, "total", 0), 0);
		assertEquals(30, n(f, "total", 9), 0);
		assertEquals(180, n(f, "total", 13), 0);
		assertEquals(180, _lib.to_double(v(CBData.DadosProjecto, "investimento")), 0);
		assertEquals(180, _lib.to_double(v(CBData.DadosProjecto, "elegivel")), 0);

		// With ano_cand 2030, cols[3] is named 2028 and cols[5] 2030, while view column 3 carries
		// the 2030 heading.
		anoCand("2030");
		assertEquals("2028", f.cols[3].col_name);
		assertEquals("2030", f.cols[5].col_name);
		assertEquals("2030", f.handler.j.getColumnModel().getColumn(3).getHeaderValue());
		type(CBData.DadosProjecto, "dt_inicio", "2030-01-01");
		type(CBData.DadosProjecto, "dt_fim", "2030-12-31");
		set(f, "val_p1", 11, "10");
		// A value in val_p1 with project dates inside 2030 flags 2031 as after the end and 2029 as
		// before the start, but not 2030.
		String s = f.validar(null).texto("");
		assertTrue(s, s.contains("2031 - posterior à Data de Fim"));
		assertTrue(s, s.contains("2029 - anterior à Data de Início"));
		assertFalse(s, s.contains("2030 -"));
	}

	@Test
	public void demonstracaoResultados()
	{
		CBTabela_DR_SNC d = CBData.DR_SNC;
		anoCand("2030");
		assertEquals("2027", d.cols[2].col_name);
		assertEquals("2030", d.cols[5].col_name);
		set(d, "val_0", 0, "1000");
		set(d, "val_0", 5, "300");
		// Row 28 is 1000 minus 300, which is 700, and calc_meios_lib gives the same figure.
		assertEquals(700, n(d, "val_0", 28), 0);
		assertEquals(700, d.calc_meios_lib("val_0"), 0);
		// Until Balanço row 39 matches, 2030 is flagged; 2031 is required and earlier years are
		// not.
		String s = d.validar(null, "").texto("");
		assertTrue(s, s.contains("igual ao do Balanço para o ano 2030"));
		assertTrue(s, s.contains("obrigatória para o ano 2031"));
		assertFalse(s, s.contains("obrigatória para o ano 2030"));
		assertFalse(s, s.contains("obrigatória para o ano 2029"));
		set(CBData.Balanco_SNC, "val_0", 39, "700");
		// An activity start in 2029 makes 2029 required and leaves 2028 out.
		type(CBData.Promotor, "dt_inicio_act", "2029-03-01");
		s = d.validar(null, "").texto("");
		assertFalse(s, s.contains("Balanço para o ano 2030"));
		assertTrue(s, s.contains("obrigatória para o ano 2029"));
		assertFalse(s, s.contains("obrigatória para o ano 2028"));
		// a company older than the page's years: its first year shown is required, not the hidden one
		type(CBData.Promotor, "dt_inicio_act", "2015-03-10");
		s = d.validar(null, "").texto("");
		assertTrue(s, s.contains("obrigatória para o ano 2028"));
		assertFalse(s, s.contains("2027"));
	}

	@Test
	public void textos()
	{
		Frame_Evolucao_Visao ev = (Frame_Evolucao_Visao) fmeApp.Paginas.getPage("Evolucao_Visao");
		Frame_PlanoFormacao pf = (Frame_PlanoFormacao) fmeApp.Paginas.getPage("PlanoFormacao");
		Frame_Texto1B_1 tj = (Frame_Texto1B_1) fmeApp.Paginas.getPage("TxtJustifIncentivo");
		type(CBData.TxtEvolucao, "texto", "abc");
		type(CBData.TxtVisao, "texto", "abc");
		type(CBData.PlanoFormacao, "texto_2", "ab");
		type(CBData.TxtJustifIncentivo, "texto", "a");
		// Each counter shows its limit minus the length: 3000 minus 3, 2000 minus 3, 3000 minus 2
		// and 3000 minus 1.
		assertEquals("2997/3000", ev.jLabel_Count_1.getText());
		assertEquals("1997/2000", ev.jLabel_Count_2.getText());
		assertEquals("2998/3000", pf.jLabel_Count_2.getText());
		assertEquals("2999/3000", tj.jLabel_Count.getText());

		assertEquals(0, CBData.TxtVisao.validar(null, "").count('E'));
		// One character over 2000 brings the message asking to shorten the text.
		type(CBData.TxtVisao, "texto", "x".repeat(2001));
		assertTrue(CBData.TxtVisao.validar(null, "").texto("").contains("abrevie até 2000 caracteres"));
		assertEquals(1, CBData.PlanoFormacao.validar_1(null).count('E'));
		assertEquals(0, CBData.PlanoFormacao.validar_2(null).count('E'));
	}

	@Test
	public void justificacaoSoObrigatoriaParaNaoPME()
	{
		Frame_IdProm_3 p = (Frame_IdProm_3) fmeApp.Paginas.getPage("IdProm_3");
		CBRegisto_Texto1B_1 j = CBData.TxtJustifIncentivo;
		// The justification is optional until Não PME is chosen; choosing a PME size drops the
		// requirement, but the 3000-character limit still applies.
		assertEquals(0, j.validar(null, "").count('E'));
		p.getJCheckBox_NaoPME().doClick();
		assertTrue(j.validar(null, "").texto("").contains("preenchimento obrigatório"));
		p.getJCheckBox_Media().doClick();
		assertEquals(0, j.validar(null, "").count('E'));
		type(j, "texto", "x".repeat(3001));
		assertTrue(j.validar(null, "").texto("").contains("abrevie até 3000"));
	}

	@Test
	public void uploads() throws Exception
	{
		Frame_IdProm_3 p = (Frame_IdProm_3) fmeApp.Paginas.getPage("IdProm_3");
		Frame_Uploads u = (Frame_Uploads) fmeApp.Paginas.getPage("Uploads");
		// The icon labels are private, so reflection reads the array; index 4 belongs to document
		// 05.
		java.lang.reflect.Field fl = Frame_Uploads.class.getDeclaredField("jLabel_Icon");
		fl.setAccessible(true);
		JLabel icon = ((JLabel[]) fl.get(u))[4];
		CBRegisto_Uploads r = CBData.Uploads;
		assertEquals("Não aplicável", icon.getToolTipText());
		// Eleg12 makes document 05 applicable, so its icon and the validation report it as missing
		// until it is marked uploaded and a file is named.
		p.getJCheckBox_Eleg12().doClick();
		assertEquals("S", v(r, "aplicavel_05"));
		assertEquals("Upload em falta", icon.getToolTipText());
		assertTrue(r.validar(null).texto("").contains("Documento 5 - Upload Obrigatório"));
		u.jCheckBox_Upload[4].doClick();
		type(r, "file_05", "a.pdf");
		assertEquals("Upload efetuado", icon.getToolTipText());
		assertFalse(r.validar(null).texto("").contains("Documento 5"));
		String x = r.xmlPrint();
		// xmlPrint starts the list with document 01 in a Reg element and writes id, aplicavel,
		// upload and file in that order.
		assertTrue(x, x.contains("<ListaUploads>\n<Reg>\n<id>01</id>"));
		assertTrue(x, x.contains("<id>05</id>\n<aplicavel>S</aplicavel>\n<upload>S</upload>\n<file>a.pdf</file>"));

		// limpar_registo clears upload and file but keeps applicability, so the icon goes back to
		// missing.
		r.limpar_registo();
		assertEquals("", v(r, "upload_05"));
		assertEquals("", v(r, "file_05"));
		assertEquals("S", v(r, "aplicavel_05"));
		assertEquals("Upload em falta", icon.getToolTipText());

		u.jCheckBox_Upload[4].doClick();
		type(r, "file_05", "a.pdf");
		// Unticking applicability also clears the upload flag and the file name, and unticks the
		// upload box.
		u.jCheckBox_Aplicavel[4].doClick();
		assertEquals("", v(r, "aplicavel_05"));
		assertEquals("", v(r, "upload_05"));
		assertEquals("", v(r, "file_05"));
		assertFalse(u.jCheckBox_Upload[4].isSelected());
		assertEquals("Não aplicável", icon.getToolTipText());
	}
}
