/*
 * Sends a file name and its content as an int array, which Gson writes as a JSON array with one
 * number per element.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

public class FileUploadRequest {
    @SerializedName("NomeArquivo")
    private String fileName;

    @SerializedName("Arquivo")
    private int[] fileBytes;

    public FileUploadRequest(String fileName, int[] fileBytes) {
        this.fileName = fileName;
        this.fileBytes = fileBytes;
    }
}
