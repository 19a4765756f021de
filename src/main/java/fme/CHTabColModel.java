package fme;

/**
 * One column of a CBTabela: tag, title (may hold <br>), saved in the file, editable, visible, and
 * the CFType that checks an edit (null: none).
 */
class CHTabColModel
{
	String col_tag;
	String col_name;
	boolean xml, editable, visible;
	boolean disable_row_calc;
	CFType type;

	CHTabColModel(String tag, String name, boolean _xml, boolean _editable, boolean _visible, CFType _type)
	{
		col_tag = tag;
		col_name = name;
		xml = _xml;
		editable = _editable;
		visible = _visible;
		type = _type;
	}
}
