/*
 * Fetches student data as an AlunoResponse through the authentication API of the academic admin
 * service, with one asynchronous call and no interface. A 2xx status passes the body on unchecked,
 * HTTP errors give the parsed server message or the reason phrase, and transport failures give the
 * resource default message.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AuthAcademicAdminService;
import br.caldaza.mobile.service.response.AlunoResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentDataRepository {

    final AuthAcademicAdminService studentService;
    final String errorMessage;

    public StudentDataRepository(Context context) {
        studentService = new AuthAcademicAdminService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }


    public void getStudentData(final ResultListener<AlunoResponse, String> listener) {
        // Goes through authenticationApi rather than academicApi, on the same kind of admin
        // service the avatar repositories build.
        studentService.authenticationApi().getStudentData().enqueue(new Callback<AlunoResponse>() {
            @Override
            public void onFailure(Call<AlunoResponse> call, Throwable throwable) {
                // The throwable is dropped, so the listener sees only the generic message.
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<AlunoResponse> call, Response<AlunoResponse> response) {
                if (response.isSuccessful()) {
                    // The body is passed on without any content check.
                    listener.onSuccess(response.body());
                } else {
                    // When parseErrorResponse returns null, Response.message() is reported
                    // instead.
                    BaseResponse baseResponse = studentService.parseErrorResponse(response.errorBody());
                    if (baseResponse != null) {
                        listener.onError(baseResponse.getMessage());
                    } else {
                        listener.onError(response.message());
                    }
                }
            }
        });
    }
}
