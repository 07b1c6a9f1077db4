/*
 * A discipline with its code, a student-class sequence number and the list of its scheduled
 * assessments, read by Gson.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class DisciplinaResponse {

    @SerializedName("Disciplina")
    private String disciplina;
    @SerializedName("CodDisciplina")
    private String codDisciplina;
    @SerializedName("NumSeqAlunoTurma")
    private int numSeqAlunoTurma;
    /**
     * Starts as an empty list, so the getter is non-null when the JSON omits the key; an explicit
     * JSON null still replaces it with null.
     */
    @SerializedName("Avaliacoes")
    private List<AgendamentoAvaliacao> avaliacoes = new ArrayList<>();

    public String getDisciplina() {
        return disciplina;
    }

    public String getCodDisciplina() {
        return codDisciplina;
    }

    public int getNumSeqAlunoTurma() {
        return numSeqAlunoTurma;
    }

    public List<AgendamentoAvaliacao> getAvaliacoes() {
        return avaliacoes;
    }
}
