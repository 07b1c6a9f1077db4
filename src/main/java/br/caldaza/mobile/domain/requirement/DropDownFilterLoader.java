/*
 * Contract for fetching the options of a requirement drop-down filter, described by a
 * RequirementFilter, as KeyValue pairs or an error String.
 */
package br.caldaza.mobile.domain.requirement;

import java.util.List;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.request.RequirementFilter;
import br.caldaza.mobile.service.response.KeyValue;

public interface DropDownFilterLoader {

    void loadDropDownFilterValues(RequirementFilter filter, ResultListener<List<KeyValue>, String> result);
}
