/*
 * Contract for downloading a requirement's declaration file by id, reported through a raw
 * ResultListener.
 */
package br.caldaza.mobile.domain.requirement;

import br.caldaza.mobile.domain.callback.ResultListener;

public interface DeclarationFileLoader {

    void loadDeclarationFile(int requirementId, ResultListener listener);
}
