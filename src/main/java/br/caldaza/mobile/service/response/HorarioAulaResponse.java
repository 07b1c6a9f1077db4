/*
 * Class schedule slot whose start and end arrive as raw strings and are passed through
 * AppUtils.millisToTime on every getter call.
 */
package br.caldaza.mobile.service.response;

import br.caldaza.mobile.util.AppUtils;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class HorarioAulaResponse extends BaseResponse {

    @SerializedName("InicioAula")
    private String inicioAula;
    @SerializedName("FimAula")
    private String fimAula;
    @SerializedName("CodDiaSemana")
    private String codDiaSemana;

    public String getInicioAula() {
        return AppUtils.millisToTime(inicioAula);
    }

    public String getFimAula() {
        return AppUtils.millisToTime(fimAula);
    }

    public String getCodDiaSemana() {
        return codDiaSemana;
    }

    public int getCodDiaSemanaValue() {
        // Parses on every call; "2" gives 2, while null or non-numeric text throws
        // NumberFormatException.
        return Integer.valueOf(codDiaSemana);
    }
}
