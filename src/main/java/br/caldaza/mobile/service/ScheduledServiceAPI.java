/*
 * Declares Retrofit endpoints for scheduled appointments: listing, detail, the category, type and
 * cause lookups used to pick a slot, the schedule grid and available days, creating and cancelling
 * an appointment, and checking whether an appointment awaits evaluation. getSchedulingTypeList
 * takes a category id and getSchedulingCauseList takes both category and type ids, so the three
 * lookups are fetched in that order.
 */
package br.caldaza.mobile.service;

import br.caldaza.mobile.service.request.AppointmentCancelRequest;
import br.caldaza.mobile.service.request.AppointmentRequest;
import br.caldaza.mobile.service.response.BooleanValueResponse;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.schedule.AppointmentBase;
import br.caldaza.mobile.service.response.schedule.ScheduleBlock;
import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;
import br.caldaza.mobile.service.response.schedule.ValueItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ScheduledServiceAPI {


    @GET("atendimentoagendado/v1/ListarAtendimentosAgendadosRestProxy/1")
    Call<List<AppointmentBase>> getScheduledServiceList();

    /**
     * Same endpoint as getScheduledServiceList, but with the last segment 2 instead of 1; both
     * return the same element type.
     */
    @GET("atendimentoagendado/v1/ListarAtendimentosAgendadosRestProxy/2")
    Call<List<AppointmentBase>> getScheduledListSize();

    /**
     * isAvulso is written into the path as true or false, and Retrofit keeps the trailing slash in
     * the request URL.
     */
    @GET("atendimentoagendado/v1/ObterAtendimentoAgendadoRestProxy/{numSeqAgenda}/{isAvulso}/")
    Call<ScheduledAppointment> getScheduledServiceDetail(@Path("numSeqAgenda") String numSeqAgenda,
                                                         @Path("isAvulso") boolean isAvulso);

    @GET("atendimentoagendado/v1/ListarGruposMotivoParaAgendamentoRestProxy")
    Call<List<KeyValue>> getSchedulingCategoryList();

    @GET("atendimentoagendado/v1/ListarTiposParaAgendamentoRestProxy/{categoryId}")
    Call<List<KeyValue>> getSchedulingTypeList(@Path("categoryId") int categoryId);

    @GET("atendimentoagendado/v1/ListarMotivosParaAgendamentoRestProxy/{categoryId}/{typeId}")
    Call<List<KeyValue>> getSchedulingCauseList(@Path("categoryId") int categoryId,
                                                @Path("typeId") int typeId);

    @GET("atendimentoagendado/v1/GradesAgendamentoIntegracaoRestProxy/{dateInitial}/{causeId}/{typeId}")
    Call<ScheduleBlock> getGradesScheduling(@Path("dateInitial") String dateInitial,
                                            @Path("causeId") int causeId,
                                            @Path("typeId") int typeId);

    /**
     * dateInitial is a long here but a String in getGradesScheduling. This path gets the number's
     * decimal digits, for example 12345, while the other gets whatever text the caller passes.
     */
    @GET("atendimentoagendado/v1/GradesDiasAgendadoRestProxy/{dateInitial}/{causeId}/{typeId}")
    Call<List<String>> getDatesOfScheduling(@Path("dateInitial") long dateInitial,
                                            @Path("causeId") int causeId,
                                            @Path("typeId") int typeId);

    @POST("atendimentoagendado/v1/PersisteAtendimentoAgendadoRestProxy/")
    Call<ValueResponse> persistNewScheduled(@Body AppointmentRequest request);

    /**
     * Cancellation is a POST with an AppointmentCancelRequest body and returns a ValueItem, not
     * the ValueResponse that persistNewScheduled returns.
     */
    @POST("atendimentoagendado/v1/CancelaAtendimentoAgendadoRestProxy/")
    Call<ValueItem> deleteScheduledService(@Body AppointmentCancelRequest request);

    @GET("atendimentoagendado/v1/ExisteAtendimentoParaAvaliacaoRestProxy")
    Call<BooleanValueResponse> evaluationPending();

}
