// Stand-in for the PushIO SDK's com.pushio.manager.PushIOManager (library not served by any
// reachable registry): no push service and no network; it records the categories the app
// subscribes to (in SharedPreferences, so they outlive the process).
package com.pushio.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PushIOManager {

    /** Result-extras key a broadcast receiver sets to tell what it did with a push. */
    public static final String PUSH_STATUS = "pushio_push_status";
    /** PUSH_STATUS value: the receiver did not show the push itself. */
    public static final int PUSH_UNHANDLED = 0;

    private static final String TAG = "PushIOManager";
    private static final String PREFS = "pushio_manager";
    private static final String KEY_CATEGORIES = "categories";

    private static PushIOManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private PushIOManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * One per application: a new Application (as each Robolectric test makes) gets a new manager.
     */
    public static synchronized PushIOManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new PushIOManager(application);
        }
        return instance;
    }

    /**
     * Adds the categories to the registered ones, or replaces those when replaceExisting is true.
     */
    public synchronized void registerCategories(List<String> categories, boolean replaceExisting) {
        Set<String> registered = replaceExisting ? new HashSet<String>() : getRegisteredCategories();
        registered.addAll(categories);
        preferences.edit().putStringSet(KEY_CATEGORIES, registered).apply();
    }

    public synchronized void unregisterAllCategories() {
        // Only the local record is cleared here; the SDK also withdraws the categories from its
        // push server.
        preferences.edit().remove(KEY_CATEGORIES).apply();
    }

    public synchronized Set<String> getRegisteredCategories() {
        return new HashSet<>(preferences.getStringSet(KEY_CATEGORIES, new HashSet<String>()));
    }

    /** There are no notifications to show, so the icons are not kept. */
    public void setDefaultSmallIcon(int resourceId) {
    }

    /**
     * An empty body, as for the small icon; in the SDK this sets the large icon of the
     * notifications it shows.
     */
    public void setDefaultLargeIcon(int resourceId) {
    }

    /**
     * There is no push service to register with, so this only logs.
     */
    public void ensureRegistration() {
        Log.i(TAG, "no push service in this build; categories are only recorded");
    }
}
