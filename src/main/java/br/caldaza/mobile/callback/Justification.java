package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;

public interface Justification {
    void showAppointment(ScheduledAppointment appointment);

    void showMessage(String message);
}
