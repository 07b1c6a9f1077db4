/*
 * One period of the academic history: its PeriodoResponse header and its list of per-discipline
 * grades. Either is null when the JSON lacks it, as nothing defaults them.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class HistoricoPeriodoResponse {

    @SerializedName("Periodo")
    private PeriodoResponse periodo;
    @SerializedName("Disciplinas")
    private List<NotaDisciplinaResponse> disciplinas;


    public PeriodoResponse getPeriodo() {
        return periodo;
    }

    public List<NotaDisciplinaResponse> getDisciplinas() {
        return disciplinas;
    }
}
