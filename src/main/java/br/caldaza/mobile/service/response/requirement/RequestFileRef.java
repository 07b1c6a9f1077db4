/*
 * Reference to one file of a request: an int code and a file name, listed inside RequestRecord and
 * carrying no BaseResponse status fields.
 */
package br.caldaza.mobile.service.response.requirement;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"UnusedDeclaration"})
public class RequestFileRef {

    @SerializedName("CodArqRequerimento")
    private int requestFileCode;

    @SerializedName("NomeArquivo")
    private String fileName;

    public int getRequestFileCode() {
        return requestFileCode;
    }

    public String getFileName() {
        return fileName;
    }
}
