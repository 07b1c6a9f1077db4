/*
 * Period header with a name and a period CR; the CR is stored as received and formatted by
 * NumberFormatter.formatDecimal on each read, as HistoricoResponse does for the overall CR.
 */
package br.caldaza.mobile.service.response;

import br.caldaza.mobile.util.NumberFormatter;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PeriodoResponse {

    @SerializedName("NomeFantasia")
    private String nomeFantasia;
    @SerializedName("NumeroCrPeriodo")
    private String numeroCrPeriodo;

    public String getNomeFantasia() {
        return nomeFantasia;
    }

    public String getNumeroCrPeriodo() {
        return NumberFormatter.formatDecimal(numeroCrPeriodo);
    }
}
