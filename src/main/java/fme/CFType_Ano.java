/*
 * Accepts blank or a four-digit year from 1900 to 2100.
 */
package fme;

class CFType_Ano extends CFType
{
	boolean valid(String v) { return blank(v) || v.matches("\\d{4}") && num(v, 0, 1900, 2100); }
	String msg() { return "Ano inválido (AAAA, de 1900 a 2100)"; }
}
