/*
 * Accepts blank or an existing ISO date from 1900-01-01 to 2100-12-31.
 */
package fme;

import java.time.LocalDate;

class CFType_Data extends CFType
{
	boolean valid(String v)
	{
		if (blank(v)) return true;
		try {
			LocalDate.parse(v);
		} catch (RuntimeException e) {
			return false;
		}
		// Comparing ISO text: "2100-12-31" sorts below "2101".
		return v.length() == 10 && v.compareTo("1900") >= 0 && v.compareTo("2101") < 0;
	}

	String msg() { return "Data inválida (AAAA-MM-DD)"; }
}
