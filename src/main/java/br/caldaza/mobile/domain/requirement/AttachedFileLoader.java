/*
 * Contract for fetching the file attached to a requirement by id, reported through a raw
 * ResultListener.
 */
package br.caldaza.mobile.domain.requirement;

import br.caldaza.mobile.domain.callback.ResultListener;

public interface AttachedFileLoader {

    void loadAttachedFile(int requirementId, ResultListener listener);
}
