/*
 * Exercises the form framework through the same entry points a user edit takes. Cells are written
 * with the table handler's setValueAt on visible view columns. Derived columns, totals, linked
 * reference tables and validation messages are then read back. The static helpers turn a column
 * tag into its view index, write values, parse numbers and select rows the way a click does. Each
 * test runs after fmeApp.criar, and the column-3 filters of FormadoresF1 and EstabsF1 are cleared
 * afterwards so one test's filter does not reach the next.
 */
package fme;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class FrameworkTest
{
	/**
	 * Runs before every test; the assertions rely on it leaving the tables in their starting
	 * state, such as Formandos with 6 blank rows.
	 */
	@Before
	public void setUp()
	{
		fmeApp.criar();
	}

	/**
	 * _filter_populate_formadores leaves a column-3 filter on FormadoresF1 (getIndexFromCode then
	 * misses I.1); resetting both filters to null stops the next test from seeing only part of a
	 * reference table.
	 */
	@After
	public void tearDown()
	{
		CTabelas.FormadoresF1.set_filter(3, null);
		CTabelas.EstabsF1.set_filter(3, null);
	}

	/**
	 * Maps a column tag to its current view index: handler.col converts a view column into the
	 * model index that getColIndex returns. A hidden column has no view index, so the test fails
	 * instead of writing to the wrong column.
	 */
	static int vis(CBTabela t, String tag)
	{
		for (int c = 0; c < t.handler.getColumnCount(); c++)
			if (t.handler.col(c) == t.getColIndex(tag)) return c;
		throw new AssertionError("not visible: " + tag);
	}

	/**
	 * Goes through setValueAt rather than setColValue, so the value passes the column's validator
	 * and the dependent cells recalculate, as they do when a value is typed.
	 */
	static void type(CBTabela t, String tag, int row, String v)
	{
		t.handler.setValueAt(v, row, vis(t, tag));
	}

	/**
	 * Asserts the cell is non-blank before parsing, so a blank derived cell fails here instead of
	 * being read as a number; for example a total shown as 150,5 parses to 150.5.
	 */
	static double num(CBTabela t, String tag, int row)
	{
		String v = t.getColValue(tag, row);
		assertFalse(tag + "@" + row + " empty", v.isEmpty());
		return _lib.to_double(v);
	}

	/**
	 * Both steps are needed: on_ins_row and on_del_row act on the JTable selection and return
	 * false without one, while on_row is the row-change callback.
	 */
	static void select(CBTabela t, int r)
	{
		t.handler.j.setRowSelectionInterval(r, r);
		t.handler.d.on_row(r);
	}

	/**
	 * The blank string must always be accepted; ok and bad are split on single spaces, so no
	 * sample value may contain a space.
	 */
	static void check(CFType t, String ok, String bad)
	{
		assertTrue(t.getClass().getSimpleName() + " blank", t.valid(""));
		for (String v : ok.split(" ")) assertTrue(t.getClass().getSimpleName() + " " + v, t.valid(v));
		for (String v : bad.split(" ")) assertFalse(t.getClass().getSimpleName() + " " + v, t.valid(v));
	}

	@Test
	public void validatorsAcceptAndRefuseAndFormatRoundTrips()
	{
		// Dates are yyyy-MM-dd with real calendar days: 2024-02-29 passes as a leap day,
		// 2023-02-29 and 2024-04-31 fail, and 1899-12-31 falls below the range.
		check(CFLib.VLD_DATA, "2024-02-29 1900-01-01 2100-12-31", "2023-02-29 2024-04-31 2024-13-01 24-01-01 2024/01/01 1899-12-31");
		check(CFLib.VLD_NIF, "123456789 500000000", "123456780 023456789 12345678 1234567890");
		check(CFLib.VLD_COD_POSTAL, "1000-001", "1000001 0999-001 1000-01");
		check(CFLib.VLD_EMAIL, "a.b@x.pt ana_1@mail.co.uk", "a@b ab.pt a@@b.pt a@b.");
		// The comma is the decimal mark; VLD_PERC wants a value above 0 up to 100 with at most two
		// decimals (12,555 fails), while VLD_PERC_0 also admits 0.
		check(CFLib.VLD_PERC, "0,01 12,5 100", "0 100,01 -5 12,555");
		check(CFLib.VLD_PERC_0, "0 100", "-0,01 101");
		check(CFLib.VLD_PREST_ANUAL, "1 14", "0 15 12,5");
		check(CFLib.VLD_HORAS_SEMANA, "0,5 37,5 40", "0 40,5 -1");
		check(CFLib.VLD_NUM, "1 25", "0 -1 1,5 x");
		check(CFLib.VLD_NUM_0, "0 7", "-1 0,5");
		check(CFLib.VLD_NUM_S, "-3 0 3", "1,5 x");
		check(CFLib.VLD_INT, "-3 0", "2,5");
		// Amounts accept either 1.234,56 or 1234.56, but 1,234 fails because the comma is read as
		// the decimal mark, which leaves three decimals.
		check(CFLib.VLD_VALOR, "0,01 12,5 1.234,56 1234.56", "0 -1 1,234 abc 1e5");
		check(CFLib.VLD_VALOR_0, "0 0,5", "-0,01 2,345");
		check(CFLib.VLD_VALOR_S, "-12,34 0 5", "1,234 x");
		check(CFLib.VLD_VALOR_S0, "-1 0", "0,001");
		check(CFLib.VLD_ANO, "1900 2024", "1899 24 2024,0");
		check(CFLib.VLD_ANO_CAND, "2014 2030", "2013");
		check(CFLib.VLD_MES, "1 12", "0 13");
		check(CFLib.VLD_ANO_MES, "2024-12", "2024-13 2024-1");
		// to_format writes dots for thousands and a comma for decimals, as 1.234,50 shows, and
		// to_double reads that text back to the same double within 1e-9.
		for (double d : new double[] {1234.5, -1234567.89, 0.07, 1000000})
			assertEquals(d, _lib.to_double(_lib.to_format(d)), 1e-9);
		assertEquals("1.234,50", _lib.to_format(1234.5));
		assertEquals(12.5, _lib.to_double("12,5"), 1e-9);
		assertEquals(100, _lib.to_double("100.0"), 1e-9);
	}

	@Test
	public void refusedEditLeavesCellAsItWas()
	{
		// A value refused by its validator must not replace the cell: the impossible date
		// 2023-02-30 and the negative -5 both leave the earlier entry in place.
		CBTabela a = CBData.ListaAccoes;
		type(a, "dt_inicio", 0, "2024-03-01");
		type(a, "dt_inicio", 0, "2023-02-30");
		assertEquals("2024-03-01", a.getColValue("dt_inicio", 0));
		CBTabela f = CBData.FSE;
		type(f, "val_0", 2, "100");
		type(f, "val_0", 2, "-5");
		assertEquals("100", f.getColValue("val_0", 2));
		// The grand total in row 13 still reflects 100, so the refused -5 never reached the sums.
		assertEquals(100, num(f, "total", 13), 1e-9);
	}

	@Test
	public void somaFormulasAndEmptyOperandRule()
	{
		CBTabela f = CBData.FSE;
		// Traces the sums: row 0 takes val_0 100 from row 2 and val_1 50.5 from row 3, so its
		// total is 150.5. Row 9 totals the 30 from row 10, and row 13 adds rows 0 and 9 per
		// column, giving 130, 50.5 and 180.5.
		type(f, "val_0", 2, "100");
		type(f, "val_1", 3, "50,5");
		type(f, "val_0", 10, "30");
		assertEquals(50.5, num(f, "total", 3), 1e-9);
		assertEquals(100, num(f, "val_0", 0), 1e-9);
		assertEquals(50.5, num(f, "val_1", 0), 1e-9);
		assertEquals(150.5, num(f, "total", 0), 1e-9);
		assertEquals(30, num(f, "total", 9), 1e-9);
		assertEquals(130, num(f, "val_0", 13), 1e-9);
		assertEquals(50.5, num(f, "val_1", 13), 1e-9);
		assertEquals(180.5, num(f, "total", 13), 1e-9);
		// A cell whose operands are all blank stays blank rather than showing 0, for example val_1
		// of row 9 and val_2 of row 13.
		assertEquals("", f.getColValue("val_1", 9));
		assertEquals("", f.getColValue("val_0", 5));
		assertEquals("", f.getColValue("total", 5));
		assertEquals("", f.getColValue("val_2", 13));
		assertEquals(180.5, _lib.to_double(CBData.DadosProjecto.getByName("investimento").v), 1e-9);
		assertEquals(180.5, _lib.to_double(CBData.DadosProjecto.getByName("elegivel").v), 1e-9);
		// Typing 5 and then clearing it must leave row 5 blank again, not 0.
		type(f, "val_0", 8, "5");
		type(f, "val_0", 8, "");
		assertEquals("", f.getColValue("val_0", 5));

		CBTabela d = CBData.DR_SNC;
		type(d, "val_0", 0, "1000");
		type(d, "val_0", 6, "300");
		type(d, "val_0", 7, "200,5");
		type(d, "val_0", 27, "49,5");
		// Row 20 is 1000 minus 300 minus 200.5, giving 499.5; row 26 shows the same 499.5, and row
		// 28 takes off the 49.5 of row 27, giving 450.
		assertEquals(499.5, num(d, "val_0", 20), 1e-9);
		assertEquals(499.5, num(d, "val_0", 26), 1e-9);
		assertEquals(450, num(d, "val_0", 28), 1e-9);
		assertEquals("", d.getColValue("val_0", 14));
		assertEquals("", d.getColValue("val_1", 28));
	}

	@Test
	public void incompleteRowMessagesThroughValidar()
	{
		CBTabela_Formandos t = CBData.Formandos;
		type(t, "rbm", 0, "800");
		type(t, "design", 1, "Rui");
		type(t, "rbm", 1, "800");
		type(t, "n_prest", 1, "14");
		type(t, "n_horas", 1, "40");
		type(t, "defic_desfav_d", 1, "Não");
		type(t, "nivel", 1, "4");
		// setColValue writes custo_hora directly, and the row still counts as empty, so isRowEmpty
		// does not look at that column.
		t.setColValue("custo_hora", 2, "5");
		t.setColValue("defic_desfav", 3, "S");
		assertTrue(t.isRowEmpty(2));
		assertNull(t.isIncompletAll(2, "-RRRRR-RR"));
		assertFalse(t.isRowEmpty(3));
		int l1 = 0;
		List<String> msgs = new ArrayList<String>();
		// Messages number rows from 1, so row index 0, holding only rbm, is Linha 1; the filled
		// row (Linha 2) and the empty one (Linha 3) must produce nothing.
		for (CHValid_Msg m : t.validar(null).msgs)
		{
			msgs.add(m.msg);
			assertFalse(m.msg, m.msg.matches("Linha [23] .*"));
			if (m.msg.startsWith("Linha 1 ")) l1++;
		}
		assertTrue(msgs.toString(), msgs.contains("Linha 1 incompleta: Designação - preenchimento obrigatório"));
		assertTrue(msgs.toString(), msgs.contains("Linha 1 incompleta: Nº Prestações Anuais - preenchimento obrigatório"));
		// Row 0 lacks six required fields, and each is reported as a message of its own.
		assertEquals(msgs.toString(), 6, l1);
	}

	@Test
	public void rowInsertDeleteKeepsDfNlines()
	{
		CBTabela t = CBData.Formandos;
		assertEquals(6, t.df_nlines);
		type(t, "design", 0, "A");
		type(t, "design", 1, "B");
		select(t, 1);
		// Insertion puts a blank row at the selected index and shifts B from row 1 to row 2.
		assertTrue(t.on_ins_row());
		assertEquals(7, t.dados.size());
		assertEquals("", t.getColValue("design", 1));
		assertEquals("B", t.getColValue("design", 2));
		// on_add_row appends at the end and selects the new last row, index 7.
		assertTrue(t.on_add_row());
		assertEquals(8, t.dados.size());
		assertEquals(7, t.handler.j.getSelectedRow());
		t.handler.j.clearSelection();
		assertFalse(t.on_ins_row());
		assertFalse(t.on_del_row());
		assertEquals(8, t.dados.size());
		select(t, 0);
		assertTrue(t.on_del_row());
		assertTrue(t.on_del_row());
		assertEquals(6, t.dados.size());
		assertEquals("B", t.getColValue("design", 0));
		// At the minimum of df_nlines rows a delete no longer shrinks the table: B is gone, the
		// count stays 6 and every row is blank.
		assertTrue(t.on_del_row());
		assertEquals(6, t.dados.size());
		assertTrue(t.isEmpty());
	}

	@Test
	public void dimensaoSingleChoiceAndClearing()
	{
		Frame_IdProm_3 p = (Frame_IdProm_3) fmeApp.Paginas.getPage("IdProm_3");
		CHCampo f = CBData.Dimensao.getByName("dimensao");
		// The size boxes work as a single choice written to the dimensao field as 1, 2 or 4;
		// clicking the selected box again clears the field, which validation then reports as
		// required.
		p.getJCheckBox_Micro().doClick();
		assertEquals("1", f.v);
		p.getJCheckBox_Pequena().doClick();
		assertFalse(p.getJCheckBox_Micro().isSelected());
		assertTrue(p.getJCheckBox_Pequena().isSelected());
		assertEquals("2", f.v);
		assertTrue(CBData.Dimensao.is_pme());
		p.getJCheckBox_Pequena().doClick();
		assertEquals("", f.v);
		assertFalse(CBData.Dimensao.is_pme());
		assertEquals("Dimensão - preenchimento obrigatório", CBData.Dimensao.validar(null, "").msgs.get(0).msg);
		// Setting the field directly updates the boxes as well, and an empty value selects
		// jCheckBox_DimensaoClear.
		f.setStringValue("4");
		assertTrue(p.getJCheckBox_NaoPME().isSelected());
		assertFalse(CBData.Dimensao.is_pme());
		f.setStringValue("");
		assertFalse(p.getJCheckBox_NaoPME().isSelected());
		assertTrue(p.jCheckBox_DimensaoClear.isSelected());
	}

	@Test
	public void referenceTablesLookupsFiltersAndNuts()
	{
		CBTabela fo = CBData.Formandos;
		// Typing the description Sim stores the code S; writing a code and then calling on_update
		// fills the description back in, and clearing the description clears the code.
		type(fo, "defic_desfav_d", 0, "Sim");
		assertEquals("S", fo.getColValue("defic_desfav", 0));
		fo.setColValue("defic_desfav", 0, "N");
		fo.on_update("defic_desfav", 0, "N");
		assertEquals("Não", fo.getColValue("defic_desfav_d", 0));
		type(fo, "defic_desfav_d", 0, "");
		assertEquals("", fo.getColValue("defic_desfav", 0));

		CBTabela fi = CBData.FormadoresInt, fe = CBData.FormadoresExt;
		type(fi, "design", 0, "Rui");
		type(fi, "rbm", 0, "1000");
		type(fi, "n_prest", 0, "14");
		type(fi, "n_horas", 0, "35");
		type(fe, "design", 0, "Eva");
		type(fe, "custo_hora", 0, "20");
		// Internal trainers are numbered I.n and external ones E.n. The combined Formadores table
		// lists internal trainers first, each as code, name, hourly cost with a dot, and category
		// letter.
		assertEquals("I.1", fi.getColValue("n_ordem", 0));
		assertEquals("E.1", fe.getColValue("n_ordem", 0));
		CTabela F = CTabelas.Formadores;
		assertEquals(2, F.data_table.size());
		assertArrayEquals(new String[] {"I.1", "Rui", "8.33", "I"}, (String[]) F.data_table.get(0));
		assertArrayEquals(new String[] {"E.1", "Eva", "20", "E"}, (String[]) F.data_table.get(1));

		CBTabela_AccaoFormadores af = (CBTabela_AccaoFormadores) CBData.ListaAccoes.Lista_Formadores.get(0);
		type(af, "categoria_d", 0, "Externo");
		type(af, "perfil_d", 0, "Eva");
		assertEquals("E.1", af.getColValue("perfil", 0));
		assertEquals("20", af.getColValue("custo_hora", 0));
		SteppedComboBox cbo = (SteppedComboBox) af.cbo_formadores;
		// With Externo chosen in row 0, the combo offers a blank plus external names only, and it
		// selects Eva because the row already holds her.
		af._filter_populate_formadores(cbo, 0);
		assertEquals(2, cbo.getItemCount());
		assertEquals("", cbo.getItemAt(0));
		assertEquals("Eva", cbo.getItemAt(1));
		assertEquals(1, cbo.getSelectedIndex());
		// The filter hides I.1 from getIndexFromCode, yet lookup still finds Rui, and an empty
		// code looks up to an empty string.
		assertEquals(-1, CTabelas.FormadoresF1.getIndexFromCode("I.1"));
		assertEquals("Rui", CTabelas.FormadoresF1.lookup(0, "I.1", 1));
		assertEquals("", CTabelas.FormadoresF1.lookup(0, "", 1));

		CBTabela e = CBData.Estabs, a = CBData.ListaAccoes;
		type(e, "design", 0, "Sede");
		type(e, "concelho_d", 0, "Porto");
		// Typing a municipality name stores its code. An action that references establishment 1
		// then takes that municipality and its NUTS II code and name.
		assertEquals("1312", e.getColValue("concelho", 0));
		type(e, "design", 1, "Filial");
		type(e, "concelho_d", 1, "Lisboa");
		type(a, "estab", 0, "1");
		assertEquals("1312", a.getColValue("concelho", 0));
		assertEquals("Porto", a.getColValue("concelho_d", 0));
		assertEquals("11", a.getColValue("nuts_ii", 0));
		assertEquals("Norte", a.getColValue("nuts_ii_d", 0));
		// Switching to establishment 2 replaces those values, and clearing the reference clears
		// all four.
		type(a, "estab", 0, "2");
		assertEquals("Lisboa", a.getColValue("concelho_d", 0));
		assertEquals("17", a.getColValue("nuts_ii", 0));
		type(a, "estab", 0, "");
		for (String c : new String[] {"concelho", "concelho_d", "nuts_ii", "nuts_ii_d"})
			assertEquals(c, "", a.getColValue(c, 0));
	}
}
