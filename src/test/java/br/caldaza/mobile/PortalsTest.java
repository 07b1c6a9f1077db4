/*
 * Checks the WebView portals. Each portal loads a page from the app's assets and registers a
 * JavaScript bridge named AndroidFunction whose getString() returns the student's data joined by
 * semicolons. fromDrawer reaches a portal the way a user does, from Home's drawer after the
 * student's name has loaded, while start() opens a portal directly. Further tests cover three
 * cases. Moving to an address other than the loaded page asks for confirmation before handing it
 * to a browser. Back walks the page history before closing. An offline screen that comes back
 * shows a single no-connection overlay.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.design.widget.NavigationView;
import android.view.KeyEvent;
import android.webkit.WebView;

import br.caldaza.mobile.ui.activity.AdaptaActivity;
import br.caldaza.mobile.ui.activity.CalendarActivity;
import br.caldaza.mobile.ui.activity.DiscOnlineActivity;
import br.caldaza.mobile.ui.activity.DiscPresenActivity;
import br.caldaza.mobile.ui.activity.GuideActivity;
import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.RepositorioActivity;
import br.caldaza.mobile.ui.fragment.ErrorFragment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The web portals. */
public class PortalsTest extends AppTest {

    /**
     * URL prefix under which WebView serves files packaged in the app's assets folder.
     */
    private static final String ASSETS = "file:///android_asset/";
    /**
     * Every portal screen; the loop tests run on each one, and the Back test leaves out
     * CalendarActivity.
     */
    private static final List<Class<? extends Activity>> PORTALS = Arrays.asList(DiscOnlineActivity.class,
            RepositorioActivity.class, AdaptaActivity.class, CalendarActivity.class, DiscPresenActivity.class,
            GuideActivity.class);

    /**
     * All portals use the same WebView id, so one lookup works for every screen.
     */
    private static WebView page(Activity portal) {
        return portal.findViewById(R.id.webview_guide);
    }

    /** What the page reads from AndroidFunction.getString(). */
    private static String bridge(Activity portal) throws Exception {
        // Takes the object registered under "AndroidFunction" from the WebView shadow and calls
        // its getString through reflection, so the test needs no compile-time link to the bridge's
        // type.
        Object bridge = shadowOf(page(portal)).getJavascriptInterface("AndroidFunction");
        return (String) bridge.getClass().getMethod("getString").invoke(bridge);
    }

    /** Logs in, lets Home store the student, and picks the drawer item. */
    private static <T extends Activity> T fromDrawer(int item, Class<T> type) {
        HomeActivity home = start(HomeActivity.class, logIn(REGISTRATION, PASSWORD));
        // The bridge data comes from what Home stored, so the drawer item is picked only after
        // Home shows the student's name.
        waitFor(() -> text(home, R.id.student_name).equals("ANA BEATRIZ SOUZA"));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return follow(home, type);
    }

    @Test
    public void onlineDisciplinesShowTheirPageWithTheStudentsData() throws Exception {
        DiscOnlineActivity portal = fromDrawer(R.id.nav_dis_online, DiscOnlineActivity.class);
        assertEquals(ASSETS + "webaula.html", shadowOf(page(portal)).getLastLoadedUrl());
        // Name, registration and level, followed by two further values, in this order; the library
        // page below adds a sixth value at the end.
        assertEquals("ANA BEATRIZ SOUZA;201801234;Graduação;1;P", bridge(portal));
    }

    @Test
    public void theVirtualLibraryShowsItsPageWithTheStudentsData() throws Exception {
        RepositorioActivity portal = fromDrawer(R.id.nav_repositorio, RepositorioActivity.class);
        assertEquals(ASSETS + "repositorio.html", shadowOf(page(portal)).getLastLoadedUrl());
        assertEquals("ANA BEATRIZ SOUZA;201801234;Graduação;1;P;123.456.789-09", bridge(portal));
    }

    @Test
    public void theUnlinkedPortalsLoadTheirPagesWhenStarted() throws Exception {
        // These portals are opened directly after login, without going through Home or the drawer.
        logIn();
        AdaptaActivity adapta = start(AdaptaActivity.class);
        assertEquals(ASSETS + "adapta.html", shadowOf(page(adapta)).getLastLoadedUrl());
        // Adapta's bridge returns only the registration.
        assertEquals(REGISTRATION, bridge(adapta));
        assertEquals(ASSETS + "calendario.html", shadowOf(page(start(CalendarActivity.class))).getLastLoadedUrl());
        DiscPresenActivity presential = start(DiscPresenActivity.class);
        assertEquals(ASSETS + "webaula.html", shadowOf(page(presential)).getLastLoadedUrl());
        // The presential screen loads the same page as the online one, with JavaScript on so the
        // page can read the bridge.
        assertTrue(page(presential).getSettings().getJavaScriptEnabled());
        assertTrue(bridge(presential).contains(REGISTRATION));
    }

    @Test
    public void anyOtherAddressIsOfferedToTheBrowserAfterConfirmation() {
        String link = "https://aulas.caldaza.example/";
        for (Class<? extends Activity> type : PORTALS) {
            Activity portal = start(type);
            WebView page = page(portal);
            Dialog before = dialog();
            // A page start on the address already loaded must not open a dialog, so the latest
            // dialog is still the same object as before.
            shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
            assertSame(type.getSimpleName(), before, dialog());
            // Any other address opens a new dialog instead of simply loading.
            shadowOf(page).getWebViewClient().onPageStarted(page, link, null);
            assertNotSame(before, dialog());
            // The second button confirms, after which the link is sent out as an ACTION_VIEW
            // intent with the address as its data.
            SessionJobsTest.click(dialog().findViewById(R.id.custom_alert_second_btn));
            Intent browser = shadowOf(portal).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(link, browser.getDataString());
        }
    }

    /** Offline, a screen that comes back shows one no-connection overlay, and closing it clears it. */
    @Test
    public void offlineAReturningScreenShowsOneOverlayThatCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen counts as offline from its first start.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<CalendarActivity> screen = Robolectric.buildActivity(CalendarActivity.class).setup();
        // Coming back runs the screen's start path again; the count below requires that it does
        // not add a second overlay.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, overlays(screen.get()).size());
        // For the count to reach zero, closing must remove the fragment and not merely hide it.
        overlays(screen.get()).get(0).getView().findViewById(R.id.close_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, overlays(screen.get()).size());
    }

    /**
     * Counts the ErrorFragments among the activity's support fragments; the no-connection overlay
     * is one of these.
     */
    private static List<Fragment> overlays(CalendarActivity screen) {
        return screen.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ErrorFragment).collect(Collectors.toList());
    }

    @Test
    public void backGoesBackInThePagesHistoryFirst() {
        for (Class<? extends Activity> type : PORTALS) {
            // CalendarActivity is left out of the Back check.
            if (type == CalendarActivity.class) {
                continue;
            }
            Activity portal = start(type);
            // The shadow reports history, so the first Back has to go to the previous page instead
            // of finishing the screen.
            shadowOf(page(portal)).setCanGoBack(true);
            // Sends both halves of the key press, so the check holds whichever event the screen
            // reacts to.
            portal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            portal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Exactly one goBack per press, and the screen must stay open.
            assertEquals(type.getSimpleName(), 1, shadowOf(page(portal)).getGoBackInvocations());
            assertFalse(portal.isFinishing());
        }
    }
}
