/*
 * Wraps a DateItemView for one date row and forwards the day, weekday, month, selection state and
 * click listener to it. The holder keeps no selection of its own, so the adapter decides which row
 * is selected and must rebind rows when that changes.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.caldaza.mobile.ui.customView.DateItemView;

public class DateViewHolder extends RecyclerView.ViewHolder {
    private DateItemView view;

    public DateViewHolder(DateItemView dateItemView) {
        super(dateItemView);
        view = dateItemView;
    }

    /**
     * The listener goes to the view's own setOnItemClickListener, not to itemView.
     */
    public void setItemClickListener(View.OnClickListener clickListener) {
        view.setOnItemClickListener(clickListener);
    }

    public void setDayMonth(String dayMonth) {
        view.setDayMonth(dayMonth);
    }

    public void setSelected(boolean isSelected) {
        view.setSelectedState(isSelected);
    }

    public void setDayWeek(String dayWeek) {
        view.setDayWeek(dayWeek);
    }

    public void setMonth(String month) {
        view.setMonth(month);
    }
}
