/*
 * Handles two independent bank slip actions through one service built from the given context:
 * sending a slip to an alternative contact's e-mail, and fetching the digitable line for a title.
 * Each result goes to its own success method on the attached view, and replies that land after the
 * view detaches are dropped.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.BankSlipView;
import br.caldaza.mobile.domain.academic.BankSlipRepository;
import br.caldaza.mobile.domain.academic.BankSlipService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.request.ContatoAlternativo;
import br.caldaza.mobile.service.response.LinhaDigitavelResponse;
import br.caldaza.mobile.service.response.ValueResponse;

/**
 * Presenter for the bank slip view: sends a slip by e-mail and fetches a slip's digitable line.
 */
public class SecondBankSlipPresenter extends BasePresenter<BankSlipView> {

    private BankSlipService service;

    public SecondBankSlipPresenter(Context context) {
        service = new BankSlipRepository(context);
    }

    /**
     * Send failures go to showEmailError, not showError, so the view can tell a failed send from a
     * failed lookup.
     */
    public void sendBankSlipToEmail(ContatoAlternativo contato) {
        // The contact object is passed to the service as given, and none of its fields is checked
        // here.
        service.sendBankSlipToEmail(contato, new ResultListener<ValueResponse, String>() {
            @Override
            public void onSuccess(ValueResponse response) {
                if (isViewAttached()) {
                    // The whole ValueResponse reaches the view. Unlike the upload in the form
                    // presenter, no isSuccess check is made here, so deciding on the outcome is
                    // left to the view.
                    getView().showEmailSent(response);
                }
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showEmailError(message);
            }
        });
    }

    /**
     * Looks up the digitable line for the given title. Results and errors are dropped if the view
     * has detached meanwhile.
     */
    public void loadDigitableLine(String titulo) {
        // titulo is forwarded without trimming or validation.
        service.getBankSlipCode(titulo, new ResultListener<LinhaDigitavelResponse, String>() {
            @Override
            public void onSuccess(LinhaDigitavelResponse response) {
                if (isViewAttached()) {
                    getView().showDigitableLine(response);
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
