package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.schedule.AppointmentBase;
import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;
import br.caldaza.mobile.service.response.schedule.ValueItem;

import java.util.List;

public interface ProfileCallback {
    void showDetail(ScheduledAppointment scheduledAppointment);

    void showTitle(String title);

    void showSubtitle(String subtitle);

    /**
     * showGrades takes AppointmentBase items, while showGrade takes a single ValueItem; the names
     * differ by one letter.
     */
    void showGrades(List<AppointmentBase> appointmentBases);

    void showGrade(ValueItem valueItem);

    void showMessage2(String message);
}
