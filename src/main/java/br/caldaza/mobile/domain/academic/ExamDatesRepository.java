package br.caldaza.mobile.domain.academic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.caldaza.mobile.R;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.RetrofitClient;
import br.caldaza.mobile.service.client.AcademicFinancialService;
import br.caldaza.mobile.service.response.ExamDateMessage;
import br.caldaza.mobile.service.response.ExamDateParameter;
import br.caldaza.mobile.service.response.exam.OnlineExamDate;
import br.caldaza.mobile.service.response.exam.PresentialExamDates;
import br.caldaza.mobile.service.response.payment.BaseResponse;

import java.util.List;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches online and presential exam dates. Presential dates can be enriched with server messages
 * before delivery.
 */
public class ExamDatesRepository implements ExamDatesService {
    final AcademicFinancialService client;
    final String errorMessage;

    public ExamDatesRepository(Context context) {
        client = new AcademicFinancialService.Builder()
                .setService(RetrofitClient.getInstance(context))
                .build();
        errorMessage = context.getString(R.string.default_error_message);
    }

    @Override
    public void getOnlineExamDates(final ResultListener callback) {
        client.academicApi()
                .getOnlineExamDatesList()
                .enqueue(new Callback<List<OnlineExamDate>>() {
                    @Override
                    public void onFailure(Call<List<OnlineExamDate>> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<OnlineExamDate>> call, Response<List<OnlineExamDate>> response) {

                        if (response.isSuccessful()) {
                            // An empty List<OnlineExamDate> becomes an error with the HTTP reason
                            // phrase, so onSuccess never gets an empty list.
                            if (response.body().size() > 0) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(response.message());
                            }
                        } else {
                            BaseResponse baseResponse = client.submit(response.errorBody());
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
     * Not part of ExamDatesService. It delivers a non-empty List<ExamDateMessage> for the given
     * code and complement, and an empty list counts as an error.
     */
    public void getExamDatesMessages(String code, String complement, final ResultListener callback) {
        // Uses academicAuthApi, unlike the date lookups, which use academicApi.
        client.academicAuthApi()
                .getExamDatesMessages(code, complement)
                .enqueue(new Callback<List<ExamDateMessage>>() {
                    @Override
                    public void onFailure(Call<List<ExamDateMessage>> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<List<ExamDateMessage>> call, Response<List<ExamDateMessage>> response) {
                        if (response.isSuccessful()) {
                            if (response.body().size() > 0) {
                                callback.onSuccess(response.body());
                            } else {
                                callback.onError(response.message());
                            }
                        } else {
                            BaseResponse baseResponse = client.submit(response.errorBody());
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
     * Delivers the same PresentialExamDates object in every success path. When it has parameters,
     * matching message texts are set on it before delivery.
     */
    @Override
    public void getPresentialExamDates(final ResultListener callback) {
        client.academicApi()
                .getPresentialExamDatesList()
                .enqueue(new Callback<PresentialExamDates>() {
                    @Override
                    public void onFailure(Call<PresentialExamDates> call, Throwable t) {
                        callback.onError(errorMessage);
                    }

                    @Override
                    public void onResponse(Call<PresentialExamDates> call, final Response<PresentialExamDates> response) {
                        if (response.isSuccessful()) {
                            // With no parameters there is nothing to match, so the body is
                            // delivered at once and the message call is skipped.
                            if (response.body().getParameters().size() > 0) {
                                // Dates are withheld until this message lookup, with code "001"
                                // and an empty complement, returns.
                                getExamDatesMessages("001", "", new ResultListener<List<ExamDateMessage>, String>() {
                                    @Override
                                    public void onError(String message) {
                                        // A failed message lookup fails the whole request. The
                                        // error is built from the dates response held in this
                                        // closure, not from the message call.
                                        BaseResponse baseResponse = client.submit(response.errorBody());
                                        if (baseResponse != null) {
                                            callback.onError(baseResponse.getMessage());
                                        } else {
                                            callback.onError(response.message());
                                        }
                                    }

                                    @Override
                                    public void onSuccess(final List<ExamDateMessage> messages) {
                                        // Attach the matching messages off the main thread, then deliver on the main thread
                                        Executors.newSingleThreadExecutor().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // For each parameter, the inner loop stops at the
                                                // first message with a matching code. Later
                                                // parameters can overwrite what earlier ones set.
                                                // Example: parameters [AlunoDireito/A,
                                                // ExibirMensagemAgendamento/B] and messages [B, A]
                                                // give alunoDireitoMessage from A and
                                                // schedulingMessage from B.
                                                List<ExamDateParameter> parameters = response.body().getParameters();
                                                for (int i = 0; i < parameters.size(); i++) {
                                                    for (int j = 0; j < messages.size(); j++) {
                                                        ExamDateMessage message = messages.get(j);
                                                        // An AlunoDireito match also requires
                                                        // isAlunoDireito() to be true. Parameters with any
                                                        // other name set nothing.
                                                        if (parameters.get(i).getName().equals("AlunoDireito")
                                                                && response.body().isAlunoDireito()
                                                                && parameters.get(i).getCode().equals(message.getCode())) {
                                                            // Only the first string of the matched message's
                                                            // list is used.
                                                            response.body().setAlunoDireitoMessage(message.getMessages().get(0));
                                                            break;
                                                        }
                                                        if (parameters.get(i).getName().equals("ExibirMensagemAgendamento")
                                                                && parameters.get(i).getCode().equals(message.getCode())) {
                                                            response.body().setSchedulingMessage(message.getMessages().get(0));
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Posting to the main looper keeps this onSuccess on
                                                // the same thread as the other outcomes of this
                                                // method, which come from Retrofit's main-thread
                                                // callbacks.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        callback.onSuccess(response.body());
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            } else {
                                callback.onSuccess(response.body());
                            }
                        } else {
                            // Same fallback as elsewhere: the parsed server message if there is
                            // one, otherwise the HTTP reason phrase.
                            BaseResponse baseResponse = client.submit(response.errorBody());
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
