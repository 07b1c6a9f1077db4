/*
 * Shared status envelope for service replies, read and written with Gson; the reply classes that
 * extend it add their own fields on top of this success flag, message and code.
 */
package br.caldaza.mobile.service.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"UnusedDeclaration"})
public class BaseResponse {

    @SerializedName("Success")
    private boolean success = true;

    @SerializedName("Message")
    private String message;

    @SerializedName("Code")
    private int code;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String toJson() {
        // Serializes the runtime subclass, so its own fields are included; by Gson's defaults
        // transient fields and null values are left out.
        return new Gson().toJson(this);
    }
}
