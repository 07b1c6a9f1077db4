/*
 * Academic history holding the overall CR as raw text, the per-period entries and key/code
 * strings. getNumeroCrGeral formats the raw text for display, while getCr parses it once into a
 * number and caches it.
 */
package br.caldaza.mobile.service.response;

import br.caldaza.mobile.util.NumberFormatter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class HistoricoResponse {

    @SerializedName("NumeroCrGeral")
    private String numeroCrGeral;
    @SerializedName("Historico")
    private List<HistoricoPeriodoResponse> historico;
    @SerializedName("Strings")
    private List<ChaveCodigoResponse> strings;

    // Has no SerializedName; Gson would still fill it from a key named description, otherwise it
    // is set through setDescription.
    private String description;
    // Filled lazily by getCr; null means not yet parsed.
    private Float cachedCr = null;

    public List<HistoricoPeriodoResponse> getHistorico() {
        return historico;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNumeroCrGeral() {
        return NumberFormatter.formatDecimal(numeroCrGeral);
    }

    public List<ChaveCodigoResponse> getStrings() {
        return strings;
    }

    public String getDescription() {
        return description;
    }

    // Overall CR scaled by ten; 0 when the value is missing or "-"
    public float getCr() {
        float result = 0;

        if (numeroCrGeral != null && (!numeroCrGeral.equals("-") && !numeroCrGeral.isEmpty())) {
            if (cachedCr == null) {
                // The comma becomes a dot because Float.parseFloat accepts only dot decimals:
                // "7,85" parses to 7.85 and is stored as 78.5. Malformed text throws
                // NumberFormatException and leaves the cache null.
                cachedCr = Float.parseFloat(numeroCrGeral.replace(",", ".")) * 10;
            }
            result = cachedCr;
        }

        return result;
    }
}
