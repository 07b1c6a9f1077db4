/*
 * FrequencyPresenter delivers the loaded frequency items here, or the error message text.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.FrequencyItem;

import java.util.List;

public interface StudentFrequencyView {
    void showError(String message);

    void showFrequencies(List<FrequencyItem> items);
}
