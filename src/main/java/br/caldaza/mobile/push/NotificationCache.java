/*
 * Keeps the announcement list in memory and writes the whole list to NotificationPreferences after
 * every add or remove. getNotification, getCount and markClosed first reload the list from
 * storage, replacing the in-memory copy. Positions count from the newest entry, so position 0 is
 * the last element of the list. Adding sets the stored opened flag to true, and markClosed sets it
 * to false.
 */
package br.caldaza.mobile.push;

import android.content.Context;

import br.caldaza.mobile.domain.model.Announcement;

import java.util.ArrayList;
import java.util.List;

public class NotificationCache {

    private NotificationPreferences preferences;
    private List<Announcement> notifications = new ArrayList<>();

    private static NotificationCache instance;

    private NotificationCache(Context context) {
        preferences = new NotificationPreferences(context);
        notifications = preferences.loadNotifications();
    }

    /**
     * The first caller's application context builds the single instance; context arguments on
     * later calls are ignored.
     */
    public static NotificationCache getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationCache(context.getApplicationContext());
        }

        return instance;
    }

    public Announcement getNotification(int position) {
        notifications = preferences.loadNotifications();
        // The index is reversed: with 3 items, position 0 reads index 2 and position 2 reads index
        // 0. A position at or past the size throws from the list.
        return notifications.get(notifications.size() - (position + 1));
    }

    public void markClosed() {
        notifications = preferences.loadNotifications();
        preferences.setOpened(false);
    }

    public void addNotificationAt(int position, Announcement notification) {
        preferences.setOpened(true);
        // Inserts at size - position, so position 0 appends. With 3 items, position 1 inserts at
        // index 2, which getNotification(1) then returns.
        notifications.add(notifications.size() - position, notification);
        preferences.saveNotifications(notifications);
    }

    public boolean addNotification(Announcement notification) {
        preferences.setOpened(true);
        boolean added = notifications.add(notification);
        preferences.saveNotifications(notifications);
        return added;
    }


    public Announcement removeNotification(int position) {
        Announcement removed = notifications.remove(notifications.size() - (position + 1));
        preferences.saveNotifications(notifications);
        return removed;
    }

    public boolean isOpened() {
        preferences.saveNotifications(notifications);
        return preferences.isOpened();
    }

    public int getCount() {
        notifications = preferences.loadNotifications();
        return notifications.size();
    }

}
