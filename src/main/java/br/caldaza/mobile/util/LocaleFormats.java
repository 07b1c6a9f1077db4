/*
 * Creates number formats using Brazilian Portuguese symbols, so 1234567.5 formats as
 * "1.234.567,50", always with two decimals.
 */
package br.caldaza.mobile.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class LocaleFormats {
    private static final Locale locale = new Locale("pt", "BR");
    private static final DecimalFormatSymbols symbols = new DecimalFormatSymbols(locale);

    public static DecimalFormat createDecimalFormat() {
        return new DecimalFormat("###,###,##0.00", symbols);
    }
}
