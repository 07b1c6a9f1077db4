/*
 * Reply holding a file name and its raw bytes under Arquivo; Gson's default reads a byte[] from a
 * JSON number array, and getFileData hands back that same array.
 */
package br.caldaza.mobile.service.response.requirement;

import br.caldaza.mobile.service.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"UnusedDeclaration"})
public class UploadedFile extends BaseResponse {

    @SerializedName("NomeArquivo")
    String fileName;

    @SerializedName("Arquivo")
    byte[] fileData;

    public String getFileName() {
        return fileName;
    }

    public byte[] getFileData() {
        return fileData;
    }
}
