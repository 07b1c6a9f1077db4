/*
 * Request body that Gson writes with the JSON keys EmailAlternativo and NumSeqCarne; the
 * constructor sets both fields and no getters exist.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ContatoAlternativo {

    @SerializedName("EmailAlternativo")
    private String emailAlternativo;
    @SerializedName("NumSeqCarne")
    private int numSeqCarne;

    public ContatoAlternativo(String emailAlternativo, int numSeqCarne) {
        this.emailAlternativo = emailAlternativo;
        this.numSeqCarne = numSeqCarne;
    }
}
