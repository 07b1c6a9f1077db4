/*
 * Serializable request body that carries email, CPF, two phone numbers and an enrollment code
 * under capitalised JSON keys for Gson. The constructor sets all five fields, and nothing in this
 * class reads them back or changes them afterwards.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DadosAluno implements Serializable {

    @SerializedName("Email")
    private String email;
    @SerializedName("Cpf")
    private String cpf;
    @SerializedName("TelefoneCelular")
    private String telefoneCelular;
    @SerializedName("Telefone")
    private String telefone;
    @SerializedName("CodMatricula")
    private String codMatricula;

    public DadosAluno(String email, String cpf, String telefoneCelular, String telefone, String codMatricula) {
        this.email = email;
        this.cpf = cpf;
        this.telefoneCelular = telefoneCelular;
        this.telefone = telefone;
        this.codMatricula = codMatricula;
    }

}
