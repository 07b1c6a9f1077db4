/*
 * Holds an evaluation body whose fields are all final and set once by the constructor, then
 * written by Gson under the listed keys.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

public class EvaluationRequest {
    @SerializedName("NumSeqRequerimento")
    final String requirementSeq;

    @SerializedName("NumSeqAgenda")
    final String agendaSeq;

    @SerializedName("NumSeqAgendaAvulso")
    final String standaloneAgendaSeq;

    @SerializedName("NotaAvaliacao")
    final int grade;

    /**
     * An int, so Gson writes a JSON number here, while the three sequence fields and observation
     * go out as strings.
     */
    @SerializedName("JustificativaAvaliacao")
    final int justification;

    @SerializedName("ObservacaoAvaliacao")
    final String observation;

    public EvaluationRequest(String requirementSeq, String agendaSeq, String standaloneAgendaSeq, int grade, int justification, String observation) {
        this.requirementSeq = requirementSeq;
        this.agendaSeq = agendaSeq;
        this.standaloneAgendaSeq = standaloneAgendaSeq;
        this.grade = grade;
        this.justification = justification;
        this.observation = observation;
    }
}
