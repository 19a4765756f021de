/*
 * Accepts blank or a percentage from 0 to 100, two decimals.
 */
package fme;

class CFType_Perc0 extends CFType
{
	boolean valid(String v) { return num(v, 2, 0, 100); }
	String msg() { return "Percentagem inválida (de 0 a 100)"; }
}
