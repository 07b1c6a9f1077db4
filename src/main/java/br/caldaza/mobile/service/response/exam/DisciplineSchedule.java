/*
 * One discipline with its Evaluation entries, listed inside ExamsOverview, plus a flag telling
 * whether a scheduling message applies. The flag comes straight from the service and stays false
 * when its key is absent.
 */
package br.caldaza.mobile.service.response.exam;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"UnusedDeclaration"})
public class DisciplineSchedule {

    @SerializedName("NomeDaDisciplina")
    private String disciplineName;

    @SerializedName("ExibirMensagemAgendamento")
    private boolean showSchedulingMessage;

    @SerializedName("Provas")
    private List<Evaluation> exams;

    public String getDisciplineName() {
        return disciplineName;
    }

    public boolean isShowSchedulingMessage() {
        return showSchedulingMessage;
    }

    public List<Evaluation> getExams() {
        return exams;
    }
}
