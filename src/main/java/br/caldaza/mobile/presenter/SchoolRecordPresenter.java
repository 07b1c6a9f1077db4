/*
 * Fetches the school record through one source built from the context given at construction. The
 * response goes to showRecord and a failure message goes to showError on the attached view.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.SchoolRecordView;
import br.caldaza.mobile.domain.academic.SchoolRecordRepository;
import br.caldaza.mobile.domain.academic.SchoolRecordSource;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.HistoricoResponse;

/**
 * Presenter that loads the school record and forwards it to the attached view.
 */
public class SchoolRecordPresenter extends BasePresenter<SchoolRecordView> {

    private SchoolRecordSource service;

    public SchoolRecordPresenter(Context context) {
        // The source receives the context exactly as given, not its application context.
        service = new SchoolRecordRepository(context);
    }

    /**
     * Both outcomes are dropped when no view is attached at callback time, so a screen detached
     * before the reply arrives gets neither the record nor the error.
     */
    public void loadSchoolRecord() {
        // No argument selects which record is loaded, and each call issues a new request.
        service.getSchoolRecord(new ResultListener<HistoricoResponse, String>() {
            @Override
            public void onSuccess(HistoricoResponse response) {
                if (isViewAttached()) {
                    getView().showRecord(response);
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
