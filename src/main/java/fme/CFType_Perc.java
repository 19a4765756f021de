/*
 * Accepts blank or a percentage from 0.01 to 100, two decimals.
 */
package fme;

class CFType_Perc extends CFType
{
	boolean valid(String v) { return num(v, 2, 0.01, 100); }
	String msg() { return "Percentagem inválida (maior que 0 e até 100)"; }
}
