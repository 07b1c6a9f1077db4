/*
 * Contract for persisting a new appointment from an AppointmentRequest, reporting a ValueResponse
 * on success or a String message on error.
 */
package br.caldaza.mobile.domain.scheduling;

import br.caldaza.mobile.domain.callback.ResultListener;
import br.caldaza.mobile.service.request.AppointmentRequest;
import br.caldaza.mobile.service.response.ValueResponse;

public interface NewScheduledSaver {
    void saveNewScheduled(AppointmentRequest appointmentRequest, ResultListener<ValueResponse, String> listener);
}
