/*
 * Online assessment sequence number with start and end times, all strings. Fields are
 * package-private, so classes in this package can set them directly.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

public class AvaliacaoOnlineResponse extends BaseResponse {

    @SerializedName("NumSeqDataAvaliacaoOnline")
    String numSeqDataAvaliacaoOnline;
    @SerializedName("HorarioInicio")
    String horarioInicio;
    @SerializedName("HorarioFim")
    String horarioFim;

    public String getNumSeqDataAvaliacaoOnline() {
        return numSeqDataAvaliacaoOnline;
    }

    public String getHorarioInicio() {
        return horarioInicio;
    }

    public String getHorarioFim() {
        return horarioFim;
    }
}
