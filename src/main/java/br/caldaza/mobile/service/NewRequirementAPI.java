/*
 * Declares the Retrofit endpoints used to build and submit a new requirement. getCategoryTypes
 * takes a category id, and the form data and header calls take a requirement type. A caller
 * therefore needs a category and then a type before it can load a form. Dropdown values are
 * fetched by posting a RequirementFilter body. Files are attached or removed one request at a
 * time. persistRequirement submits the finished RequirementSubmission and returns a
 * RequestConfirmation. getRequirementBilletInfo reads a requirement's payment slip by its sequence
 * number.
 */
package br.caldaza.mobile.service;

import br.caldaza.mobile.service.request.FileUploadRequest;
import br.caldaza.mobile.service.request.RequirementFileRequest;
import br.caldaza.mobile.service.request.RequirementFilter;
import br.caldaza.mobile.service.request.RequirementSubmission;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.requirement.PaymentSlip;
import br.caldaza.mobile.service.response.requirement.RequestConfirmation;
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.service.response.requirement.RequestInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Several paths end in a fixed segment, such as the trailing 1 in
 * ListarCategoriasComTiposDisponiveisRestProxy/1 and
 * ListarTipoRequerimentoRestProxy/{numSeqCategoria}/1. That value is sent on every call, and no
 * parameter can change it. Attachments are sent as Gson-serialized FileUploadRequest JSON bodies
 * through POST, not as multipart uploads.
 */
public interface NewRequirementAPI {

    /**
     * Gets the categories for the new requirement
     *
     * @return the list of categories
     */
    @GET("requerimento/v1/ListarCategoriasComTiposDisponiveisRestProxy/1")
    Call<List<KeyValue>> getCategories();

    /**
     * Gets the categories types for the new requirement
     *
     * @param categoryId the category id
     * @return the list of category types
     */
    @GET("requerimento/v1/ListarTipoRequerimentoRestProxy/{numSeqCategoria}/1")
    Call<List<KeyValue>> getCategoryTypes(@Path("numSeqCategoria") int categoryId);

    /**
     * Gets the requirement form data
     *
     * @param requirementType the requirement type
     * @return the form data
     */
    @GET("requerimento/v1/NovoRequerimentoIntegracaoRestProxy/{tipoRequerimento}")
    Call<RequestDetails> getRequirementData(@Path("tipoRequerimento") int requirementType);

    /**
     * Gets the values for dropdown list
     *
     * @param requirementFilter the requirement filter
     * @return the list of dropdown values
     */
    @POST("requerimento/v1/FiltroDropDownListRestProxy")
    Call<List<KeyValue>> getDropDownListFilterValues(@Body RequirementFilter requirementFilter);

    /**
     * Attach a requirement file
     *
     * @param request the request
     * @return a ValueResponse Call object
     */
    @POST("requerimento/v1/AnexarArquivoRequerimentoRestProxy")
    Call<ValueResponse> attachRequirementFile(@Body FileUploadRequest request);

    /**
     * Remove a requirement file
     *
     * @param request the request
     * @return a ValueResponse Call object
     */
    @POST("requerimento/v1/ExcluirArquivoRequerimentoRestProxy")
    Call<ValueResponse> excludeRequirementFile(@Body RequirementFileRequest request);

    /**
     * Gets the requirement header data
     *
     * @param tipoRequerimento the requirement type
     * @return RequestInfo
     */
    @GET("requerimento/v1/NovoRequerimentoCabecalhoRestProxy/{tipoRequerimento}")
    Call<RequestInfo> getRequirementHeader(@Path("tipoRequerimento") int tipoRequerimento);

    /**
     * Gets the billet information of a requirement
     *
     * @param numSeqRequerimento the requirement sequence number
     * @return PaymentSlip
     */
    @GET("requerimento/v1/ObterInformacoesBoletoIntegracaoRestProxy/{numSeqRequerimento}")
    Call<PaymentSlip> getRequirementBilletInfo(@Path("numSeqRequerimento") int numSeqRequerimento);

    /**
     * Persists a new requirement
     *
     * @param request the request with the requirement data
     * @return the requirement confirmation object
     */
    @POST("requerimento/v1/CriaProtocoloRequerimentoIntegracaoRestProxy")
    Call<RequestConfirmation> persistRequirement(@Body RequirementSubmission request);

}
