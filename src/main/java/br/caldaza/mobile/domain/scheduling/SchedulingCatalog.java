/*
 * Contract for a three-level scheduling catalog: categories, then types for a category code, then
 * causes for a category and type code, each returned as a KeyValue list.
 */
package br.caldaza.mobile.domain.scheduling;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.KeyValue;

import java.util.List;

public interface SchedulingCatalog {
    void loadSchedulingCauses(int categoryCode, int typeCode, ResultListener<List<KeyValue>, String> listener);

    void loadSchedulingTypes(int categoryCode, ResultListener<List<KeyValue>, String> listener);

    void loadSchedulingCategories(ResultListener<List<KeyValue>, String> listener);
}
