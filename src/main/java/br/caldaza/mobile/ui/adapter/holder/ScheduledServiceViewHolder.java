/*
 * Forwards text and listeners to the wrapped ScheduledServiceView and exposes three state calls
 * that ScheduledServiceAdapter relies on. isExpanded reads hasVisibleDetails, updateView calls
 * collapseDetails, and collapse calls showReviewControls. The adapter uses updateView to close an
 * expanded row and collapse for rows whose evaluation is shown.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;

import br.caldaza.mobile.ui.customView.ScheduledServiceView;

/**
 * Wraps a ScheduledServiceView. Detail, delete and review take an ActionListener, while reschedule
 * takes its own listener type.
 */
public class ScheduledServiceViewHolder extends RecyclerView.ViewHolder {

    private ScheduledServiceView view;

    public ScheduledServiceViewHolder(ScheduledServiceView itemView) {
        super(itemView);
        view = itemView;
    }

    /**
     * Collapses the details panel of the wrapped view.
     */
    public void updateView() {
        this.view.collapseDetails();
    }

    public void setDetailListener(ScheduledServiceView.ActionListener clickListener) {
        view.setDetailOnClickListener(clickListener);
    }

    /**
     * The reschedule callback delivers a ScheduledAppointment instead of a justification callback.
     */
    public void setRescheduleListener(ScheduledServiceView.RescheduleListener clickListener) {
        view.setRescheduleOnClickListener(clickListener);
    }

    public void setTitle(String title){
        view.setTitle(title);
    }

    public void setDeleteListener(ScheduledServiceView.ActionListener clickListener) {
        view.setDeleteOnClickListener(clickListener);
    }

    public void setStatus(String status) {
        view.setStatus(status);

    }

    /**
     * True while the wrapped view reports its details as visible.
     */
    public boolean isExpanded() {
        return this.view.hasVisibleDetails();
    }

    /**
     * Calls showReviewControls on the view; the details panel is closed by updateView, not here.
     */
    public void collapse() {
        view.showReviewControls();
    }

    public void setReviewListener(ScheduledServiceView.ActionListener clickListener) {
        view.setReviewOnClickListener(clickListener);
    }

    public void setHour(String hour) {
        view.setHour(hour);
    }

    public void setDate(String date) {
        view.setDate(date);
    }
}
