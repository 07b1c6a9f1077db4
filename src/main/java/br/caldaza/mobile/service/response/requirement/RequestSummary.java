/*
 * Short list entry for a request: sequence number, group name, date string, status name and an
 * evaluated flag, each read by Gson from its Portuguese key.
 */
package br.caldaza.mobile.service.response.requirement;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"UnusedDeclaration"})
public class RequestSummary extends BaseResponse{

    @SerializedName("NumSeqRequerimento")
    private int requestSeq;

    @SerializedName("NomeGrupoRequerimento")
    private String requestGroupName;

    @SerializedName("DataRequerimento")
    private String requestDate;

    @SerializedName("NomeSituacaoRequerimento")
    private String requestStatusName;

    // Defaults to false when IsAvaliado is absent, so an omitted key reads as not evaluated.
    @SerializedName("IsAvaliado")
    private boolean evaluated;

    public int getRequestSeq() {
        return requestSeq;
    }

    public String getRequestGroupName() {
        return requestGroupName;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getRequestStatusName() {
        return requestStatusName;
    }

    public boolean isEvaluated() {
        return evaluated;
    }
}
