/*
 * Binds each appointment to a ScheduledServiceView showing its number and reason, date, status and
 * time range, and wires four callbacks from the view. Detail, delete and review arrive as
 * ActionListener calls carrying an AppointmentDetailsListener, while reschedule carries a
 * ScheduledAppointment. The adapter adds the row's sequence number and ad-hoc flag and forwards
 * each to the single ReviewActionListener.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.caldaza.mobile.callback.AppointmentDetailsListener;
import br.caldaza.mobile.service.response.schedule.AppointmentBase;
import br.caldaza.mobile.service.response.schedule.ScheduledAppointment;
import br.caldaza.mobile.ui.adapter.holder.ScheduledServiceViewHolder;
import br.caldaza.mobile.ui.customView.ScheduledServiceView;
import br.caldaza.mobile.util.AppUtils;

import java.util.List;

/**
 * Lists scheduled appointments with detail, delete, review and reschedule actions. Each action is
 * forwarded to the ReviewActionListener with the appointment's sequence number.
 */
public class ScheduledServiceAdapter extends RecyclerView.Adapter<ScheduledServiceViewHolder> {

    /**
     * Every row's callbacks share this field and read it at tap time, so a listener set after
     * binding still takes effect.
     */
    private ReviewActionListener listener;
    private List<AppointmentBase> appointments;

    public ScheduledServiceAdapter(List<AppointmentBase> appointments) {
        this.appointments = appointments;
    }

    @Override
    public ScheduledServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so any recycled ScheduledServiceView can hold any
        // appointment.
        return new ScheduledServiceViewHolder(new ScheduledServiceView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ScheduledServiceViewHolder holder, final int position) {
        final AppointmentBase appointment = appointments.get(position);
        // Numbered from 1, e.g. position 2 shows "3. " followed by the reason.
        holder.setTitle((position + 1) + ". " + AppUtils.slugify(appointment.getReasonName()));
        // The date arrives in milliseconds and AppUtils.millisToDate turns it into text. The hour
        // line joins start and end with "às", for example "08:00 às 09:00".
        holder.setDate(AppUtils.millisToDate(appointment.getDate()));
        holder.setStatus(AppUtils.slugify(appointment.getStatusText()));
        holder.setHour(appointment.getStartTime() + " às " + appointment.getEndTime());
        // Rows whose evaluation is shown start collapsed.
        if (appointment.isEvaluationShown()) {
            // holder.collapse shows the view's review controls.
            holder.collapse();
        }
        holder.setDetailListener(new ScheduledServiceView.ActionListener() {
            @Override
            public void onAction(AppointmentDetailsListener justification) {
                // Without a listener this action does nothing. The other three call the listener
                // directly, so setListener must come first.
                if (listener != null) {
                    // When expanded, a tap only refreshes the row. The listener hears the toggle
                    // only from the collapsed state.
                    if (holder.isExpanded()) {
                        // updateView collapses the details panel, so a tap on an expanded row
                        // closes it without involving the listener.
                        holder.updateView();
                    } else {
                        // The AppointmentDetailsListener supplied by the view reaches the listener
                        // unchanged.
                        listener.onDetailsToggle(appointment.getSeqNumber(), appointment.isAdHoc(), justification);
                    }
                }
            }
        });
        holder.setDeleteListener(new ScheduledServiceView.ActionListener() {
            @Override
            public void onAction(AppointmentDetailsListener justification) {
                // Deletion always reports the type "motivo_pessoal", whatever the row.
                listener.onCancelAppointment(appointment.getSeqNumber(), "motivo_pessoal", justification);
            }
        });
        holder.setReviewListener(new ScheduledServiceView.ActionListener() {
            @Override
            public void onAction(AppointmentDetailsListener justification) {
                // Review drops the justification and sends only the number and the ad-hoc flag.
                listener.onReview(appointment.getSeqNumber(), appointment.isAdHoc());
            }
        });
        holder.setRescheduleListener(new ScheduledServiceView.RescheduleListener() {
            @Override
            public void onReschedule(ScheduledAppointment scheduledAppointment) {
                // Forwards the appointment chosen inside the view, not the row's own appointment.
                listener.onReschedule(scheduledAppointment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return appointments.size();
    }

    public void setListener(ReviewActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every method receives the appointment's sequence number as a string. isAdHoc is passed
     * through from the row.
     */
    public interface ReviewActionListener {
        /**
         * This is the only action besides reschedule that gets no justification callback.
         */
        void onReview(String number, boolean isAdHoc);

        /**
         * number and isAdHoc come from the bound row; justification is the callback the view
         * supplied with the tap.
         */
        void onDetailsToggle(String number, boolean isAdHoc, AppointmentDetailsListener justification);

        void onCancelAppointment(String number, String type, AppointmentDetailsListener justification);

        void onReschedule(ScheduledAppointment scheduledAppointment);
    }

}
