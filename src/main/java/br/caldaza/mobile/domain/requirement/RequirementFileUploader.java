/*
 * Contract for uploading a file given by a content Uri, with a name the implementation may take
 * from the Uri, returning a ValueResponse or an error String.
 */
package br.caldaza.mobile.domain.requirement;

import android.net.Uri;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.ValueResponse;

public interface RequirementFileUploader {

    void uploadRequirementFile(String fileName, Uri fileUri, ResultListener<ValueResponse, String> result);

}
