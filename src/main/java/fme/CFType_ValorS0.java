/*
 * Accepts blank or any signed amount with at most two decimals.
 */
package fme;

class CFType_ValorS0 extends CFType
{
	boolean valid(String v) { return num(v, 2, -Double.MAX_VALUE, Double.MAX_VALUE); }
	String msg() { return "Valor inválido (até 2 casas decimais)"; }
}
