/*
 * Accepts blank or any whole number within the int range.
 */
package fme;

class CFType_NumS extends CFType
{
	boolean valid(String v) { return num(v, 0, Integer.MIN_VALUE, Integer.MAX_VALUE); }
	String msg() { return "Número inteiro inválido"; }
}
