/*
 * Wraps a single string read from the JSON key Value; null when absent.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

public class StringValueResponse extends BaseResponse {
    @SerializedName("Value")
    private String value;

    public String getValue() {
        return value;
    }
}
