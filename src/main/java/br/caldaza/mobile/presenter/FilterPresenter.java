/*
 * Serves a FilterAdapter with two network operations: loading drop-down options for one filter of
 * a request, and deleting an uploaded attachment. Each reply is routed back using the adapter
 * position captured when the call was made. If rows shift while a request is in flight, the reply
 * is applied to whatever row now sits at that position. Option-loading failures are ignored, while
 * exclusion failures are reported.
 */
package br.caldaza.mobile.presenter;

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
public class FilterPresenter extends BasePresenter<FilterAdapter> {

    /**
     * Both collaborators are built once in the constructor from the given context and reused for
     * every call.
     */
    DropDownFilterLoader dropDownService;
    RequirementFileExcluder fileExcluder;

    public FilterPresenter(Context context) {
        dropDownService = new DropDownFilterLoaderImpl(context);
        fileExcluder = new RequirementFileExcluderImpl(context);

    }

    /**
     * Loads drop-down values for one filter of a request. position is captured, so each reply
     * updates the row that asked for it even when several requests are in flight.
     */
    public void loadDropDownValues(int requestId, int filterId, final int position) {
        // Example: requestId 12 and filterId 3 become RequirementFilter(12, 3), and a reply for
        // position 5 then calls setItemOptions(5, values).
        RequirementFilter requirementFilter = new RequirementFilter(requestId, filterId);
        dropDownService.loadDropDownFilterValues(requirementFilter, new ResultListener<List<KeyValue>, String>() {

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
    public void excludeAttachment(final FilterResponse.Attachment attachment, final int position) {
        // Only the name and description go into the request. The attachment object itself is kept
        // so removeAttachment receives the same instance.
        RequirementFileRequest fileRequest = new RequirementFileRequest(attachment.getName(), attachment.getDescription());
        fileExcluder.excludeRequirementFile(fileRequest, new ResultListener<ValueResponse, String>() {
            @Override
            public void onSuccess(ValueResponse result) {
                // removeAttachment runs only after success; on failure the adapter is not asked to
                // remove anything.
                if (isViewAttached())
                    getView().removeAttachment(position, attachment);
            }

            @Override
            public void onError(String message) {
                // A failed exclusion is reported through onExclusionFailed with the error message.
                if (isViewAttached())
                    getView().onExclusionFailed(message);
            }
        });
    }
}
