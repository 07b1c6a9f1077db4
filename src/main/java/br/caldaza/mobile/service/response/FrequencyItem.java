/*
 * Gson fills all three fields from Portuguese JSON keys as strings. Hours and percentage arrive as
 * text and are displayed without being parsed.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

/**
 * Attendance of one subject: its name, its total hours and the attendance percentage.
 */
public class FrequencyItem extends BaseResponse {

    @SerializedName("Disciplina")
    private String subject;
    @SerializedName("CargaHoraria")
    private String totalHours;
    @SerializedName("PercentualFrequencia")
    private String percentage;

    public String getSubject() {
        return subject;
    }

    public String getTotalHours() {
        return totalHours;
    }

    public String getPercentage() {
        return percentage;
    }
}
