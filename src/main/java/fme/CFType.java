package fme;

import java.math.BigDecimal;

/**
 * Parent of the field validators of CFLib. "" (or blank) is always valid: required-ness is checked
 * elsewhere. One instance is shared by every field, so validators hold no state.
 */
abstract class CFType
{
	abstract boolean valid(String v);
	abstract String msg();

	static boolean blank(String v)
	{
		return v == null || v.isBlank();
	}

	// v blank, or a number as typed ("1234,5", "1234.5", "1.234,50"; no exponent) with at most dec
	// decimals, within lo..hi
	static boolean num(String v, int dec, double lo, double hi)
	{
		if (blank(v)) return true;
		BigDecimal d = v.matches("[^eE]*") ? _lib.parse(v) : null;
		return d != null && d.stripTrailingZeros().scale() <= dec && d.doubleValue() >= lo && d.doubleValue() <= hi;
	}
}
