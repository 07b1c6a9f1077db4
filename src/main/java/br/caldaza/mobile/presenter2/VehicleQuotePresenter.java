package br.caldaza.mobile.presenter2;

import android.content.Context;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.requirement.DropDownFilterLoader;
import br.caldaza.mobile.domain.requirement.DropDownFilterLoaderImpl;
import br.caldaza.mobile.domain.requirement.RequirementFileExcluder;
import br.caldaza.mobile.domain.requirement.RequirementFileExcluderImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.request.RequirementFileRequest;
import br.caldaza.mobile.service.request.RequirementFilter;
import br.caldaza.mobile.service.response.FilterResponse;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.ui.customView.FilterAdapter;

import java.util.List;

/**
 * The view is a FilterAdapter; each position identifies the adapter item a reply updates.
 */
public class VehicleQuotePresenter extends BasePresenter<FilterAdapter> {

    DropDownFilterLoader rangeService;
    RequirementFileExcluder quoteService;

    public VehicleQuotePresenter(Context context) {
        rangeService = new DropDownFilterLoaderImpl(context);
        quoteService = new RequirementFileExcluderImpl(context);

    }

    /**
     * Loads drop-down values for one filter of a request. position is captured, so each reply
     * updates the row that asked for it even when several requests are in flight.
     */
    public void loadRange(int requestId, int filterId, final int position) {
        RequirementFilter requirementFilter = new RequirementFilter(requestId, filterId);
        rangeService.loadDropDownFilterValues(requirementFilter, new ResultListener<List<KeyValue>, String>() {

            @Override
            public void onSuccess(List<KeyValue> result) {

                if (isViewAttached()) {
                    getView().setItemOptions(position, result);
                }
            }

            @Override
            public void onError(String message) {
                // Failures while loading options are ignored.
            }
        });
    }

    /**
     * Sends an exclusion request for the attachment, identified by its name and description; on
     * success the view removes it at the given position.
     */
    public void saveQuote(final FilterResponse.Attachment attachment, final int position) {
        RequirementFileRequest fileRequest = new RequirementFileRequest(attachment.getName(), attachment.getDescription());
        quoteService.excludeRequirementFile(fileRequest, new ResultListener<ValueResponse, String>() {
            @Override
            public void onSuccess(ValueResponse result) {
                if (isViewAttached())
                    getView().removeAttachment(position, attachment);
            }

            @Override
            public void onError(String message) {
                // A failed exclusion is reported through onOptionsLoaded with the error message.
                if (isViewAttached())
                    getView().onOptionsLoaded(message);
            }
        });
    }
}
