/*
 * Fetches the DisciplinaResponse list for exam scheduling through one asynchronous academicApi()
 * call on an AcademicFinancialService, reporting through a ResultListener with a String error. A
 * transport failure gives the default resource text. A 2xx body goes to onSuccess with no empty
 * check, so an empty list counts as success here, unlike the frequency, grades and timesheet
 * lookups.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AcademicFinancialService;
import br.caldaza.mobile.service.response.DisciplinaResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamSchedulingListRepository implements ExamSchedulingListService {
    private AcademicFinancialService client;
    private String errorMessage;

    public ExamSchedulingListRepository(Context context) {
        client = new AcademicFinancialService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    /**
     * Returns at once; later, one of onSuccess or onError is called for each invocation.
     */
    @Override
    public void getExamSchedulingList(final ResultListener<List<DisciplinaResponse>, String> callback) {
        client.academicApi()
                .getExamSchedulingList()
                .enqueue(new Callback<List<DisciplinaResponse>>() {
                    @Override
                    public void onFailure(Call<List<DisciplinaResponse>> call, Throwable t) {
                        // Retrofit calls this when no usable response came back, for example on a
                        // network error. The specific Throwable is dropped and only the generic
                        // text reaches the listener.
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<DisciplinaResponse>> call, Response<List<DisciplinaResponse>> response) {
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
}
