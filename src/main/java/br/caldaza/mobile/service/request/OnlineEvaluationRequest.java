/*
 * Bundles three int sequence numbers with two string codes into one Gson body, all private and
 * fixed by the constructor.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

public class OnlineEvaluationRequest {
    @SerializedName("NumSeqAlunoTurma")
    private int studentClassSeq;

    @SerializedName("NumSeqPeriodoAvalOnline")
    private int evaluationPeriodSeq;

    @SerializedName("NumSeqDataAvaliacaoOnline")
    private int evaluationDateSeq;

    @SerializedName("CodTipoAvaliacao")
    private String evaluationType;

    @SerializedName("CodigoDisciplina")
    private String courseCode;

    /**
     * Argument order matches field order; the three ints share a type, so swapping them still
     * compiles and only changes which keys the values land under.
     */
    public OnlineEvaluationRequest(int studentClassSeq, int evaluationPeriodSeq, int evaluationDateSeq, String evaluationType, String courseCode) {
        this.studentClassSeq = studentClassSeq;
        this.evaluationPeriodSeq = evaluationPeriodSeq;
        this.evaluationDateSeq = evaluationDateSeq;
        this.evaluationType = evaluationType;
        this.courseCode = courseCode;
    }
}
