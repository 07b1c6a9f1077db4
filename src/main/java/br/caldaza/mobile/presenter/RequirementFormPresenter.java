/*
 * Serves the request edit screen through four loaders created in the constructor: category and
 * type lists for the pickers, photo upload, a request's header and its detail data. Each public
 * method starts one asynchronous load and forwards the reply only while a view is attached. Errors
 * are split by area: list loads use showLoadError, upload uses showUploadError, the header uses
 * showHeaderError and detail data uses showRequirementDataError, so the view can tell which part
 * failed. Detail dates are rewritten to dd/MM/yyyy text before the view sees them.
 */
package br.caldaza.mobile.presenter;

import android.content.Context;
import android.net.Uri;

import br.caldaza.mobile.callback.RequirementFormView;
import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.domain.requirement.CategoryLoader;
import br.caldaza.mobile.domain.requirement.CategoryLoaderImpl;
import br.caldaza.mobile.domain.requirement.RequirementDataLoader;
import br.caldaza.mobile.domain.requirement.RequirementDataLoaderImpl;
import br.caldaza.mobile.domain.requirement.RequirementFileUploader;
import br.caldaza.mobile.domain.requirement.RequirementFileUploaderImpl;
import br.caldaza.mobile.domain.requirement.RequirementHeaderLoader;
import br.caldaza.mobile.domain.requirement.RequirementHeaderLoaderImpl;
import br.caldaza.mobile.presenter.base.BasePresenter;
import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.service.response.ValueResponse;
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.service.response.requirement.RequestInfo;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Drives the edit screen: categories and their types, file upload, and a request's header and
 * detail data.
 */
public class RequirementFormPresenter extends BasePresenter<RequirementFormView> {

    /**
     * The loaders are package-private and not final, and each one receives the context exactly as
     * it was given to the constructor.
     */
    CategoryLoader categoryService;
    RequirementHeaderLoader headerService;
    RequirementDataLoader dataService;
    RequirementFileUploader uploadService;

    public RequirementFormPresenter(Context context) {
        categoryService = new CategoryLoaderImpl(context);
        headerService = new RequirementHeaderLoaderImpl(context);
        dataService = new RequirementDataLoaderImpl(context);
        uploadService = new RequirementFileUploaderImpl(context);
    }

    /**
     * Loads every category; failures go to showLoadError.
     */
    public void loadCategories() {
        // Category and type lists both report through showLoadError, so the view cannot tell which
        // of the two list loads failed.
        categoryService.loadCategories(new ResultListener<List<KeyValue>, String>() {

            @Override
            public void onSuccess(List<KeyValue> result) {
                if (isViewAttached())
                    getView().showCategories(result);
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showLoadError(message);
            }
        });
    }

    /**
     * Loads the types of a single category, keyed by its code. Failures also go to showLoadError.
     */
    public void loadCategoryTypes(int categoryCode) {
        // Nothing ties this call to an earlier loadCategories. The view receives only the type
        // list, not the category code it belongs to, so the view has to track which request a
        // reply answers.
        categoryService.loadCategoryTypes(categoryCode, new ResultListener<List<KeyValue>, String>() {
            @Override
            public void onSuccess(List<KeyValue> result) {
                if (isViewAttached())
                    getView().showTypes(result);
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showLoadError(message);
            }
        });
    }

    /**
     * payload and selectedImage are captured so the view gets them back together with the server's
     * value on success.
     */
    public void uploadPhoto(final String payload, final Uri selectedImage) {
        uploadService.uploadRequirementFile(payload, selectedImage, new ResultListener<ValueResponse, String>() {

            @Override
            public void onSuccess(ValueResponse result) {

                if (isViewAttached()) {
                    // A reply can arrive without a transport error and still report failure; its
                    // message then goes to showUploadError, the same method used for transport errors.
                    if (result.isSuccess()) {
                        // The value is forwarded as returned, with no check for null or emptiness.
                        String message = result.getValue();
                        getView().showPhoto(message, payload, selectedImage);
                    } else {
                        getView().showUploadError(result.getMessage());
                    }
                }
            }

            @Override
            public void onError(String message) {

                if (isViewAttached())
                    getView().showUploadError(message);
            }
        });
    }

    /**
     * Errors here are shown through showHeaderError.
     */
    public void loadHeader(int header) {
        // The parameter is forwarded unchanged as the header key, and the view gets only the
        // RequestInfo, not the key it answers.
        headerService.loadRequirementHeader(header, new ResultListener<RequestInfo, String>() {

            @Override
            public void onSuccess(RequestInfo result) {
                if (isViewAttached())
                    getView().showRequestInfo(result);
            }

            @Override
            public void onError(String message) {
                if (isViewAttached())
                    getView().showHeaderError(message);
            }
        });
    }

    /**
     * A parse failure is thrown inside onSuccess, so neither showRequestDetails nor
     * showRequirementDataError is called for it. What then happens to the exception depends on the
     * loader that invoked the callback.
     */
    public void loadRequirementData(int detailId) {
        dataService.loadRequirementData(detailId, new ResultListener<RequestDetails, String>() {
            @Override
            public void onSuccess(RequestDetails result) {
                if (isViewAttached()) {
                    // Dates arrive as numeric timestamps written with a decimal comma.
                    Double requestDocumentedDate=Double.parseDouble(result.getRequestDate().replace(',','.'));
                    // Both dates must parse; a null or non-numeric value throws before the view is
                    // updated.
                    Double solutionDocumentedDate=Double.parseDouble(result.getExpectedSolutionDate().replace(',','.'));
                    // format receives a Number and reads it as milliseconds since the epoch,
                    // dropping the fraction: "86400000,0" becomes 86400000.0 and formats as
                    // 02/01/1970 in UTC.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    // The formatted text overwrites the raw values in place, so the view receives
                    // dd/MM/yyyy strings.
                    result.setRequestDate(sdf.format(requestDocumentedDate));
                    // One formatter serves both dates. It is created anew for each reply, so no
                    // instance is shared between threads.
                    result.setExpectedSolutionDate(sdf.format(solutionDocumentedDate));
                    // The view is called only after both dates are rewritten, so it never sees one
                    // raw date beside a formatted one.
                    getView().showRequestDetails(result);
                }
            }

            // Errors here are shown through showRequirementDataError.
            @Override
            public void onError(String message) {
                // Date parse failures never arrive here; this path carries the loader's own error
                // messages.
                if (isViewAttached()) {
                    getView().showRequirementDataError(message);
                }
            }
        });
    }
}
