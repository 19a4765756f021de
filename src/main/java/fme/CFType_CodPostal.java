/*
 * Accepts blank or a postal code NNNN-NNN with a nonzero first digit.
 */
package fme;

class CFType_CodPostal extends CFType
{
	boolean valid(String v) { return blank(v) || v.matches("[1-9]\\d{3}-\\d{3}"); }
	String msg() { return "Código postal inválido (NNNN-NNN)"; }
}
