/*
 * Loads the student's school record and adds a footer description fetched in a second call.
 * getSchoolRecord first requests the record. If the record's key/code list is non-empty, it finds
 * the entry keyed "Rodape" and passes that code to fetchExamDatesMessages, then sets the first
 * returned message as the record's description. The listener therefore fires only after both calls
 * finish, and an error from the second call is reported in place of the record. With an empty key
 * list, the record is delivered unchanged.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AuthAcademicAdminService;
import br.caldaza.mobile.service.response.ChaveCodigoResponse;
import br.caldaza.mobile.service.response.HistoricoResponse;
import br.caldaza.mobile.service.response.MensagensResponse;
import br.caldaza.mobile.service.response.BaseResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SchoolRecordRepository implements SchoolRecordSource {

    /**
     * Provides both academicApi, for the record, and administrativeApi, for the footer messages.
     */
    private AuthAcademicAdminService schoolService;
    /**
     * Reported for transport failures and also set as the description when the returned message
     * code does not match.
     */
    final String errorMessage;

    public SchoolRecordRepository(Context context) {
        schoolService = new AuthAcademicAdminService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void getSchoolRecord(final ResultListener<HistoricoResponse, String> listener) {
        schoolService.academicApi().getSchoolRecord().enqueue(new Callback<HistoricoResponse>() {
            @Override
            public void onFailure(Call<HistoricoResponse> call, Throwable throwable) {
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<HistoricoResponse> call, final Response<HistoricoResponse> response) {
                if (response.isSuccessful()) {
                    // This list's emptiness decides whether the second call is made at all.
                    List<ChaveCodigoResponse> chaveCodigo = response.body().getStrings();
                    if (chaveCodigo.size() > 0) {
                        // Find the footer code and fetch its message to use as the record description
                        int pos;
                        // Stays empty when no entry is keyed "Rodape", and the second call is then
                        // still made with "" as the search code.
                        String footerCode ="";
                        for (pos = 0; pos < chaveCodigo.size(); pos++) {
                            // Exact, case-sensitive match, and the first match wins because of the
                            // break.
                            if (chaveCodigo.get(pos).getChave().equals("Rodape")) {
                                footerCode = chaveCodigo.get(pos).getCodigo();
                                break;
                            }
                        }

                        // Copied into a final local so the anonymous listener below can capture
                        // it.
                        final String footerCodeFinal = footerCode;

                        // The listener is raw, so results arrive as Object and are cast back in
                        // the callbacks.
                        fetchExamDatesMessages("001", footerCode, new ResultListener() {
                            @Override
                            public void onError(Object o) {
                                // Any failure of the message lookup, including an empty message
                                // list, is reported instead of the record already received.
                                showError((String) o);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                List<MensagensResponse> mensageReturned = (List<MensagensResponse>) o;
                                showMessages(mensageReturned);
                            }

                            public void showMessages(List<MensagensResponse> mensageReturned) {
                                // Only the first message entry is checked. For example, footerCode
                                // "7" with a first entry coded "7" sets that entry's first message
                                // as the description. Any other code falls through to the default
                                // text.
                                if (footerCodeFinal.equals(mensageReturned.get(0).getCodigo())) {
                                    response.body().setDescription(mensageReturned.get(0).getMensagens().get(0));
                                    listener.onSuccess(response.body());
                                } else {
                                    // A code mismatch still counts as success, and the record is
                                    // delivered with the generic message as its description.
                                    response.body().setDescription(errorMessage);
                                    listener.onSuccess(response.body());
                                }
                            }

                            public void showError(String o) {
                                listener.onError(o);
                            }
                        });
                    } else {
                        // With no keys there is no footer to look up, so the record goes out at
                        // once with its description untouched.
                        listener.onSuccess(response.body());
                    }
                } else {
                    BaseResponse baseResponse = schoolService.parseErrorResponse(response.errorBody());
                    // The parsed server message is used first, then the HTTP reason phrase,
                    // written here as a ternary.
                    listener.onError(baseResponse != null ? baseResponse.getMessage() : response.message());
                }
            }
        });
    }

    /**
     * Fetches the message list for a pair of codes; getSchoolRecord uses it, but it can also be
     * called alone. Results reach the raw listener as a List<MensagensResponse>. An empty list is
     * reported as an error with the HTTP reason phrase.
     */
    public void fetchExamDatesMessages(String codigo, String codigoBuscar, final ResultListener listener) {
        schoolService.administrativeApi().getExamDatesMessages(codigo, codigoBuscar).enqueue(new Callback<List<MensagensResponse>>() {
            @Override
            public void onFailure(Call<List<MensagensResponse>> call, Throwable throwable) {
                listener.onError(errorMessage);
            }

            @Override
            public void onResponse(Call<List<MensagensResponse>> call, Response<List<MensagensResponse>> response) {
                if (response.isSuccessful()) {
                    // Guarantees at least one element on success, which showMessages relies on
                    // when it reads index 0.
                    if(response.body().size() > 0) {
                        listener.onSuccess(response.body());
                    } else {
                        listener.onError(response.message());
                    }
                } else {
                    // When parseErrorResponse returns null, Response.message() is reported.
                    BaseResponse baseResponse = schoolService.parseErrorResponse(response.errorBody());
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
