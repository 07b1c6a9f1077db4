/*
 * Callback for a requirement form. It receives categories and types as key-value lists, request
 * details and request info, and a chosen photo as a path, a display path and a Uri. Upload, load,
 * header and requirement-data failures each have their own error method.
 */
package br.caldaza.mobile.callback;

import android.net.Uri;

import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.service.response.requirement.RequestInfo;

import java.util.List;

public interface RequirementFormView {
    /**
     * Takes a category id instead of delivering data, so the types it loads belong to that one
     * category.
     */
    void loadCategoryTypes(int categoryId);

    void showUploadError(String message);

    void showLoadError(String message);

    void showPhoto(String path, String displayPath, Uri uri);

    /**
     * showCategories and showTypes share a type; only the method name tells them apart.
     */
    void showCategories(List<KeyValue> keyValues);

    void showHeaderError(String message);

    void showTypes(List<KeyValue> keyValues);

    void showRequestDetails(RequestDetails response);

    void showRequirementDataError(String message);

    void showRequestInfo(RequestInfo response);
}
