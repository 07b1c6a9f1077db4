/*
 * Application subclass that, when the process starts, stores itself in a static field and sets up
 * crash reporting, the Calligraphy default font, and the Push IO notification icons and
 * registration. Push category changes and access to the notification cache and user session go
 * through its instance methods, and each fetches its library or store singleton on demand.
 */
package br.caldaza.mobile.application;

import io.fabric.sdk.android.Fabric;

import android.app.Application;

import br.caldaza.mobile.R;
import br.caldaza.mobile.push.NotificationCache;

import com.pushio.manager.PushIOManager;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application class to initialize a list of tools needed in the app
 */

public class CaldazaApp extends Application {

    private static CaldazaApp instance;
    private PushIOManager getPushIOManager() {
        return PushIOManager.getInstance(this);
    }

    /**
     * Returns null until onCreate has run, so callers must not use it before the application is
     * created.
     */
    public static CaldazaApp getInstance() {
        return instance;
    }

    public void registerCategories(List<String> subscribedTags) {
        getPushIOManager().registerCategories(subscribedTags, false);
    }

    public void unregisterAllCategories() {
        getPushIOManager().unregisterAllCategories();
    }

    public NotificationCache getNotificationCache() {
        return NotificationCache.getInstance(this);
    }

    /**
     * Returns the SessionPreferences singleton; the first context passed there fixes which store
     * it wraps.
     */
    public UserSession getUserSession() {
        return SessionPreferences.getInstance(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fabric.with(this, new com.crashlytics.android.Crashlytics());

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        getPushIOManager().setDefaultSmallIcon(R.drawable.ic_notification_caldaza);
        getPushIOManager().setDefaultLargeIcon(R.drawable.ic_notification_caldaza);
        getPushIOManager().ensureRegistration();
    }

}
