/*
 * View contract for a request record's detail: it shows the record, shows a local File, or reports
 * an error.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.requirement.RequestRecord;

import java.io.File;

public interface RequirementDetailView {
    void showRecord(RequestRecord response);

    void showFile(File file);

    void showError(String message);
}
