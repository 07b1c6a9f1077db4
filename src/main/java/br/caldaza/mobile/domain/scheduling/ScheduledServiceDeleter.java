/*
 * Contract for cancelling a scheduled appointment by agendaSeq with a cancellation motive,
 * reporting a ValueItem or an error String.
 */
package br.caldaza.mobile.domain.scheduling;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.response.schedule.ValueItem;

public interface ScheduledServiceDeleter {
    void deleteScheduledService(String agendaSeq, String motiveCancellation, ResultListener<ValueItem, String> listener);
}
