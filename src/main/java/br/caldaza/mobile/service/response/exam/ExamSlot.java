/*
 * One exam entry: evaluation type, date, start and end times, place and class group, all copied as
 * plain strings from the service JSON. No field is parsed, so ordering or comparing slots by time
 * needs the caller to parse these strings, and any missing key leaves its field null.
 */
package br.caldaza.mobile.service.response.exam;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"UnusedDeclaration"})
public class ExamSlot {

    @SerializedName("TipoAvaliacao")
    private String evaluationType;

    @SerializedName("DataAgendamento")
    private String schedulingDate;

    @SerializedName("HorarioInicio")
    private String startTime;

    @SerializedName("HorarioFim")
    private String endTime;

    @SerializedName("Local")
    private String location;

    @SerializedName("Turma")
    private String classGroup;

    public String getEvaluationType() {
        return evaluationType;
    }

    public String getSchedulingDate() {
        return schedulingDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLocation() {
        return location;
    }

    public String getClassGroup() {
        return classGroup;
    }
}
