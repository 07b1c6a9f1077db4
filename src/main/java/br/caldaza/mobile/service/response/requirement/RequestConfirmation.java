/*
 * Carries a request sequence number with a pending message and a confirmation message read from
 * the service. requestSeq is 0 when its key is absent, since Gson leaves the int default, and
 * missing messages stay null.
 */
package br.caldaza.mobile.service.response.requirement;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings({"UnusedDeclaration"})
public class RequestConfirmation extends BaseResponse implements Serializable {

    @SerializedName("NumSeqRequerimento")
    private int requestSeq;

    @SerializedName("MensagemPendencias")
    private String pendingMessage;

    @SerializedName("MensagemConfirmacao")
    private String confirmationMessage;

    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    public String getPendingMessage() {
        return pendingMessage;
    }

    public int getRequestSeq() {
        return requestSeq;
    }
}
