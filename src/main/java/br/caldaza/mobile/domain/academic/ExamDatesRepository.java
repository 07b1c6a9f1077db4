/*
 * Gets the online and presential exam date data and, for the presential overview, fills in title
 * and subtitle texts from a second message lookup. getOnlineExamDates and getPresentialExamDates
 * call academicApi(), while getExamDatesMessages calls administrativeApi(). getPresentialExamDates
 * also calls getExamDatesMessages, so when the overview has parameters its result arrives only
 * after two requests in a row. Matching parameters to messages runs on a one-off background
 * thread, and the result is then posted to the main thread. The listeners are raw ResultListener
 * types, so the result type is not checked at compile time: online yields a
 * List<CampusDisciplines>, presential an ExamsOverview.
 */
package br.caldaza.mobile.domain.academic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AcademicFinancialService;
import br.caldaza.mobile.service.response.MensagensResponse;
import br.caldaza.mobile.service.response.ChaveCodigoResponse;
import br.caldaza.mobile.service.response.exam.CampusDisciplines;
import br.caldaza.mobile.service.response.exam.ExamsOverview;
import br.caldaza.mobile.service.response.BaseResponse;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamDatesRepository implements ExamDatesService {
    /**
     * Built in the constructor and shared by all three lookups through its academicApi() and
     * administrativeApi().
     */
    final AcademicFinancialService client;
    /**
     * Resource text used only for onFailure; the Context is not kept.
     */
    final String errorMessage;

    public ExamDatesRepository(Context context) {
        client = new AcademicFinancialService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    /**
     * Raw ResultListener: onSuccess receives a List<CampusDisciplines> and onError a String, with
     * nothing checking the listener's own type parameters.
     */
    @Override
    public void getOnlineExamDates(final ResultListener callback) {
        client.academicApi()
                .getOnlineExamDatesList()
                .enqueue(new Callback<List<CampusDisciplines>>() {
                    @Override
                    public void onFailure(Call<List<CampusDisciplines>> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<CampusDisciplines>> call, Response<List<CampusDisciplines>> response) {

                        if (response.isSuccessful()) {
                            // An empty List<CampusDisciplines> becomes an error with the HTTP reason
                            // phrase, so onSuccess never gets an empty list.
                            if (response.body().size() > 0) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(response.message());
                            }
                        } else {
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            if (baseResponse != null) {
                                callback.onError(baseResponse.getMessage());
                            } else {
                                callback.onError(response.message());
                            }
                        }

                    }
                });
    }

    /**
     * Not part of ExamDatesService. It delivers a non-empty List<MensagensResponse> for the given
     * code and complement, and an empty list counts as an error.
     */
    public void getExamDatesMessages(String code, String complement, final ResultListener callback) {
        // Uses administrativeApi, unlike the date lookups, which use academicApi.
        client.administrativeApi()
                .getExamDatesMessages(code, complement)
                .enqueue(new Callback<List<MensagensResponse>>() {
                    @Override
                    public void onFailure(Call<List<MensagensResponse>> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<MensagensResponse>> call, Response<List<MensagensResponse>> response) {
                        // getPresentialExamDates relies on this branch. An empty message list
                        // never reaches its matching loop and instead fails the whole presential
                        // request with the reason phrase.
                        if (response.isSuccessful()) {
                            if (response.body().size() > 0) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(response.message());
                            }
                        } else {
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            if (baseResponse != null) {
                                callback.onError(baseResponse.getMessage());
                            } else {
                                callback.onError(response.message());
                            }
                        }
                    }
                });
    }

    /**
     * Delivers the same ExamsOverview object in every success path. When it has parameters,
     * matching message texts are set on it before delivery.
     */
    @Override
    public void getPresentialExamDates(final ResultListener callback) {
        client.academicApi()
                .getPresentialExamDatesList()
                .enqueue(new Callback<ExamsOverview>() {
                    @Override
                    public void onFailure(Call<ExamsOverview> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<ExamsOverview> call, final Response<ExamsOverview> response) {
                        if (response.isSuccessful()) {
                            // Only an overview with at least one parameter in getStrings() needs
                            // message texts. Without parameters the body is delivered at once,
                            // with its title and subtitle untouched.
                            if (response.body().getStrings().size() > 0) {
                                // The fixed code "001" with an empty complement selects the
                                // message set. The outer callback is captured so the nested
                                // listener can finish the outer request on both paths.
                                getExamDatesMessages("001", "", new ResultListener<List<MensagensResponse>, String>() {
                                    @Override
                                    public void onError(String message) {
                                        // A failed message lookup fails the whole request with
                                        // the message call's error.
                                        callback.onError(message);
                                    }

                                    @Override
                                    public void onSuccess(final List<MensagensResponse> messages) {
                                        // Attach the matching messages off the main thread, then deliver on the main thread
                                        ExecutorService executor = Executors.newSingleThreadExecutor();
                                        // The loop changes response.body() in place. Because the
                                        // Handler post is the last step of this task, the listener
                                        // never sees a half-filled overview.
                                        executor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                List<ChaveCodigoResponse> parameters = response.body().getStrings();
                                                // For each parameter, the inner loop stops at the
                                                // first message whose codigo matches under either
                                                // rule, so a parameter sets at most one text, and a
                                                // later parameter with the same chave overwrites an
                                                // earlier one. Example: parameters [AlunoDireito/A,
                                                // ExibirMensagemAgendamento/B], messages with
                                                // codigos [B, A], and an entitled student. At i=0
                                                // the loop skips B and sets the title from A at j=1;
                                                // at i=1 it sets the subtitle from B at j=0.
                                                for (int i = 0; i < parameters.size(); i++) {
                                                    for (int j = 0; j < messages.size(); j++) {
                                                        MensagensResponse message = messages.get(j);
                                                        // An AlunoDireito match also requires
                                                        // isStudentEntitled() to be true. Parameters with any
                                                        // other name set nothing.
                                                        if (parameters.get(i).getChave().equals("AlunoDireito")
                                                                && response.body().isStudentEntitled()
                                                                && parameters.get(i).getCodigo().equals(message.getCodigo())) {
                                                            // Only the first string of the message's
                                                            // getMensagens() list is used; any further strings
                                                            // are ignored.
                                                            response.body().setTitle(message.getMensagens().get(0));
                                                            break;
                                                        }
                                                        if (parameters.get(i).getChave().equals("ExibirMensagemAgendamento")
                                                                && parameters.get(i).getCodigo().equals(message.getCodigo())) {
                                                            response.body().setSubtitle(message.getMensagens().get(0));
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Delivery is posted to the main Looper, so
                                                // onSuccess is not called from the executor thread
                                                // that ran the matching.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        callback.onSuccess(response.body());
                                                    }
                                                });
                                            }
                                        });
                                        // shutdown does not cancel the task just submitted; it
                                        // only refuses new ones. The thread therefore ends after
                                        // the matching and the post finish, and no executor
                                        // outlives the call.
                                        executor.shutdown();
                                    }
                                });
                            } else {
                                // No parameters: delivered directly from the Retrofit callback,
                                // without a thread switch.
                                callback.onSuccess(response.body());
                            }
                        } else {
                            BaseResponse baseResponse = client.parseErrorResponse(response.errorBody());
                            if (baseResponse != null) {
                                callback.onError(baseResponse.getMessage());
                            } else {
                                callback.onError(response.message());
                            }
                        }
                    }
                });
    }
}
