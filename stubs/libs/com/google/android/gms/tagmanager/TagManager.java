// Stand-in for Google Tag Manager's com.google.android.gms.tagmanager.TagManager (library not
// served by any reachable registry): one per process; loads the app's default container from its
// raw JSON resource (no network) and owns the DataLayer.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class TagManager {

    private static final String TAG = "TagManager";

    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();
    private boolean verboseLogging;

    private TagManager(Context context) {
        this.context = context;
    }

    /**
     * One per application: a new Application (as each Robolectric test makes) gets a new manager.
     */
    public static synchronized TagManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new TagManager(application);
        }
        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        verboseLogging = enabled;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * Loads the container from the raw resource (JSON with an optional "containerId") when a
     * callback is set. The load is a local read, so it always ends within the callback's timeout.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(final String containerId, final int defaultContainerResourceId) {
        return new PendingResult<ContainerHolder>() {
            @Override
            public void setResultCallback(final ResultCallback<? super ContainerHolder> callback, long timeout, TimeUnit unit) {
                // timeout and unit are ignored: the callback always runs on the main looper's next
                // turn, whereas Play Services delivers a failed result once the timeout passes.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(load(containerId, defaultContainerResourceId));
                    }
                });
            }
        };
    }

    private ContainerHolder load(String containerId, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            // The container is always empty and the JSON feeds only the log line; Tag Manager's
            // Container answers getString and the like from the loaded values.
            Container container = new Container();
            if (verboseLogging) {
                Log.v(TAG, "loaded container " + json.optString("containerId", containerId));
            }
            return new Holder(new Status(Status.CODE_SUCCESS), container);
        } catch (Resources.NotFoundException | IOException | JSONException e) {
            Log.w(TAG, "cannot load container " + containerId, e);
            return new Holder(new Status(Status.CODE_ERROR), null);
        }
    }

    private static final class Holder implements ContainerHolder {

        private final Status status;
        private final Container container;
        private ContainerAvailableListener listener;

        Holder(Status status, Container container) {
            this.status = status;
            this.container = container;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        @Override
        public Container getContainer() {
            return container;
        }

        @Override
        public void setContainerAvailableListener(ContainerAvailableListener listener) {
            this.listener = listener;
        }
    }
}
