/*
 * Receives key-value option lists for three separate selections (categories, types and causes), or
 * an error message.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.KeyValue;

import java.util.List;

public interface KeyValueCallback {
    void showCategories(List<KeyValue> keyValues);

    void showTypes(List<KeyValue> keyValues);

    void showCauses(List<KeyValue> keyValues);

    void showError(String message);
}
