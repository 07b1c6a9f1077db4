/*
 * One assessment entry for a student in a class: discipline and class codes, assessment type and
 * order, absence flag, concept, grade and average, all filled by Gson and read through getters.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AvaliacaoResponse extends BaseResponse {

    @SerializedName("CodDisciplina")
    private String codDisciplina;
    @SerializedName("NomDisciplina")
    private String nomDisciplina;
    @SerializedName("CodTurma")
    private String codTurma;
    @SerializedName("CodTipoAvaliacao")
    private String codTipoAvaliacao;
    @SerializedName("IndFalta")
    private boolean indFalta;
    @SerializedName("ValorConceito")
    private String valorConceito;
    // Boxed Float, so a missing or null grade stays null instead of 0; callers unboxing it must
    // check for null first.
    @SerializedName("ValNota")
    private Float valNota;
    @SerializedName("NumOrdemAvaliacao")
    private String numOrdemAvaliacao;
    // Primitive float: an absent average reads as 0, unlike valNota.
    @SerializedName("ValMedia")
    private float valMedia;

    public String getCodDisciplina() {
        return codDisciplina;
    }

    public String getNomDisciplina() {
        return nomDisciplina;
    }

    public String getCodTurma() {
        return codTurma;
    }

    public String getCodTipoAvaliacao() {
        return codTipoAvaliacao;
    }

    public boolean getIndFalta() {
        return indFalta;
    }

    public String getValorConceito() {
        return valorConceito;
    }

    public Float getValNota() {
        return valNota;
    }

    public String getNumOrdemAvaliacao() {
        return numOrdemAvaliacao;
    }

    public float getValMedia() {
        return valMedia;
    }
}
