/*
 * Accepts blank or a whole number from 1 to Integer.MAX_VALUE.
 */
package fme;

class CFType_Num extends CFType
{
	boolean valid(String v) { return num(v, 0, 1, Integer.MAX_VALUE); }
	String msg() { return "Número inválido (inteiro maior que 0)"; }
}
