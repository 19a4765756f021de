/*
 * Accepts blank or AAAA-MM, years 1900 to 2100, months 01 to 12.
 */
package fme;

class CFType_AnoMes extends CFType
{
	boolean valid(String v) { return blank(v) || v.matches("(19\\d\\d|20\\d\\d|2100)-(0[1-9]|1[0-2])"); }
	String msg() { return "Ano/mês inválido (AAAA-MM)"; }
}
