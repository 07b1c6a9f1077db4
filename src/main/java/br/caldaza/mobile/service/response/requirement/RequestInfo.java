/*
 * Introductory text about a request, with its name, observation, instructions and tips, plus a
 * permission flag and its message. hasPermission is false when PossuiPermissao is absent, so a
 * reply missing that key reads as no permission, and any missing text stays null.
 */
package br.caldaza.mobile.service.response.requirement;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"UnusedDeclaration"})
public class RequestInfo extends BaseResponse {

    @SerializedName("NomeRequerimento")
    private String requestName;

    @SerializedName("Observacao")
    private String observation;

    @SerializedName("Instrucoes")
    private String instructions;

    @SerializedName("Dicas")
    private String tips;

    @SerializedName("PossuiPermissao")
    private boolean hasPermission;

    @SerializedName("MensagemPermissao")
    private String permissionMessage;

    public String getRequestName() {
        return requestName;
    }

    public String getObservation() {
        return observation;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getTips() {
        return tips;
    }

    public boolean hasPermission() {
        return hasPermission;
    }

    public String getPermissionMessage() {
        return permissionMessage;
    }
}
