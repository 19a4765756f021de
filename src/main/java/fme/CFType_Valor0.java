/*
 * Accepts blank or an amount of zero or more, two decimals.
 */
package fme;

class CFType_Valor0 extends CFType
{
	boolean valid(String v) { return num(v, 2, 0, Double.MAX_VALUE); }
	String msg() { return "Valor inválido (maior ou igual a 0, até 2 casas decimais)"; }
}
