/*
 * Shared base of the app tests. One UniversityServer is started lazily and kept in a static field
 * across tests. Before each test its data, the app's static singletons and ButterKnife's click
 * debounce are reset and the needed permissions granted. After each test the main looper is
 * drained, so no late answer reaches the next test. Helpers start activities, log in through the
 * Login screen, follow started intents, and wait on conditions by pumping the paused main looper
 * while OkHttp runs on its own threads.
 */
package br.caldaza.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.caldaza.mobile.ui.activity.LoginActivity;
import br.caldaza.server.UniversityServer;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Runs the real app (CaldazaApp from the manifest) against the replacement server on the address
 * that url_base names, reset before each test. Helpers drive screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The student with data for every screen (see stubs/server/university.json). */
    protected static final String REGISTRATION = "201801234";
    /**
     * The password the server accepts for REGISTRATION.
     */
    protected static final String PASSWORD = "senha123";

    protected static UniversityServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = UniversityServer.start(8089);
        }
        // Restores the server's data, so edits made by a previous test never carry over.
        server.reset();
        resetSingletons();
        // ButterKnife's click debounce is static and re-armed through the main looper: re-arm it.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // Granted up front, so screens that check these permissions find them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @After
    public void letAnswersArrive() throws Exception {
        // Answers still on their way belong to this test's screens: let them arrive here, so that
        // none reaches the next test (whose server no longer knows this test's session).
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // At most five seconds of draining; after that the test ends whatever is still pending.
        long deadline = System.currentTimeMillis() + 5_000;
        // A do-while, so the looper is drained and polled at least once even when it starts idle.
        do {
            main.idle();
            // Waits up to 300 ms for a task that a network thread posts, then loops while the
            // looper still has work.
            main.poll(300);
        } while (!main.isIdle() && System.currentTimeMillis() < deadline);
        resetSingletons();
    }

    /** The app keeps its clients and stores in static fields; each test starts from a fresh app. */
    protected static void resetSingletons() throws Exception {
        // A renamed class or field makes Class.forName or getDeclaredField throw, which fails
        // every test in @Before.
        clear("br.caldaza.mobile.service.RetrofitClient", "instance");
        clear("br.caldaza.mobile.service.RetrofitProvider", "instance");
        clear("br.caldaza.mobile.application.SessionPreferences", "sharedInstance");
        clear("br.caldaza.mobile.tile.TileManager", "instance");
        clear("br.caldaza.mobile.push.NotificationCache", "instance");
    }

    private static void clear(String type, String name) throws Exception {
        // getDeclaredField finds only fields declared by that class itself; set(null, null) works
        // because the field is static.
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Stops the replacement server, as a lost connection does; the next test starts it again. */
    protected static void stopServer() {
        server.stop();
        // Makes the next startServer start a fresh server.
        server = null;
    }

    /** The live threads of executors made with Executors' default thread factory. */
    protected static Set<Thread> poolThreads() {
        // Executors' default factory names threads "pool-N-thread-M", so the prefix finds them;
        // tests compare snapshots of this set.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("pool-")).collect(Collectors.toSet());
    }

    /** Runs main-looper tasks until the condition holds, while OkHttp works on its own threads. */
    protected static void waitFor(BooleanSupplier done) {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // Ten-second limit, after which an AssertionError is thrown.
        long deadline = System.currentTimeMillis() + 10_000;
        // Idles first, so a condition that is already met once the queued tasks run returns
        // without polling.
        main.idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // Blocks up to 100 ms for a task posted from another thread, then runs whatever is
            // due.
            main.poll(100);
            main.idle();
        }
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in one go.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last, which must be of the given type. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        // A missing intent is reported as "got null".
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + next);
        }
        return start(type, next);
    }

    /** Logs in through the Login screen and returns the intent it starts (Home). */
    protected static Intent logIn(String registration, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.input_registration, registration);
        type(login, R.id.input_password, password);
        login.findViewById(R.id.login_btn).performClick();
        // peek does not remove the intent, so the next line can still take it. A refused login
        // starts nothing, and this wait times out.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    protected static void logIn() {
        logIn(REGISTRATION, PASSWORD);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list of the tab whose error holder is given. */
    protected static RecyclerView tab(Activity screen, int holder) {
        // The holder appears once the tab is built; the list is its sibling under the same parent.
        waitFor(() -> screen.findViewById(holder) != null);
        return ((View) screen.findViewById(holder).getParent()).findViewById(R.id.list);
    }

    /** The newest dialog on screen (the app's CustomAlertDialog and ChooserDialog are AlertDialogs). */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed; only one that is still showing is returned.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The message of the newest CustomAlertDialog. */
    protected static String dialogMessage() {
        // Throws NullPointerException when no dialog is showing.
        return ((TextView) dialog().findViewById(R.id.message)).getText().toString();
    }
}
