/*
 * Accepts blank or a four-digit application year from 2014 to 2100.
 */
package fme;

class CFType_AnoCand extends CFType
{
	boolean valid(String v) { return blank(v) || v.matches("\\d{4}") && num(v, 0, 2014, 2100); }
	String msg() { return "Ano de candidatura inválido (AAAA, de 2014 a 2100)"; }
}
