/*
 * Names a requirement file by id and file name, both strings; NomeArquivo is the same key that
 * FileUploadRequest uses.
 */
package br.caldaza.mobile.service.request;

import com.google.gson.annotations.SerializedName;

public class RequirementFileRequest {
    @SerializedName("CodArqRequerimento")
    private String requirementFileId;

    @SerializedName("NomeArquivo")
    private String fileName;

    public RequirementFileRequest(String requirementFileId, String fileName) {
        this.requirementFileId = requirementFileId;
        this.fileName = fileName;
    }
}
