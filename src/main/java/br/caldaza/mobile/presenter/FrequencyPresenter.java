/*
 * Fetches the student's frequency items from FrequencyRepository and forwards them, or the error
 * text, to a StudentFrequencyView. No processing happens here; both callbacks only check that the
 * view is still attached before calling it.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.StudentFrequencyView;
import br.caldaza.mobile.domain.academic.FrequencyRepository;
import br.caldaza.mobile.domain.academic.FrequencyService;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.FrequencyItem;

import java.util.List;

/**
 * Loads the frequency items and shows them on the attached view.
 */
public class FrequencyPresenter extends BasePresenter<StudentFrequencyView> {

    /**
     * Final and built with the application context, so a slow request does not keep the screen
     * that created the presenter.
     */
    private final FrequencyService service;

    public FrequencyPresenter(Context context) {
        service = new FrequencyRepository(context.getApplicationContext());
    }

    public void loadFrequency() {
        // The list is passed through unchanged, so an empty list still reaches showFrequencies and
        // the view has to handle it.
        service.getFrequency(new ResultListener<List<FrequencyItem>, String>() {
            @Override
            public void onSuccess(List<FrequencyItem> result) {
                if (isViewAttached())
                    getView().showFrequencies(result);
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }

}
