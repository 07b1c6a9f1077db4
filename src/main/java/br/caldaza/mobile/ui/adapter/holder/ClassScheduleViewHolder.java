/*
 * Wraps a TimesheetItemView so adapters can fill a class-schedule row through simple setters, each
 * forwarding one value to the view. Keeping the view typed as TimesheetItemView avoids casting
 * itemView on every bind.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;

import br.caldaza.mobile.ui.customView.TimesheetItemView;

public class ClassScheduleViewHolder extends RecyclerView.ViewHolder {

    private TimesheetItemView view;

    public ClassScheduleViewHolder(TimesheetItemView itemView) {
        super(itemView);
        view = itemView;
    }

    public void setStartHour(String startHour) {
        this.view.setStartHourValue(startHour);
    }

    /**
     * A highlighted row here means only that the view's telepresence indicator is set visible.
     */
    public void setHighlighted(boolean highlighted) {
        this.view.setTelepresenceVisible(highlighted);
    }

    public void setFinishHour(String finishHour) {
        this.view.setFinishHourValue(finishHour);
    }

    public void setSubjectTitle(String subjectTitle) {
        this.view.setTitleSubjectValue(subjectTitle);
    }

    public void setLocale(String locale) {
        this.view.setItemLocaleValue(locale);
    }
}
