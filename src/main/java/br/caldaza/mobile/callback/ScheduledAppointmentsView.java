/*
 * Shared by AppointmentDetailPresenter and AppointmentCancelPresenter. Each operation (detail,
 * appointment list, cancellation) has its own success method and its own error method. A view
 * attached to both presenters can therefore tell the results apart.
 */
package br.caldaza.mobile.callback;

import br.caldaza.mobile.service.response.schedule.AppointmentBase;
import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;
import br.caldaza.mobile.service.response.schedule.ValueItem;

import java.util.List;

public interface ScheduledAppointmentsView {
    void showDetail(ScheduledAppointment scheduledAppointment);

    void showDetailError(String message);

    void showAppointmentsError(String message);

    void showAppointments(List<AppointmentBase> appointmentBases);

    void showCancellation(ValueItem valueItem);

    void showCancellationError(String message);
}
