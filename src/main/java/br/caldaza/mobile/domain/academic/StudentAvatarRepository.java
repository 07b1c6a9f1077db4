/*
 * Downloads the student's avatar file data from the academic admin service and hands it to the
 * listener. Success needs both a 2xx status and the body's own isSuccess flag. A false flag
 * reports the body's message, HTTP errors report the parsed server message or the reason phrase,
 * and transport failures report the resource default message. Unlike most classes here, it
 * implements no interface.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AuthAcademicAdminService;
import br.caldaza.mobile.service.response.ArquivoResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentAvatarRepository {

    /**
     * Built once on the shared RetrofitClient instance.
     */
    final AuthAcademicAdminService avatarService;
    final String errorMessage;

    public StudentAvatarRepository(Context context) {
        avatarService = new AuthAcademicAdminService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    public void getStudentAvatar(final ResultListener<ArquivoResponse, String> listener) {
        avatarService.academicApi().getStudentAvatar().enqueue(new Callback<ArquivoResponse>() {
            @Override
            public void onFailure(Call<ArquivoResponse> call, Throwable throwable) {
                // The throwable is dropped, and only the generic message reaches the listener.
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<ArquivoResponse> call, Response<ArquivoResponse> responseFile) {
                if (responseFile.isSuccessful()) {
                    // A 2xx response can still carry a server-side refusal, signalled by isSuccess
                    // returning false.
                    if (responseFile.body().isSuccess()) {
                        listener.onSuccess(responseFile.body());
                    } else {
                        listener.onError(responseFile.body().getMessage());
                    }
                } else {
                    // When parseErrorResponse returns null, the HTTP reason phrase is reported
                    // instead.
                    BaseResponse baseResponse = avatarService.parseErrorResponse(responseFile.errorBody());
                    if (baseResponse != null) {
                        listener.onError(baseResponse.getMessage());
                    } else {
                        listener.onError(responseFile.message());
                    }
                }
            }
        });
    }
}
