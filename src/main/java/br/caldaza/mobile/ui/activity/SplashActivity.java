/*
 * Starts loading a Tag Manager container in the background, then at once opens the home screen if
 * the stored session is logged in, or the login screen if not, and finishes itself. The container
 * load is not awaited. Its result arrives later in a callback that publishes the holder through
 * TagManagerHolder and, on success, registers the custom functions.
 */
package br.caldaza.mobile.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import br.caldaza.mobile.tagmanager.TagManagerHolder;
import br.caldaza.mobile.tagmanager.function.CustomTagRegistrar;
import br.caldaza.mobile.application.SessionPreferences;
import br.caldaza.mobile.application.UserSession;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

public final class SplashActivity extends BaseActivity {

    private UserSession session;
    private com.google.android.gms.tagmanager.TagManager tagManager;
    private PendingResult<com.google.android.gms.tagmanager.ContainerHolder> containerResult;

    /**
     * Must run before loadContainer, which dereferences the tagManager field assigned here.
     */
    private void initTagManager() {
        tagManager = com.google.android.gms.tagmanager.TagManager.getInstance(this);
        tagManager.setVerboseLoggingEnabled(true);

    }

    private void loadContainer() {
        // The raw resource is the bundled default container. Preferring non-default means a saved
        // or network version is used when one is available.
        containerResult = tagManager.loadContainerPreferNonDefault("GTM-T4GCQG", br.caldaza.mobile.R.raw.gtm_t4gcqg);

        // Waits up to two seconds for the container before the callback fires
        containerResult.setResultCallback(new ResultCallback<com.google.android.gms.tagmanager.ContainerHolder>() {
            @Override
            public void onResult(com.google.android.gms.tagmanager.ContainerHolder containerHolder) {

                // This runs before the status check, so TagManagerHolder receives the holder even
                // when loading failed.
                TagManagerHolder.setContainerHolder(containerHolder);

                com.google.android.gms.tagmanager.Container container = containerHolder.getContainer();

                if (!containerHolder.getStatus().isSuccess()) {
                    Log.e("CuteAnimals", "failure loading container");

                } else {
                    TagManagerHolder.setContainerHolder(containerHolder);
                    CustomTagRegistrar.registerFunctions(container);
                    containerHolder.setContainerAvailableListener(new CustomTagRegistrar());

                }
            }
        }, 2L, TimeUnit.SECONDS);

    }

    @Override
    protected String getScreenName() {
        return "Splash";
    }

    @Override
    protected int getLayoutId() {
        return br.caldaza.mobile.R.layout.activity_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTagManager();
        loadContainer();

        session = SessionPreferences.getInstance(getApplication());

        // Routing happens right after the load starts, so the callback above can run after this
        // activity has finished.
        startActivity(session.isLoggedIn() ? new Intent(this, HomeActivity.class) : new Intent(this, LoginActivity.class));

        finish();
    }

}
