/*
 * Accepts blank or a whole number of annual instalments, 1 to 14.
 */
package fme;

class CFType_PrestAnual extends CFType
{
	boolean valid(String v) { return num(v, 0, 1, 14); }
	String msg() { return "Nº de prestações anuais inválido (inteiro de 1 a 14)"; }
}
