package fme;

/**
 * Model of a table with fixed rows: rows can be locked and can hold a "$soma(+a,-b,...)" formula.
 */
class CHTabQuadro extends CHTabela
{
	boolean[] row_editable;
	String[] row_autocalc;

	CHTabQuadro()
	{
	}

	void start_rows()
	{
		row_editable = new boolean[d.dados.size()];
		row_autocalc = new String[d.dados.size()];
		java.util.Arrays.fill(row_editable, true);
	}

	public boolean isCellEditable(int r, int c)
	{
		return super.isCellEditable(r, c) && (row_editable == null || row_editable[r]);
	}
}
