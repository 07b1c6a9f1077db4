/*
 * Looks up available dates and available hours for an evaluation and saves an exam scheduling,
 * each through one asynchronous academicApi() call on an AcademicFinancialService. Each method
 * passes its arguments through unchanged, and no state is carried between them, so any order of
 * calls is accepted. All three use the same error scheme: the default resource text on transport
 * failure, otherwise the server's parsed message or the HTTP reason phrase. Every 2xx body goes to
 * onSuccess without an empty check.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AcademicFinancialService;
import br.caldaza.mobile.service.request.OnlineEvaluationRequest;
import br.caldaza.mobile.service.response.AvaliacaoOnlineResponse;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.schedule.MonthAvailability;
import br.caldaza.mobile.service.response.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamSchedulingRepository implements ExamSchedulingService {

    /**
     * Assigned only in the constructor and shared by the three calls.
     */
    private AcademicFinancialService client;
    private String errorMessage;

    public ExamSchedulingRepository(Context context) {
        client = new AcademicFinancialService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        this.errorMessage = context.getString(R.string.default_error_message);
    }

    /**
     * All three identifiers go to getAvailableDatesForEvaluation in this order. Here
     * codCicloLetivo is a String, while getAvailableHours takes it as an int, so callers convert
     * between the two forms.
     */
    @Override
    public void getAvailableDates(int seqDiscOfer, String codCicloLetivo, int seqOfer, final ResultListener<List<MonthAvailability>, String> callback) {
        client.academicApi()
                .getAvailableDatesForEvaluation(seqDiscOfer, codCicloLetivo, seqOfer)
                .enqueue(new Callback<List<MonthAvailability>>() {
                    @Override
                    public void onFailure(Call<List<MonthAvailability>> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<MonthAvailability>> call, Response<List<MonthAvailability>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            // The error text comes from the server body parsed by client.parseErrorResponse,
                            // or is the reason phrase when that body cannot be parsed.
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            callback.onError(baseResponse != null ? baseResponse.getMessage() : response.message());
                        }
                    }
                });
    }

    /**
     * dataAval and localAtual are passed as strings unchanged, and no format is checked here. An
     * empty 2xx list is delivered as success, so the caller must handle receiving no hours.
     */
    @Override
    public void getAvailableHours(int seqDiscOfer, String tipoAval, int codCicloLetivo, String dataAval, String localAtual, final ResultListener<List<AvaliacaoOnlineResponse>, String> callback) {
        client.academicApi()
                .getAvailableHoursForEvaluation(seqDiscOfer, tipoAval, codCicloLetivo, dataAval, localAtual)
                .enqueue(new Callback<List<AvaliacaoOnlineResponse>>() {
                    @Override
                    public void onFailure(Call<List<AvaliacaoOnlineResponse>> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<AvaliacaoOnlineResponse>> call, Response<List<AvaliacaoOnlineResponse>> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            callback.onError(baseResponse != null ? baseResponse.getMessage() : response.message());
                        }
                    }
                });
    }

    /**
     * The OnlineEvaluationRequest is sent as given. A 2xx ValueResponse is passed to onSuccess,
     * and a non-2xx response uses the same choice of error text as the lookups.
     */
    @Override
    public void persistExamScheduling(OnlineEvaluationRequest onlineEvaluationRequest, final ResultListener<ValueResponse, String> callback) {
        client.academicApi()
                .persistExamScheduling(onlineEvaluationRequest)
                .enqueue(new Callback<ValueResponse>() {
                    @Override
                    public void onFailure(Call<ValueResponse> call, Throwable t) {
                        // Only the generic resource text is reported on transport failure, so the
                        // caller cannot tell from this whether the save reached the server.
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<ValueResponse> call, Response<ValueResponse> response) {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            callback.onError(baseResponse != null ? baseResponse.getMessage() : response.message());
                        }
                    }
                });
    }
}
