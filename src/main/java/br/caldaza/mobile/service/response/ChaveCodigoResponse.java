/*
 * Key and code string pair read from Chave and Codigo; HistoricoResponse carries a list of these
 * under Strings.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class ChaveCodigoResponse {

    @SerializedName("Chave")
    private String chave;
    @SerializedName("Codigo")
    private String codigo;

    public String getChave() {
        return chave;
    }

    public String getCodigo() {
        return codigo;
    }
}
