/*
 * Declares Retrofit endpoints that read existing requirements: the summary list, one requirement's
 * detail, and its attached and declaration files, each looked up by an int id in the path.
 */
package br.caldaza.mobile.service;

import br.caldaza.mobile.service.response.requirement.FileContent;
import br.caldaza.mobile.service.response.requirement.RequestRecord;
import br.caldaza.mobile.service.response.requirement.RequestSummary;
import br.caldaza.mobile.service.response.requirement.UploadedFile;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The list path ends in the fixed segments /1/1, so every call asks for the same list variant. The
 * file getters return Gson-converted objects (UploadedFile, FileContent) rather than raw bytes, so
 * file data arrives inside JSON.
 */
public interface RequirementAPI {

    /**
     * Gets the list of requirements
     *
     * @return the list of requirements
     */
    @GET("requerimento/v1/ListarRequerimentosRestProxy/1/1")
    Call<List<RequestSummary>> getRequirementList();

    /**
     * Gets the requirement detail
     *
     * @param requirementId the requirement id
     * @return the requirement detail
     */
    @GET("requerimento/v1/ObterDetalheRequerimentoRestProxy/{numSeqRequerimento}")
    Call<RequestRecord> getRequirementDetail(@Path("numSeqRequerimento") int requirementId);

    /**
     * Gets the requirement attached file
     *
     * @param fileCode the attached file code
     * @return the requirement file
     */
    @GET("requerimento/v1/RecuperarArquivoAnexoRestProxy/{codAquivoRequerimento}")
    Call<UploadedFile> getRequirementAttachedFile(@Path("codAquivoRequerimento") int fileCode);

    /**
     * Gets the requirement declaration file
     *
     * @param fileId the requirement file id
     * @return the requirement file
     */
    @GET("requerimento/v1/RecuperarArquivoDeclaracaoRestProxy/{numSeqArquivoDeclaracao}")
    Call<FileContent> getRequirementDeclarationFile(@Path("numSeqArquivoDeclaracao") int fileId);

}
