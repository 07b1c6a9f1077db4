/*
 * Persists the announcement list and an opened flag in SecurePreferences. The list is stored as
 * one JSON string under listKey, wrapped in an object whose field is named list_notifications, and
 * each save rewrites the whole string.
 */
package br.caldaza.mobile.push;

import android.content.Context;
import android.content.SharedPreferences;

import br.caldaza.mobile.domain.model.Announcement;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

class NotificationPreferences {

    private final String listKey = "list_notification";
    private final String openedKey = "boolean_opened";

    private SharedPreferences preferences;

    NotificationPreferences(Context context) {
        preferences = new com.securepreferences.SecurePreferences(context);
    }

    List<Announcement> loadNotifications() {
        String json = preferences.getString(listKey, "");
        // A missing or empty string means nothing was saved yet, so a new empty ArrayList is
        // returned without parsing.
        if (json != null && !json.equals("")) {
            Gson gson = new Gson();
            SerializedNotificationList datas = gson.fromJson(json, SerializedNotificationList.class);
            return datas.getNotifications();
        }

        return new ArrayList<>();
    }


    void saveNotifications(List<Announcement> notifications) {
        Gson gson = new Gson();
        String json = gson.toJson(new SerializedNotificationList(notifications));

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a loadNotifications call right after still sees this list.
        preferences.edit().putString(listKey, json).apply();
    }

    void setOpened(boolean opened) {
        preferences.edit().putBoolean(openedKey, opened).apply();
    }

    boolean isOpened() {
        // Returns false when the flag was never written.
        return preferences.getBoolean(openedKey, false);
    }

    private class SerializedNotificationList {
        @SerializedName("list_notifications")
        List<Announcement> notifications;

        private SerializedNotificationList(List<Announcement> notifications) {
            this.notifications = notifications;
        }

        public List<Announcement> getNotifications() {
            return notifications;
        }
    }

}
