/*
 * Displays announcements held in a NotificationCache, reading both the row count and each row's
 * date, hour and message from the cache at bind time instead of keeping its own list. The
 * RecyclerView shows changes in the cache only once the adapter is notified of them.
 */
package br.caldaza.mobile.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import br.caldaza.mobile.domain.model.Announcement;
import br.caldaza.mobile.push.NotificationCache;
import br.caldaza.mobile.ui.adapter.holder.NotificationViewHolder;
import br.caldaza.mobile.ui.customView.NotificationView;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationViewHolder> {

    private NotificationCache repository;

    public NotificationAdapter(NotificationCache cache) {
        this.repository = cache;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are NotificationView instances built in code, not inflated from a layout.
        return new NotificationViewHolder(new NotificationView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        final Announcement notification = repository.getNotification(position);
        holder.setDate(notification.getDate());
        holder.setHour(notification.getHour());
        holder.setText(notification.getMessage());
    }

    @Override
    public int getItemCount() {
        return repository.getCount();
    }

}
