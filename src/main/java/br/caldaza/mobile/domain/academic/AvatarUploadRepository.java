/*
 * Uploads a student avatar to the academic admin service and reports the outcome through a
 * ResultListener. persistAvatar sends the int array as given and enqueues the call, so the
 * listener fires asynchronously after the method returns. A transport failure maps to the shared
 * default message. An HTTP error maps to the server's parsed message, or to the status text when
 * that cannot be parsed.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AuthAcademicAdminService;
import br.caldaza.mobile.service.response.TextValueResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AvatarUploadRepository implements AvatarUploadSource {

    /**
     * Built once per repository on the shared RetrofitClient instance obtained with the given
     * Context.
     */
    final AuthAcademicAdminService avatarService;
    /**
     * Resolved from resources at construction, so the callbacks need no Context.
     */
    final String errorMessage;

    public AvatarUploadRepository(Context context) {
        avatarService = new AuthAcademicAdminService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void persistAvatar(int[] avatarData, final ResultListener<TextValueResponse, String> listener) {
        avatarService.academicApi().persistStudentAvatar(avatarData).enqueue(new Callback<TextValueResponse>() {
            @Override
            public void onFailure(Call<TextValueResponse> call, Throwable throwable) {
                // The stack trace only goes to the log; the listener receives the generic message,
                // not the throwable's text.
                throwable.printStackTrace();
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<TextValueResponse> call, Response<TextValueResponse> responseFile) {
                // isSuccessful covers 2xx status codes, and the body is passed on without further
                // checks.
                if (responseFile.isSuccessful()) {
                    listener.onSuccess(responseFile.body());
                } else {
                    // When parseErrorResponse returns null, the HTTP reason phrase from
                    // Response.message() is reported instead.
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
