/*
 * Reply that carries a single string under the Value key alongside the BaseResponse status fields.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"UnusedDeclaration"})
public class ValueResponse extends BaseResponse {

    @SerializedName("Value")
    String value;

    public String getValue() {
        return value;
    }
}
