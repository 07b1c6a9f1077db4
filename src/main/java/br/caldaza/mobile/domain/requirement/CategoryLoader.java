/*
 * Contract for two category lists: all categories, and the types within one category id, each
 * returned as KeyValue pairs or an error String.
 */
package br.caldaza.mobile.domain.requirement;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.KeyValue;

public interface CategoryLoader {

    void loadCategoryTypes(int categoryId, ResultListener<List<KeyValue>, String> listener);

    void loadCategories(ResultListener<List<KeyValue>, String> listener);
}
