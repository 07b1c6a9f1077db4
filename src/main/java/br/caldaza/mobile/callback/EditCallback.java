package br.caldaza.mobile.callback;

import android.net.Uri;

import br.caldaza.mobile.service.response.KeyValue;
import br.caldaza.mobile.service.response.requirement.RequestDetails;
import br.caldaza.mobile.service.response.requirement.RequestInfo;

import java.util.List;

public interface EditCallback {
    void showCount(int count);

    void showDate(String date);

    void showLoadError(String message);

    void showPhoto(String path, String displayPath, Uri uri);

    /**
     * showKeyValues and showOptions share a type; only the method name tells them apart.
     */
    void showKeyValues(List<KeyValue> keyValues);

    void showTitle(String title);

    void showOptions(List<KeyValue> keyValues);

    void showRequestDetails(RequestDetails response);

    void showSubtitle(String subtitle);

    void showRequestInfo(RequestInfo response);
}
