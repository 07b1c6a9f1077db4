/*
 * Serializable request body naming a request type code, payment and printing forms, optional
 * parent and reopening references, and a renewal flag, all set once through the constructor and
 * written by Gson under capitalised keys.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequerimentoRequest implements Serializable {

    @SerializedName("CodTipoRequerimento")
    private int codTipoRequerimento;
    @SerializedName("FormaPagamento")
    private String formaPagamento;
    @SerializedName("FormaImpressao")
    private String formaImpressao;
    /**
     * Being a String rather than an int, this can be left null; a default Gson instance omits null
     * fields from the JSON.
     */
    @SerializedName("NumSeqRequerimentoPai")
    private String numSeqRequerimentoPai;
    @SerializedName("NumSeqRequerimentoOrigemReabertura")
    private String numSeqRequerimentoOrigemReabertura;
    /**
     * Primitive boolean, so it is always written, as false unless set.
     */
    @SerializedName("RenovacaoBolsaConvenio")
    private boolean renovacaoBolsaConvenio;

    /**
     * Takes all six values in declaration order; pass null for either reference that does not
     * apply.
     */
    public RequerimentoRequest(int codTipoRequerimento, String formaPagamento, String formaImpressao, String numSeqRequerimentoPai, String numSeqRequerimentoOrigemReabertura, boolean renovacaoBolsaConvenio) {
        this.codTipoRequerimento = codTipoRequerimento;
        this.formaPagamento = formaPagamento;
        this.formaImpressao = formaImpressao;
        this.numSeqRequerimentoPai = numSeqRequerimentoPai;
        this.numSeqRequerimentoOrigemReabertura = numSeqRequerimentoOrigemReabertura;
        this.renovacaoBolsaConvenio = renovacaoBolsaConvenio;
    }

}
