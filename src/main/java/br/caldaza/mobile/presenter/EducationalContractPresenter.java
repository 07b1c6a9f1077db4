/*
 * Drives the educational contract screen in two operations. loadContract fetches the contract as a
 * raw ResponseBody and shows its text. acceptContract sends a TermsAcceptance and shows the
 * returned ValueResponse. Each operation has its own error method on the view, so a load failure
 * and an acceptance failure are shown differently. All callbacks drop their result once the view
 * has detached.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import okhttp3.ResponseBody;

import br.caldaza.mobile.callback.EducationalContractView;
import br.caldaza.mobile.domain.academic.EducationalContractRepository;
import br.caldaza.mobile.domain.academic.EducationalContractService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.request.TermsAcceptance;
import br.caldaza.mobile.service.response.ValueResponse;

import java.io.IOException;

/**
 * Presenter that loads and accepts the educational contract
 */

public class EducationalContractPresenter extends BasePresenter<EducationalContractView> {

    /**
     * Final and set once; both operations share this service.
     */
    final EducationalContractService service;

    public EducationalContractPresenter(Context context) {
        // Uses the application context, so the service does not keep the caller's Activity alive.
        service = new EducationalContractRepository(context.getApplicationContext());
    }

    /**
     * Shows the loaded contract as a message and any failure as the title.
     */
    public void loadContract() {
        service.getEducationalContract(new ResultListener<ResponseBody, String>() {

            @Override
            public void onSuccess(ResponseBody contract) {
                // The body is read only while the view is attached. OkHttp's string() reads the
                // whole body into memory and can be called only once per body.
                if (isViewAttached()) {
                    try {
                        // string() can throw IOException; the trace is then printed and the view
                        // gets no message.
                        getView().showContract(contract.string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String failure) {
                if (isViewAttached()) {
                    getView().showContractError(failure);
                }
            }
        });
    }

    /**
     * Sends the acceptance request. Success shows the returned value as an item and failure shows
     * as the subtitle.
     */
    public void acceptContract(TermsAcceptance request) {
        // The request is sent as given; this presenter checks none of its fields.
        service.acceptEducationalContract(request, new ResultListener<ValueResponse, String>() {

            @Override
            public void onSuccess(ValueResponse value) {
                if (isViewAttached()) {
                    getView().showAccepted(value);
                }
            }

            @Override
            public void onError(String failure) {
                if (isViewAttached()) {
                    getView().showAcceptanceError(failure);
                }
            }
        });
    }
}
