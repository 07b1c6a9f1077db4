/*
 * Callback through which one scheduled appointment, or an error message text, reaches its
 * receiver.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;

public interface AppointmentDetailsListener {
    void setService(ScheduledAppointment appointment);

    void showError(String message);
}
