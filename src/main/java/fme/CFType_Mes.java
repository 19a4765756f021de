/*
 * Accepts blank or a whole month number from 1 to 12.
 */
package fme;

class CFType_Mes extends CFType
{
	boolean valid(String v) { return num(v, 0, 1, 12); }
	String msg() { return "Mês inválido (1 a 12)"; }
}
