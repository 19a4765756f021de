/*
 * Accepts blank or an amount of at least 0.01, two decimals.
 */
package fme;

class CFType_Valor extends CFType
{
	boolean valid(String v) { return num(v, 2, 0.01, Double.MAX_VALUE); }
	String msg() { return "Valor inválido (maior que 0, até 2 casas decimais)"; }
}
