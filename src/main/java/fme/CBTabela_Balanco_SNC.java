/*
 * Builds the SNC balance sheet as a fixed CHTabQuadro table on the DR_SNC page, with one row for
 * each LINHAS entry and DR_SNC's columns. Rows get codes b00 to b62 in key column 0, so a loaded
 * <Reg> finds its row by code rather than by position. Headings and total rows are read-only.
 * After every edit autocalc recomputes the totals, and an ano_cand change repaints the column
 * titles.
 */
package fme;

/**
 * SNC balance sheet on page DR_SNC, with the income statement's columns (CBData.DR_SNC.cols, so the
 * same year titles). Row 39 is the net result that CBTabela_DR_SNC.validar compares.
 */
class CBTabela_Balanco_SNC extends CBTabela
{
	public String getPagina()
	{
		return "DR_SNC";
	}

	// "#" marks a heading, "=" a formula row.
	static final String[] LINHAS = {"#ATIVO", "#Ativo não corrente", "Ativos fixos tangíveis",
		"Propriedades de investimento", "Goodwill", "Ativos intangíveis", "Ativos biológicos",
		"Participações financeiras - método da equivalência patrimonial", "Outros investimentos financeiros",
		"Créditos a receber", "Ativos por impostos diferidos", "=$soma(+2,+3,+4,+5,+6,+7,+8,+9,+10)",
		"#Ativo corrente", "Inventários", "Ativos biológicos", "Clientes", "Estado e outros entes públicos",
		"Acionistas/sócios", "Capital subscrito e não realizado", "Outros créditos a receber", "Diferimentos",
		"Ativos financeiros detidos para negociação", "Outros ativos financeiros",
		"Ativos não correntes detidos para venda", "Caixa e depósitos bancários",
		"=$soma(+13,+14,+15,+16,+17,+18,+19,+20,+21,+22,+23,+24)", "=$soma(+11,+25)",
		"#CAPITAL PRÓPRIO E PASSIVO", "#Capital próprio", "Capital subscrito", "Ações (quotas) próprias",
		"Outros instrumentos de capital próprio", "Prémios de emissão", "Reservas legais", "Outras reservas",
		"Resultados transitados", "Excedentes de revalorização", "Ajustamentos/outras variações no capital próprio",
		"=$soma(+29,-30,+31,+32,+33,+34,+35,+36,+37)", "Resultado líquido do período", "Dividendos antecipados",
		"=$soma(+38,+39,-40)", "#Passivo não corrente", "Provisões", "Financiamentos obtidos",
		"Responsabilidades por benefícios pós-emprego", "Passivos por impostos diferidos", "Outras dívidas a pagar",
		"=$soma(+43,+44,+45,+46,+47)", "#Passivo corrente", "Fornecedores", "Adiantamentos de clientes",
		"Estado e outros entes públicos", "Acionistas/sócios", "Financiamentos obtidos", "Diferimentos",
		"Outras dívidas a pagar", "Passivos financeiros detidos para negociação", "Outros passivos financeiros",
		"Passivos não correntes detidos para venda", "=$soma(+50,+51,+52,+53,+54,+55,+56,+57,+58,+59)",
		"=$soma(+48,+60)", "=$soma(+41,+61)"};
	/**
	 * Labels for the "=" rows, used in order; their nine entries match the nine formulas in
	 * LINHAS.
	 */
	static final String[] TOTAIS = {"Total do ativo não corrente", "Total do ativo corrente", "Total do ativo",
		"Subtotal", "Total do capital próprio", "Total do passivo não corrente", "Total do passivo corrente",
		"Total do passivo", "Total do capital próprio e do passivo"};

	CBTabela_Balanco_SNC()
	{
		Frame_DR_SNC P = (Frame_DR_SNC) fmeApp.Paginas.getPage("DR_SNC");
		tag = "Balanco_SNC";
		cols = CBData.DR_SNC.cols;
		// 63 rows, one per LINHAS entry.
		init_dados(LINHAS.length);
		init_handler(new CHTabQuadro(), P.getJTable_Balanco());
		P.getJTable_Balanco().addKeyListener(new TableKeyListener(this));
		handler.width = P.getJScrollPane_Balanco().getWidth();
		// Columns 3 to 9 get equal width shares of 0.2.
		for (int c = 3; c <= 9; c++)
			handler.set_col_text(c, 0.2, "R");
		CHTabQuadro q = (CHTabQuadro) handler;
		// Called before the loop writes into q's per-row arrays.
		q.start_rows();
		// With a key column, xmlBegin adds no rows; a <Reg> whose code matches no row leaves
		// xml_row at -1, and its values are dropped.
		keyCol = 0;
		for (int i = 0, t = 0; i < LINHAS.length; i++)
		{
			String[] row = (String[]) dados.elementAt(i);
			// e.g. i=5 gives "b05" and i=39 gives "b39".
			row[0] = "b" + (i < 10 ? "0" : "") + i;
			// Row 11, the first "=" row, gets "Total do ativo não corrente"; row 0 gets "ATIVO".
			row[1] = LINHAS[i].startsWith("=") ? TOTAIS[t++] : LINHAS[i].replace("#", "");
			q.row_editable[i] = !LINHAS[i].matches("[#=].*");
			// Keeps "$soma(...)" without the "="; autocalc reads the operands between the
			// parentheses.
			if (LINHAS[i].startsWith("=")) q.row_autocalc[i] = LINHAS[i].substring(1);
		}
		started = true;
		CBData.Params.bind_ano_cand_update(this);
	}

	void on_update(String colname, int nRow, String v)
	{
		// Totals refer only to earlier rows (e.g. row 26 is 11+25), so one pass in row order
		// settles chained totals.
		autocalc();
		handler.j.repaint();
	}

	public void on_external_update(String tag)
	{
		// Only ano_cand arrives here, through CBData.Params.
		handler.repaint_col_names();
	}
}
