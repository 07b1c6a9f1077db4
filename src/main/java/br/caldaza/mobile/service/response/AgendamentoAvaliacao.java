/*
 * Read-only model of one scheduled assessment, filled by Gson from JSON, with date and times kept
 * as the server's strings and not parsed here. DisciplinaResponse carries a list of these.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class AgendamentoAvaliacao {

    @SerializedName("TipoAvaliacao")
    private String tipoAvaliacao;
    @SerializedName("DataAgendamento")
    private String dataAgendamento;
    @SerializedName("HorarioInicio")
    private String horarioInicio;
    @SerializedName("HorarioFim")
    private String horarioFim;
    @SerializedName("Local")
    private String local;
    /**
     * Primitive boolean: a missing JSON key leaves it false, the same as an explicit false.
     */
    @SerializedName("JaAgendada")
    private boolean jaAgendada;
    /**
     * A missing key leaves 0, indistinguishable from a real 0.
     */
    @SerializedName("NumSeqPeriodoAvalOnline")
    private int numSeqPeriodoAvalOnline;

    public String getTipoAvaliacao() {
        return tipoAvaliacao;
    }

    public String getDataAgendamento() {
        return dataAgendamento;
    }

    public String getHorarioInicio() {
        return horarioInicio;
    }

    public String getHorarioFim() {
        return horarioFim;
    }

    public String getLocal() {
        return local;
    }

    public boolean getJaAgendada() {
        return jaAgendada;
    }

    public int getNumSeqPeriodoAvalOnline() {
        return numSeqPeriodoAvalOnline;
    }

}
