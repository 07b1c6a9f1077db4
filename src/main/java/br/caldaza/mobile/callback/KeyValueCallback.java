package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.payment.KeyValue;

import java.util.List;

public interface KeyValueCallback {
    /**
     * Three methods take the same list type; the method chosen decides how the list is used.
     */
    void showItems(List<KeyValue> keyValues);

    void showSummary(List<KeyValue> keyValues);

    void showOptions(List<KeyValue> keyValues);

    void showError(String message);
}
