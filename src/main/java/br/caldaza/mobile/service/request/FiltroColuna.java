/*
 * Serializable request item pairing a numeric filter sequence with a column value and text. Gson
 * writes them as NumSeqAplicacaoFiltro, ValorColuna and TextoColuna, and they cannot change after
 * construction because no setters exist.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FiltroColuna implements Serializable {

    @SerializedName("NumSeqAplicacaoFiltro")
    private int numSeqAplicacaoFiltro;

    @SerializedName("ValorColuna")
    private String valorColuna;

    @SerializedName("TextoColuna")
    private String textoColuna;

    public FiltroColuna(int numSeqAplicacaoFiltro, String valorColuna, String textoColuna) {
        this.numSeqAplicacaoFiltro = numSeqAplicacaoFiltro;
        this.valorColuna = valorColuna;
        this.textoColuna = textoColuna;
    }

}
