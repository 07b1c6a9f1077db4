/*
 * Receives push broadcasts and, while a user is logged in, stores the broadcast's "alert" text as
 * a timestamped Announcement in the shared notification cache. Whether or not anything is stored,
 * it writes PushIOManager.PUSH_UNHANDLED under PUSH_STATUS into the broadcast's result extras.
 */
package br.caldaza.mobile.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.caldaza.mobile.application.CaldazaApp;
import br.caldaza.mobile.util.AppUtils;
import br.caldaza.mobile.domain.model.Announcement;

import com.pushio.manager.PushIOManager;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing true makes Android return an empty Bundle instead of null when no earlier
        // receiver set result extras, so the putInt below needs no null check.
        Bundle resultExtras = getResultExtras(true);

        String alert = intent.getStringExtra("alert");

        if (CaldazaApp.getInstance().getUserSession().isLoggedIn()) {
            Announcement notification = new Announcement();
            notification.setDate(AppUtils.millisToDate(AppUtils.now().toString()));
            notification.setHour(AppUtils.millisToBrasiliaTime(AppUtils.now().toString()));
            notification.setMessage(alert);

            CaldazaApp.getInstance().getNotificationCache().addNotification(notification);
        }

        resultExtras.putInt(PushIOManager.PUSH_STATUS, PushIOManager.PUSH_UNHANDLED);
        setResultExtras(resultExtras);
    }

}
