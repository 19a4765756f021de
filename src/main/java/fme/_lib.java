/*
 * Number and text helpers: parsing numbers written with a point or a comma as the decimal sign,
 * rounding to cents, formatting, and building escaped XML elements.
 */
package fme;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Locale;

class _lib
{
	// "1234.5" (or "1.2E7"), "1234,5", "1.234,50": with a comma, points are grouping; null if invalid
	static BigDecimal parse(String s)
	{
		if (s == null) return null;
		s = s.trim();
		// With a comma, the whole string must be a comma decimal with optional point groups of
		// three, so "1.234,50" becomes "1234.50" while "12.34,5" is rejected.
		if (s.indexOf(',') >= 0) {
			if (!s.matches("[-+]?(\\d{1,3}(\\.\\d{3})+|\\d*),\\d*")) return null;
			s = s.replace(".", "").replace(',', '.');
		}
		try {
			return new BigDecimal(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static double to_double(String s)
	{
		BigDecimal d = parse(s);
		// Text that does not parse reads as 0.
		return d == null ? 0 : d.doubleValue();
	}

	static int to_int(String s)
	{
		// The cast drops the fraction toward zero, so "-2,7" gives -2.
		return (int) to_double(s);
	}

	// half up on the value as written to 15 significant digits, so 1.005 and 2.6749999999999998 go up
	static double round(double d)
	{
		if (!Double.isFinite(d)) return d;
		// valueOf starts from the double's shortest decimal text. Rounding that to 15 digits turns
		// 2.6749999999999998 into 2.675, which then goes half up to 2.68.
		return BigDecimal.valueOf(d).round(new MathContext(15)).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	static String to_format(double d)
	{
		// German grouping, so 1234.5 prints as "1.234,50".
		return String.format(Locale.GERMANY, "%,.2f", round(d));
	}

	static String to_string(double d)
	{
		return Double.isFinite(d) ? BigDecimal.valueOf(d).toPlainString() : "";
	}

	static String xml_encode(String tag, String v)
	{
		if (v == null) return "";
		// Drops control characters other than tab, line feed and carriage return, which XML 1.0
		// cannot carry, and then escapes the markup characters.
		v = v.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "").replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
		return "<" + tag + ">" + v + "</" + tag + ">\n";
	}

	static String get_titulo(String caption)
	{
		return caption == null ? "" : caption.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
	}
}
