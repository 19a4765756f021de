package fme;

/**
 * An empty required cell: msg fills "%L" with the row number (from 1) and "%T" with the column title.
 */
class TabError
{
	int row;
	String titulo;

	TabError(int _row, String _titulo)
	{
		row = _row;
		titulo = _titulo;
	}

	String msg(String fmt)
	{
		return fmt.replace("%L", Integer.toString(row + 1)).replace("%T", titulo.replace("<br>", " "));
	}
}
