/*
 * A request record with its sequence number, group name, scheduling identifiers and reason, plus
 * four lists of KeyValue entries for ratings and justifications of the service and of the request.
 * Gson fills it from JSON, and implementing Serializable lets the whole object be passed through
 * Java serialization.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequerimentoResponse extends BaseResponse implements Serializable {

    @SerializedName("NumSeqRequerimento")
    private String numSeqRequerimento;
    @SerializedName("NomeGrupoRequerimento")
    private String nomeGrupoRequerimento;
    /**
     * Both agenda identifiers are strings, and either is null when the JSON omits it.
     */
    @SerializedName("NumSeqAgenda")
    private String numSeqAgenda;
    @SerializedName("NumSeqAgendaAvulso")
    private String numSeqAgendaAvulso;
    @SerializedName("NomeMotivoAgendamento")
    private String nomeMotivoAgendamento;
    /**
     * The four lists stay null when the matching key is absent; Gson builds them as ArrayList, and
     * serializing them also requires KeyValue to be Serializable.
     */
    @SerializedName("NotasAvaliacaoAtendimento")
    private List<KeyValue> notasAvaliacaoAtendimento;
    @SerializedName("JustificativaAvaliacaoAtendimento")
    private List<KeyValue> justificativaAvaliacaoAtendimento;
    @SerializedName("NotasAvaliacaoRequerimento")
    private List<KeyValue> notasAvaliacaoRequerimento;
    @SerializedName("JustificativaAvaliacaoRequerimento")
    private List<KeyValue> justificativaAvaliacaoRequerimento;

    public String getNumSeqRequerimento() {
        return numSeqRequerimento;
    }

    public String getNomeGrupoRequerimento() {
        return nomeGrupoRequerimento;
    }

    public String getNumSeqAgenda() {
        return numSeqAgenda;
    }

    public String getNumSeqAgendaAvulso() {
        return numSeqAgendaAvulso;
    }

    public String getNomeMotivoAgendamento() {
        return nomeMotivoAgendamento;
    }

    public List<KeyValue> getNotasAvaliacaoAtendimento() {
        return notasAvaliacaoAtendimento;
    }

    public List<KeyValue> getJustificativaAvaliacaoAtendimento() {
        return justificativaAvaliacaoAtendimento;
    }

    public List<KeyValue> getNotasAvaliacaoRequerimento() {
        return notasAvaliacaoRequerimento;
    }

    public List<KeyValue> getJustificativaAvaliacaoRequerimento() {
        return justificativaAvaliacaoRequerimento;
    }

}
