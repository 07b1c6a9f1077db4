/*
 * Contract for loading the scheduled appointment list through a raw-typed listener.
 */
package br.caldaza.mobile.domain.scheduling;

import br.caldaza.mobile.domain.callback.ResultListener;

public interface ScheduledServiceListLoader {
    void loadScheduledServices(ResultListener listener);
}
