/*
 * Wraps a single boolean under Value; a missing key reads as false.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

public class BooleanValueResponse extends BaseResponse {
    @SerializedName("Value")
    private boolean value;

    public boolean getValue() {
        return value;
    }
}
