/*
 * Holds one string read from NumLinhaDigitavel; unlike the Value wrappers, it does not extend
 * BaseResponse.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class LinhaDigitavelResponse {

    @SerializedName("NumLinhaDigitavel")
    private String numLinhaDigitavel;

    public String getNumLinhaDigitavel() {
        return numLinhaDigitavel;
    }

}
