/*
 * Accepts blank or weekly hours from 0.01 to 40, two decimals.
 */
package fme;

class CFType_HorasSemana extends CFType
{
	boolean valid(String v) { return num(v, 2, 0.01, 40); }
	String msg() { return "Nº de horas semanais inválido (maior que 0 e até 40)"; }
}
