/*
 * Declares Retrofit endpoints for the student's academic data: grades, school record, timetable,
 * attendance, avatar, exam scheduling, reviews, and online and in-person exam dates. Each method
 * returns an unexecuted Call, and nothing is sent until the caller executes or enqueues it. The
 * paths are relative and resolve against the base URL of the Retrofit instance that RetrofitClient
 * builds. Authentication headers are not declared here; that client's interceptor adds the app
 * token and, while logged in, the session signature.
 */
package br.caldaza.mobile.service;

import br.caldaza.mobile.service.request.EmptyRequest;
import br.caldaza.mobile.service.request.EvaluationRequest;
import br.caldaza.mobile.service.request.OnlineEvaluationRequest;
import br.caldaza.mobile.service.response.AvaliacaoOnlineResponse;
import br.caldaza.mobile.service.response.AvaliacaoResponse;
import br.caldaza.mobile.service.response.ArquivoResponse;
import br.caldaza.mobile.service.response.DisciplinaResponse;
import br.caldaza.mobile.service.response.FrequencyItem;
import br.caldaza.mobile.service.response.HistoricoResponse;
import br.caldaza.mobile.service.response.RequerimentoResponse;
import br.caldaza.mobile.service.response.StringValueResponse;
import br.caldaza.mobile.service.response.TextValueResponse;
import br.caldaza.mobile.service.response.TurmaResponse;
import br.caldaza.mobile.service.response.exam.CampusDisciplines;
import br.caldaza.mobile.service.response.exam.ExamsOverview;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.schedule.MonthAvailability;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface AcademicAPI {

    @GET("academico/v1/ListarNotasProvasRestProxy/")
    Call<List<AvaliacaoResponse>> getStudentGrades();

    @GET("academico/v1//ObterHistoricoEscolarRestProxy/")
    Call<HistoricoResponse> getSchoolRecord();

    @GET("academico/v1/ObterDisciplinaQuadroHorarioRestProxy")
    Call<List<TurmaResponse>> getStudentTimesheet();

    @GET("academico/v1/ObterAvaliacoesParaAgendamentoRestProxy/")
    Call<List<DisciplinaResponse>> getExamSchedulingList();

    @GET("academico/v1/ObterHorariosDisponiveisParaAvaliacaoRestProxy/{NumSeqAlunoTurma}/{CodTipoAvaliacao}/{NumSeqPeriodoAvalOnline}/{Mes}/{Dia}")
    Call<List<AvaliacaoOnlineResponse>> getAvailableHoursForEvaluation(@Path("NumSeqAlunoTurma") int numSeqAlunoTurma,
                                                                       @Path("CodTipoAvaliacao") String codTipoAvaliacao,
                                                                       @Path("NumSeqPeriodoAvalOnline") int numSeqPeriodoAvalOnline,
                                                                       @Path("Mes") String mes,
                                                                       @Path("Dia") String dia);

    /**
     * Uses the same first three path segments as getAvailableHoursForEvaluation, but without month
     * and day.
     */
    @GET("academico/v1/ObterDiasParaAgendamentoDaAvaliacaoRestProxy/{NumSeqAlunoTurma}/{CodTipoAvaliacao}/{NumSeqPeriodoAvalOnline}")
    Call<List<MonthAvailability>> getAvailableDatesForEvaluation(@Path("NumSeqAlunoTurma") int numSeqAlunoTurma,
                                                                 @Path("CodTipoAvaliacao") String codTipoAvaliacao,
                                                                 @Path("NumSeqPeriodoAvalOnline") int numSeqPeriodoAvalOnline);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("academico/v1/PersisteAvaliacaoRestProxy")
    Call<StringValueResponse> persistReview(@Body EvaluationRequest request);

    @GET("academico/v1/ObterImagemAlunoRestProxy/")
    Call<ArquivoResponse> getStudentAvatar();

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("academico/v1/PersisteImagemAlunoRestProxy")
    Call<TextValueResponse> persistStudentAvatar(@Body int[] data);

    @POST("autenticacao/v1/ObterHorarioServidorRestProxy")
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<Object> getServerHourResponse(@Body EmptyRequest emptyRequest);

    @GET("academico/v1/ListarFrequenciaRestProxy/")
    Call<List<FrequencyItem>> getListStudentFrequency();

    @POST("academico/v1/ConfirmarAgendamentoDaAvaliacaoRestProxy")
    Call<ValueResponse> persistExamScheduling(@Body OnlineEvaluationRequest request);

    @GET("academico/v1/ObterDadosAvaliacaoRequerimentoRestProxy/{numSeqRequerimento}/")
    Call<RequerimentoResponse> getRequirementReviewData(@Path("numSeqRequerimento") int numSeqRequerimento);

    /**
     * The boolean path value is written in its string form, so the URL ends in /true or /false.
     */
    @GET("academico/v1/ObterDadosAvaliacaoAtendimentoRestProxy/{numSeqAgenda}/{isAvulso}")
    Call<RequerimentoResponse> getScheduledReviewData(@Path("numSeqAgenda") String numSeqAgenda,
                                                      @Path("isAvulso") boolean isAvulso);

    /**
     * Recovers a list of datas containing provas online.
     *
     * @return a retrofit2 call task.
     */
    @GET("academico/v1/ListarDatasdeProvasOnlineRestProxy")
    Call<List<CampusDisciplines>> getOnlineExamDatesList();

    /**
     * Recovers a list of datas containing provas presenciais.
     *
     * @return a retrofit2 call task.
     */
    @GET("academico/v1/ListarDatasdeProvasPresenciaisRestProxy")
    Call<ExamsOverview> getPresentialExamDatesList();

}
