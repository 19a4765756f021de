/*
 * Accepts blank or name@domain, where the domain has at least one dot.
 */
package fme;

class CFType_Email extends CFType
{
	boolean valid(String v) { return blank(v) || v.matches("[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)+"); }
	String msg() { return "Email inválido (nome@dominio.pt)"; }
}
