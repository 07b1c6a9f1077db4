/*
 * Student profile returned by the server, deserialized by Gson into private fields and exposed
 * only through getters, on top of whatever BaseResponse carries. Course, campus and course type
 * codes are ints, while the enrollment code, birth date, CPF, phones and card validity stay as the
 * strings received.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AlunoResponse extends BaseResponse {

    @SerializedName("Nome")
    private String nome;
    // Numeric codes default to 0 when the key is absent, so 0 cannot be told apart from a missing
    // value.
    @SerializedName("CodCursoAtual")
    private int codCursoAtual;
    @SerializedName("NomeCurso")
    private String nomeCurso;
    @SerializedName("CodCampusAtual")
    private int codCampusAtual;
    @SerializedName("NomeCampus")
    private String nomeCampus;
    // Kept as a String, so leading zeros or non-digits in the code survive unchanged.
    @SerializedName("CodMatricula")
    private String codMatricula;
    @SerializedName("CodTipoCurso")
    private int codTipoCurso;
    @SerializedName("Email")
    private String email;
    // Dates arrive as text and are not parsed here; callers must handle the server's format
    // themselves.
    @SerializedName("DataNascimento")
    private String dataNascimento;
    @SerializedName("Cpf")
    private String cpf;
    @SerializedName("Telefone")
    private String telefone;
    @SerializedName("TelefoneCelular")
    private String telefoneCelular;
    @SerializedName("ValidadeCarteirinha")
    private String validadeCarteirinha;
    @SerializedName("TipoCursoNome")
    private String tipoCursoNome;
    @SerializedName("ModalidadeCurso")
    private String modalidadeCurso;

    public String getNome() {
        return nome;
    }

    public int getCodCursoAtual() {
        return codCursoAtual;
    }

    public String getNomeCurso() {
        return nomeCurso;
    }

    public int getCodCampusAtual() {
        return codCampusAtual;
    }

    public String getNomeCampus() {
        return nomeCampus;
    }

    public String getCodMatricula() {
        return codMatricula;
    }

    public int getCodTipoCurso() {
        return codTipoCurso;
    }

    public String getEmail() {
        return email;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public String getCpf() {
        return cpf;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getTelefoneCelular() {
        return telefoneCelular;
    }

    public String getValidadeCarteirinha() {
        return validadeCarteirinha;
    }

    public String getTipoCursoNome() {
        return tipoCursoNome;
    }

    public String getModalidadeCurso() {
        return modalidadeCurso;
    }
}
