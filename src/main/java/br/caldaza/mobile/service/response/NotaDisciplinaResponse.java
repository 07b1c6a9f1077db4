/*
 * Final result for one discipline in a history period: name, final grade and class situation code.
 * The grade passes through NumberFormatter.formatDecimal when read.
 */
package br.caldaza.mobile.service.response;

import br.caldaza.mobile.util.NumberFormatter;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class NotaDisciplinaResponse {

    @SerializedName("NomeDisciplina")
    private String nomeDisciplina;
    @SerializedName("NotaFinal")
    private String notaFinal;
    @SerializedName("CodSituacaoAlunoTurma")
    private String codSituacaoAlunoTurma;

    public String getNomeDisciplina() {
        return nomeDisciplina;
    }

    // Formatting runs on each call, and the raw notaFinal value is never exposed.
    public String getNotaFinal() {
        return NumberFormatter.formatDecimal(notaFinal);
    }

    public String getCodSituacaoAlunoTurma() {
        return codSituacaoAlunoTurma;
    }

}
