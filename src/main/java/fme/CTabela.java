/*
 * Holds reference rows as String[] in a Vector and answers code-to-description lookups and combo
 * fills. set_filter narrows what combo fills and index conversions see to rows whose column fCol
 * equals fVal, while lookup searches every row. A combo's index 0 is the blank item, so combo
 * index i is visible row i-1.
 */
package fme;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import javax.swing.JComboBox;

/** Reference table: rows are String[], code in cCol, description in dCol. */
class CTabela
{
	String name;
	int cCol = 0, dCol = 1;
	Vector data_table = new Vector();
	private int fCol;
	private String fVal;

	CTabela() {}

	/** Rows given as "code;description;..."; with none, reads /fme/<name>.txt (';' or tab). */
	CTabela(String name, String... rows)
	{
		this.name = name;
		for (String r : rows)
			data_table.add(r.split(";", -1));
		if (rows.length == 0)
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					CTabela.class.getResourceAsStream("/fme/" + name + ".txt"), StandardCharsets.UTF_8)))
			{
				for (String l; (l = in.readLine()) != null; )
					if (l.trim().length() > 0)
						data_table.add(l.split("[;\t]", -1));
			}
			catch (Exception e)
			{
				// A missing resource or a read error is printed to stderr and leaves the table
				// with whatever rows were read.
				System.err.println("CTabela " + name + ": " + e);
			}
	}

	String lookup(int col, String v, int rcol)
	{
		if (v == null || v.length() == 0)
			return "";
		for (Object o : data_table)
		{
			String[] r = (String[]) o;
			// The first matching row wins; later rows with the same value are never reached.
			if (v.equals(r[col]))
				return r[rcol];
		}
		return "";
	}

	String lookup(String code)
	{
		return lookup(cCol, code, dCol);
	}

	void set_filter(int col, String v)
	{
		fCol = col;
		fVal = v;
	}

	private Vector visible()
	{
		// With no filter, the table's own Vector is returned, not a copy.
		if (fVal == null)
			return data_table;
		Vector d = new Vector();
		for (Object o : data_table)
			if (fVal.equals(((String[]) o)[fCol]))
				d.add(o);
		return d;
	}

	void _populateComboBox(JComboBox c, int col)
	{
		c.removeAllItems();
		c.addItem("");
		for (Object o : visible())
			c.addItem(((String[]) o)[col]);
	}

	void _populateComboBox(JComboBox c)
	{
		_populateComboBox(c, dCol);
	}

	int getIndexFromCode(String code)
	{
		Vector d = visible();
		for (int i = 0; i < d.size(); i++)
			if (((String[]) d.get(i))[cCol].equals(code))
				return i;
		return -1;
	}

	String getColFromIndex(int idx, int col)
	{
		Vector d = visible();
		// idx counts the blank item first: idx 1 gives visible row 0, and idx 0 or past the end
		// gives "".
		return idx > 0 && idx <= d.size() ? ((String[]) d.get(idx - 1))[col] : "";
	}

	void refresh() {}
}
