/*
 * A code string plus the message strings read from Mensagens; the list is null, not empty, when
 * the key is absent.
 */
package br.caldaza.mobile.service.response;


import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class MensagensResponse extends BaseResponse {

    @SerializedName("Codigo")
    private String codigo;
    @SerializedName("Mensagens")
    private List<String> mensagens;

    public String getCodigo() {
        return codigo;
    }

    public List<String> getMensagens() {
        return mensagens;
    }
}
