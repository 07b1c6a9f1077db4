/*
 * Login body of two strings, which Gson writes under CodMatricula and Senha exactly as passed in.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("CodMatricula")
    String registrationNumber;

    @SerializedName("Senha")
    String password;

    public LoginRequest(String registrationNumber, String password) {
        this.registrationNumber = registrationNumber;
        this.password = password;
    }
}
