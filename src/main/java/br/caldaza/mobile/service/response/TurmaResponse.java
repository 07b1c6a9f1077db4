/*
 * A class the student attends: code, discipline, class, location, online flag and its weekly
 * schedule as HorarioAulaResponse entries. The first three keys match those of DisciplinaTurma.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TurmaResponse extends BaseResponse {

    @SerializedName("Codigo")
    private String codigo;
    @SerializedName("Disciplina")
    private String disciplina;
    @SerializedName("Turma")
    private String turma;
    @SerializedName("Local")
    private String local;
    // An absent key reads as false.
    @SerializedName("DisciplinaOnline")
    private boolean disciplinaOnline;
    // Null, not empty, when the JSON has no Horario key.
    @SerializedName("Horario")
    private List<HorarioAulaResponse> horario;


    public String getCodigo() {
        return codigo;
    }

    public String getDisciplina() {
        return disciplina;
    }

    public String getTurma() {
        return turma;
    }

    public String getLocal() {
        return local;
    }

    public boolean getDisciplinaOnline() {
        return disciplinaOnline;
    }

    public List<HorarioAulaResponse> getHorario() {
        return horario;
    }

}
