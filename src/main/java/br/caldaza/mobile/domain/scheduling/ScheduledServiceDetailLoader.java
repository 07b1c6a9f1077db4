/*
 * Contract for loading one scheduled appointment's detail by agendaSeq, with a showGradeName flag
 * passed along to the request.
 */
package br.caldaza.mobile.domain.scheduling;

import br.caldaza.mobile.domain.callback.ResultListener;

public interface ScheduledServiceDetailLoader {
    void loadScheduledServiceDetail(String agendaSeq, boolean showGradeName, ResultListener listener);
}
