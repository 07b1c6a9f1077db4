/*
 * Gson body of two strings sent under numSeqAgenda and motivoCancelamento; these keys start
 * lowercase, unlike AppointmentRequest's NumSeqAgenda, and the no-argument constructor leaves both
 * null.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

public class AppointmentCancelRequest {
    @SerializedName("numSeqAgenda")
    String agendaSeq;

    @SerializedName("motivoCancelamento")
    String cancellationReason;

    public AppointmentCancelRequest() {
    }

    public AppointmentCancelRequest(String agendaSeq, String cancellationReason) {
        this.agendaSeq = agendaSeq;
        this.cancellationReason = cancellationReason;
    }
}
