/*
 * Feeds a three-step scheduling picker from one catalog service. The caller first loads
 * categories, then the types for a chosen category code, then the causes for a category and type
 * pair. Each step is a separate asynchronous request whose result goes to the attached view
 * through KeyValueCallback. The presenter keeps no selection state, so the caller must pass
 * earlier choices back in, and replies that arrive after the view detaches are discarded.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.KeyValueCallback;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.scheduling.SchedulingCatalog;
import br.caldaza.mobile.domain.scheduling.SchedulingCatalogImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.KeyValue;

import java.util.List;

/**
 * Three catalog levels: categories, then types within a category, then causes within a category
 * and type pair. Each level reports to its own view method.
 */
public class SchedulingCatalogPresenter extends BasePresenter<KeyValueCallback> {
    private SchedulingCatalog service;

    public SchedulingCatalogPresenter(Context context) {
        // Unlike most presenters here, the context is passed on as given, not as its application
        // context.
        service = new SchedulingCatalogImpl(context);
    }

    /**
     * The top level takes no key; it is the starting point for loadTypes and loadCauses.
     */
    public void loadCategories() {
        service.loadSchedulingCategories(new ResultListener<List<KeyValue>, String>() {

            @Override
            public void onError(String message) {
                // All three levels report failures through the same showError, so the view cannot
                // tell which level failed.
                if (isViewAttached()) {
                    getView().showError(message);
                }
            }

            @Override
            public void onSuccess(List<KeyValue> keyValues) {
                if (isViewAttached()) {
                    getView().showCategories(keyValues);
                }
            }
        });
    }

    /**
     * Second level, the types for one category. Results go to showTypes.
     */
    public void loadTypes(int seqCategory) {

        // Nothing here checks that seqCategory came from a loaded category; the value is sent as
        // given.
        service.loadSchedulingTypes(seqCategory, new ResultListener<List<KeyValue>, String>() {
            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSuccess(List<KeyValue> keyValues) {
                if (isViewAttached()) {
                    getView().showTypes(keyValues);
                }
            }
        });
    }

    /**
     * Third level, the causes for one category and type pair. Results go to showCauses.
     */
    public void loadCauses(int seqCategory, int seqSchedulingTypes) {
        // The presenter does not remember the last category or type, so both keys must be supplied
        // on every call.
        service.loadSchedulingCauses(seqCategory, seqSchedulingTypes, new ResultListener<List<KeyValue>, String>() {
            @Override
            public void onError(String msg) {
                if (isViewAttached()) {
                    getView().showError(msg);
                }
            }

            @Override
            public void onSuccess(List<KeyValue> keyValues) {
                if (isViewAttached()) {
                    // If the choice of category or type changes while this request is pending, the
                    // late reply still reaches showCauses, because nothing here cancels requests
                    // or matches replies to them.
                    getView().showCauses(keyValues);
                }
            }
        });
    }

}
