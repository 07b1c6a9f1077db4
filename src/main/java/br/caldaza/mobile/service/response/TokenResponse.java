/*
 * Token and student situation code, both strings from Token and CodSituacaoAluno, on top of the
 * BaseResponse content.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused"})
public class TokenResponse extends BaseResponse {

    @SerializedName("Token")
    private String token;
    @SerializedName("CodSituacaoAluno")
    private String codSituacaoAluno;

    public String getToken() {
        return token;
    }

    public String getCodSituacaoAluno() {
        return codSituacaoAluno;
    }
}
