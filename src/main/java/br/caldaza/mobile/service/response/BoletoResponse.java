/*
 * Billing record with status code and name, debt type, due and payment dates, and nominal, paid
 * and current amounts. Unlike most responses here it does not extend BaseResponse.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class BoletoResponse {

    // Kept as a String, whereas ContatoAlternativo sends the same-named NumSeqCarne as an int.
    @SerializedName("NumSeqCarne")
    private String numSeqCarne;
    @SerializedName("CodigoSituacao")
    private int codigoSituacao;
    @SerializedName("NomeSituacao")
    private String nomeSituacao;
    @SerializedName("TipoDebito")
    private String tipoDebito;
    // Dates stay as the server's text; nothing here parses them.
    @SerializedName("DataVencimento")
    private String dataVencimento;
    // Amounts are binary floats, so values such as 0.1 are not exact, and an absent amount reads
    // as 0; rounding belongs to whoever formats them.
    @SerializedName("ValorTitulo")
    private float valorTitulo;
    @SerializedName("DataPagamento")
    private String dataPagamento;
    @SerializedName("ValorPago")
    private float valorPago;
    @SerializedName("ValorAtual")
    private float valorAtual;
    @SerializedName("MsgBoletoEmail")
    private String msgBoletoEmail;

    public String getNomeSituacao() {
        return nomeSituacao;
    }

    public float getValorAtual() {
        return valorAtual;
    }

    public String getNumSeqCarne() {
        return numSeqCarne;
    }

    public int getCodigoSituacao() {
        return codigoSituacao;
    }

    public String getTipoDebito() {
        return tipoDebito;
    }

    public String getDataVencimento() {
        return dataVencimento;
    }

    public float getValorTitulo() {
        return valorTitulo;
    }

    public String getDataPagamento() {
        return dataPagamento;
    }

    public float getValorPago() {
        return valorPago;
    }

    public String getMsgBoletoEmail() {
        return msgBoletoEmail;
    }
}
