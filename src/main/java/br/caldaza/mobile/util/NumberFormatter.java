/*
 * Turns a decimal string into comma form and drops a zero fraction. For example, '3.50' becomes
 * '3,5', '2,0' becomes '2', and blank input becomes '-'.
 */
package br.caldaza.mobile.util;

public class NumberFormatter {

	public static String formatDecimal(String value) {
		value = value.trim();

		if (value.equals("-") || value.isEmpty()) {
			value = "-";
		} else {
			String valueSanitize = value.replace(",", ".");
			Float f = Float.valueOf(valueSanitize);
			value = f.toString();

			String decimals = value.substring(value.indexOf("."), value.length());
			if (decimals.equals(".0")) {
				value = value.replace(".0", "");
			}

			if (value.contains(".")) {
				value = f.toString().replace(".", ",");
			}
		}

		return value;
	}
}
