/*
 * Wraps a NotificationView and forwards a notification's date, hour and text to it, one setter per
 * field. All three are plain strings, so any formatting must happen before they reach this holder.
 */
package br.caldaza.mobile.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;

import br.caldaza.mobile.ui.customView.NotificationView;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    private NotificationView view;
    public NotificationViewHolder(NotificationView itemView) {
        super(itemView);
        view = itemView;
    }

    public void setDate(String date) {
        view.setNotificationDate(date);
    }

    public void setHour(String hour) {
        view.setNotificationHour(hour);
    }

    public void setText(String text) {
        view.setNotificationText(text);
    }
}
