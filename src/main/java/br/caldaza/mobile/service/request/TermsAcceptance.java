/*
 * Reports whether terms were accepted, together with a device id, under the Gson keys Aceito and
 * DeviceId.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

public class TermsAcceptance {
    @SerializedName("Aceito")
    private boolean accepted;

    @SerializedName("DeviceId")
    private String deviceId;

    public TermsAcceptance(boolean accepted, String deviceId) {
        this.accepted = accepted;
        this.deviceId = deviceId;
    }
}
