/*
 * Fetches the full list of requirement summaries through one loader and passes it to the attached
 * view's showItems, with failures going to showError. The loader is built from the application
 * context rather than the context of the screen that created the presenter.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;

import br.caldaza.mobile.callback.RequirementListView;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.requirement.RequirementListLoader;
import br.caldaza.mobile.domain.requirement.RequirementListLoaderImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.requirement.RequestSummary;

import java.util.List;

/**
 * Loads the list of requirement summaries for the list view.
 */
public class RequirementListPresenter extends BasePresenter<RequirementListView> {

    RequirementListLoader listService;

    public RequirementListPresenter(Context context) {
        listService = new RequirementListLoaderImpl(context.getApplicationContext());
    }

    /**
     * Each call starts a fresh load. Nothing here stops calls from overlapping, and their replies
     * reach the view in the order the loader delivers them.
     */
    public void loadRequirements() {
        // The list is handed over as received. On error only showError is called, and only while a
        // view is attached.
        listService.loadRequirementList(new ResultListener<List<RequestSummary>, String>() {
            @Override
            public void onSuccess(List<RequestSummary> result) {
                if (isViewAttached())
                    getView().showItems(result);
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showError(message);
            }
        });
    }
}
