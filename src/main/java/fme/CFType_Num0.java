/*
 * Accepts blank or a whole number from 0 to Integer.MAX_VALUE.
 */
package fme;

class CFType_Num0 extends CFType
{
	boolean valid(String v) { return num(v, 0, 0, Integer.MAX_VALUE); }
	String msg() { return "Número inválido (inteiro maior ou igual a 0)"; }
}
