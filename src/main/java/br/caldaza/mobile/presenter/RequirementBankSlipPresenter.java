/*
 * Fetches one request's payment slip through a loader built in the constructor and routes the
 * reply to the attached view. A successful slip goes to showBankSlip, and both a failed slip's own
 * message and a loader error go to showError. Nothing is delivered if the view detached before the
 * reply arrived.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.RequirementBankSlipView;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.requirement.BilletInfoLoader;
import br.caldaza.mobile.domain.requirement.BilletInfoLoaderImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.requirement.PaymentSlip;

/**
 * Loads the payment slip for a request.
 */
public class RequirementBankSlipPresenter extends BasePresenter<RequirementBankSlipView> {

    BilletInfoLoader billetService;

    public RequirementBankSlipPresenter(Context context) {
        // The loader receives the context exactly as passed, unlike the presenters here that hand
        // on only the application context.
        billetService = new BilletInfoLoaderImpl(context);
    }

    public void loadBankSlip(int requestId) {
        billetService.loadBilletInfo(requestId, new ResultListener<PaymentSlip, String>() {

            @Override
            public void onSuccess(PaymentSlip result) {
                if (isViewAttached()) {
                    // A slip can come back flagged as unsuccessful; its own message is then shown
                    // as an error, the same way as a transport failure.
                    if (result.isSuccess())
                        getView().showBankSlip(result);
                    else
                        getView().showError(result.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }
}
