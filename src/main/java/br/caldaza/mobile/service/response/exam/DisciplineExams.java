/*
 * One discipline's name and its exam slots, nested inside CampusDisciplines; unlike most replies
 * it does not extend BaseResponse, so it carries no status fields.
 */
package br.caldaza.mobile.service.response.exam;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"UnusedDeclaration"})
public class DisciplineExams {

    @SerializedName("NomeDaDisciplina")
    private String disciplineName;

    @SerializedName("Provas")
    private List<ExamSlot> exams;

    public String getDisciplineName() {
        return disciplineName;
    }

    public List<ExamSlot> getExams() {
        return exams;
    }
}
