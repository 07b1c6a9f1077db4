package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;

public interface Justification {
    void setService(ScheduledAppointment appointment);

    void showError(String message);
}
