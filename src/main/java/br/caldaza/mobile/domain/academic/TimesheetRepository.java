/*
 * Fetches the student's timesheet as a list of TurmaResponse through one asynchronous
 * academicApi() call on an AcademicRecordService, reporting through a ResultListener with a String
 * error. Only a non-empty 2xx list reaches onSuccess; every other outcome ends in onError.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AcademicRecordService;
import br.caldaza.mobile.service.response.TurmaResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimesheetRepository implements TimesheetService {
    /**
     * Built once in the constructor from RetrofitClient.getInstance(context) and used only by
     * getTimesheet.
     */
    AcademicRecordService client;
    final String errorMessage;

    public TimesheetRepository(Context context) {

        client = new AcademicRecordService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void getTimesheet(final ResultListener<List<TurmaResponse>, String> callback) {
        client.academicApi()
                .getStudentTimesheet()
                .enqueue(new Callback<List<TurmaResponse>>() {
                    @Override
                    public void onFailure(Call<List<TurmaResponse>> call, Throwable t) {
                        // A transport failure gives the resource text from the constructor; the
                        // Throwable is discarded.
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<TurmaResponse>> call, Response<List<TurmaResponse>> response) {
                        if (response.isSuccessful()) {
                            // An empty 2xx list becomes an error whose text is the HTTP reason
                            // phrase, so the listener's onError covers having no items as well as
                            // real failures.
                            if (response.body().size() > 0) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(response.message());
                            }
                        } else {
                            // For a non-2xx status, the message comes from the error body parsed
                            // by client.parseErrorResponse, or is the reason phrase when it cannot be parsed.
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            callback.onError(baseResponse != null ? baseResponse.getMessage() : response.message());
                        }
                    }
                });
    }
}
