/*
 * Same shape and JSON mapping as StringValueResponse: one string under Value.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

public class TextValueResponse extends BaseResponse {
    @SerializedName("Value")
    private String value;

    public String getValue() {
        return value;
    }
}
