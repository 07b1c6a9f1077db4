/*
 * Wraps a byte array that Gson fills from a JSON number array under Value.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

public class ArquivoResponse  extends BaseResponse {
    @SerializedName("Value")
    private byte[] value;

    public byte[] getValue() {
        return value;
    }
}
