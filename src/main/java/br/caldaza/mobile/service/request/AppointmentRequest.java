/*
 * Builds the JSON body for an appointment, mapping each field to its Gson key; the two
 * constructors differ only in whether agendaSeq is set.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

public class AppointmentRequest {
    /**
     * Stays the empty string when the four-argument constructor is used.
     */
    @SerializedName("NumSeqAgenda")
    String agendaSeq = "";

    /**
     * This flag, isReverse and both phone fields are set by no constructor, so they are sent with
     * these defaults unless code in this package assigns the package-private fields.
     */
    @SerializedName("PermiteAtendimentoTelefone")
    boolean allowsPhoneCall = false;

    @SerializedName("IsReverso")
    boolean isReverse = false;

    @SerializedName("TelefoneCelular")
    String cellPhone = "";

    @SerializedName("Telefone")
    String phone = "";

    @SerializedName("CodMotivoAgendamento")
    int reasonCode;

    @SerializedName("CodTipoAgendamento")
    int typeCode;

    @SerializedName("NumSeqGrade")
    int gridSeq;

    @SerializedName("ObservacaoAluno")
    String note;

    public AppointmentRequest(int reasonCode, int typeCode, int gridSeq, String note) {
        this.reasonCode = reasonCode;
        this.typeCode = typeCode;
        this.gridSeq = gridSeq;
        this.note = note;
    }

    public AppointmentRequest(String agendaSeq, int reasonCode, int typeCode, int gridSeq, String note) {
        this.agendaSeq = agendaSeq;
        this.reasonCode = reasonCode;
        this.typeCode = typeCode;
        this.gridSeq = gridSeq;
        this.note = note;
    }
}
