/*
 * Sends an appointment request through a NewScheduledSaver built from the constructor's Context
 * and reports the outcome to the attached MessageCallback view. The listener passed to the saver
 * routes a response by its success flag to showSuccess or showError, and onError forwards the
 * failure message. Every callback checks isViewAttached first, so a result that arrives after the
 * view detaches is dropped.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.MessageCallback;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.scheduling.NewScheduledSaver;
import br.caldaza.mobile.domain.scheduling.NewScheduledSaverImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.request.AppointmentRequest;
import br.caldaza.mobile.service.response.ValueResponse;

public class ServiceRequestPresenter extends BasePresenter<MessageCallback> {

    NewScheduledSaver service;

    public ServiceRequestPresenter(Context context) {
        service = new NewScheduledSaverImpl(context);
    }

    public void sendRequest(AppointmentRequest request) {
        service.saveNewScheduled(request, new ResultListener<ValueResponse, String>() {
            public void onSuccess(ValueResponse apiResponse) {
                if (apiResponse.isSuccess()) {
                    if (isViewAttached()) {
                        // A successful response shows its value, or its message when the value is
                        // null.
                        getView().showSuccess(apiResponse.getValue() == null ? apiResponse.getMessage() : apiResponse.getValue());
                    }
                } else if (isViewAttached()) {
                    getView().showError(apiResponse.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }
        });
    }

}
