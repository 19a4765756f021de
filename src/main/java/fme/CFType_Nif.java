/*
 * Accepts blank or nine digits, the first from 1235689, ending in a mod-11 check digit.
 */
package fme;

class CFType_Nif extends CFType
{
	boolean valid(String v)
	{
		if (blank(v)) return true;
		if (!v.matches("[1235689]\\d{8}")) return false;
		int s = 0;
		// Weights run 9 down to 2; remainder 0 or 1 gives check digit 0.
		for (int i = 0; i < 8; i++) s += (v.charAt(i) - '0') * (9 - i);
		return (s % 11 < 2 ? 0 : 11 - s % 11) == v.charAt(8) - '0';
	}

	String msg() { return "NIF inválido (9 dígitos com dígito de controlo)"; }
}
