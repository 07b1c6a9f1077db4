/*
 * Code, discipline and class triple, built either by Gson from Codigo, Disciplina and Turma or
 * directly through the constructor; TurmaResponse uses the same three keys.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class DisciplinaTurma {

    @SerializedName("Codigo")
    String codigo;
    @SerializedName("Disciplina")
    String disciplina;
    @SerializedName("Turma")
    String turma;

    // With no no-arg constructor, Gson creates instances without running this constructor.
    public DisciplinaTurma(String codigo, String disciplina, String turma) {
        this.codigo = codigo;
        this.disciplina = disciplina;
        this.turma = turma;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getDisciplina() {
        return disciplina;
    }

    public String getTurma() {
        return turma;
    }
}
