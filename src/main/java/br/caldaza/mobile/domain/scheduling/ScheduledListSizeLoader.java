/*
 * Contract for a scheduled-list size check whose listener takes an Integer or an error String.
 */
package br.caldaza.mobile.domain.scheduling;

import br.caldaza.mobile.domain.callback.ResultListener;

public interface ScheduledListSizeLoader {
    void loadScheduledListSize(ResultListener<Integer, String> listener);
}
