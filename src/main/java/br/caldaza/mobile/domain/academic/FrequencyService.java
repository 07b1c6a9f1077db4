/*
 * Contract for getting the student's List<FrequencyItem> through a ResultListener with a String
 * error.
 */
package br.caldaza.mobile.domain.academic;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.FrequencyItem;

public interface FrequencyService {
    void getFrequency(ResultListener<List<FrequencyItem>, String> callback);
}
