/*
 * Drives the notification feature end to end under Robolectric. push() fakes an incoming push
 * broadcast. bellOn reads which bell item Home's toolbar shows, openList follows that bell into
 * NotificationListActivity, and shown() reads the message texts of the rows in on-screen order.
 * The tests check four things: pushes are kept only while logged in, they are listed newest first
 * and counted as seen once the list opens, a swipe deletes one with a snackbar undo, and the
 * empty-state view appears only when nothing is left. swipe() calls the ItemTouchHelper callback
 * through reflection, so a deletion can be triggered without a touch gesture.
 */
package br.caldaza.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.View;

import br.caldaza.mobile.ui.activity.HomeActivity;
import br.caldaza.mobile.ui.activity.NotificationListActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NotificationsTest extends AppTest {

    /** A push as the push service delivers it: an ordered broadcast with the text in "alert". */
    static void push(String alert) {
        // The alert text is what later shows as the row's message, as the list assertions below
        // compare row texts with the pushed alerts.
        Intent intent = new Intent("br.caldaza.mobile.PUSHIOPUSH").putExtra("alert", alert);
        // Sent as an ordered broadcast with no permission, no result receiver and no handler,
        // initial code 0 and an empty Bundle as the initial extras.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(intent, null, null, null, 0, null, new Bundle());
        // The condition holds at once, so this only gives waitFor's work between checks a turn;
        // each push is handled before the next one, so the arrival order the tests rely on is
        // fixed.
        waitFor(() -> true);
    }

    /**
     * Reads only the children the RecyclerView has attached, top to bottom, so the result is what
     * is on screen rather than the adapter's count.
     */
    static List<String> shown(NotificationListActivity list) {
        RecyclerView rows = list.findViewById(R.id.notification_list);
        // Lets pending list updates, such as a deletion or an undo, reach the RecyclerView before
        // its children are read.
        waitFor(() -> true);
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            messages.add(text(rows.getChildAt(i), R.id.notification_message));
        }
        return messages;
    }

    /**
     * The assertion requires exactly one of the two bell items to be visible, so a toolbar showing
     * both or neither fails here instead of reading as off.
     */
    static boolean bellOn(HomeActivity home) {
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.notification).isVisible() != menu.findItem(R.id.notification_off).isVisible());
        return menu.findItem(R.id.notification).isVisible();
    }

    static NotificationListActivity openList(HomeActivity home) {
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // Selects whichever bell item is shown, so the list opens the same way whether or not
        // there are unseen notifications.
        home.onOptionsItemSelected(menu.findItem(bellOn(home) ? R.id.notification : R.id.notification_off));
        return follow(home, NotificationListActivity.class);
    }

    @Test
    public void pushesAreStoredFlaggedInTheToolbarAndListedNewestFirst() {
        // The returned intent starts Home for this account; the two pushes arrive after login but
        // before Home exists.
        Intent intent = logIn(REGISTRATION, PASSWORD);
        push("Primeira");
        push("Segunda");
        // Built through a controller so that the same Home instance can be paused and resumed
        // later.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = screen.get();
        assertTrue(bellOn(home));
        NotificationListActivity list = openList(home);
        // Newest first: "Segunda" arrived last, so it heads the list.
        assertEquals(Arrays.asList("Segunda", "Primeira"), shown(list));
        assertEquals(View.GONE, list.findViewById(R.id.no_notification).getVisibility());
        // Seen: back on Home the toolbar shows none new.
        screen.pause().resume();
        // Gives the resumed Home a turn to refresh its toolbar before the bell is read.
        waitFor(() -> true);
        assertFalse(bellOn(home));
    }

    @Test
    public void pushesWhileLoggedOutAreNotKept() {
        // Sent before any login; after logging in, the bell is off and the list shows its empty
        // state.
        push("Antes do login");
        HomeActivity home = HomeTest.home(logIn(REGISTRATION, PASSWORD));
        assertFalse(bellOn(home));
        NotificationListActivity list = openList(home);
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_notification).getVisibility());
    }

    /**
     * Takes the RecyclerView's first item decoration as the ItemTouchHelper and reads its private
     * mCallback. It then calls onSwiped as a left swipe on the view holder at the adapter
     * position. This needs that helper at decoration index 0 and a bound holder at the position,
     * or the cast or the call fails.
     */
    static void swipe(NotificationListActivity list, int position) throws Exception {
        RecyclerView rows = list.findViewById(R.id.notification_list);
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(rows.getItemDecorationAt(0)))
                .onSwiped(rows.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }

    /** A list that comes back keeps one swipe handler, and a swipe still deletes that notification. */
    @Test
    public void aListThatComesBackStillDeletesTheSwipedOne() throws Exception {
        logIn();
        push("A");
        push("B");
        // Started directly rather than through Home; pausing and resuming then brings the same
        // list back, and that return must not attach a second swipe handler.
        ActivityController<NotificationListActivity> screen = Robolectric.buildActivity(NotificationListActivity.class).setup();
        screen.pause().resume();
        assertEquals(Arrays.asList("B", "A"), shown(screen.get()));
        // Each ItemTouchHelper is one decoration, so a second handler attached on return would
        // make this count 2.
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.notification_list)).getItemDecorationCount());
        // Position 0 holds "B", the newest, so only "A" remains.
        swipe(screen.get(), 0);
        assertEquals(Arrays.asList("A"), shown(screen.get()));
    }

    @Test
    public void swipingDeletesThatNotificationAndUndoPutsItBack() throws Exception {
        Intent intent = logIn(REGISTRATION, PASSWORD);
        push("A");
        push("B");
        push("C");
        NotificationListActivity list = openList(HomeTest.home(intent));
        assertEquals(Arrays.asList("C", "B", "A"), shown(list));

        // The swipe removes "C" from the list at once, and a snackbar offers undo.
        swipe(list, 0);
        assertEquals(Arrays.asList("B", "A"), shown(list));
        // Undo puts "C" back in its former place at the top.
        list.findViewById(R.id.snackbar_action).performClick();
        assertEquals(Arrays.asList("C", "B", "A"), shown(list));

        // Deleting the newest while others are left does not claim there are none.
        swipe(list, 0);
        // Lets three seconds of main-looper time pass without undo, so this deletion is kept.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("B", "A"), shown(list));
        assertEquals(View.GONE, list.findViewById(R.id.no_notification).getVisibility());
        // After resetSingletons a new list must still show "B" then "A", which shows the deletion
        // was stored and not only removed from the screen.
        resetSingletons();
        assertEquals(Arrays.asList("B", "A"), shown(start(NotificationListActivity.class)));

        // Removes "A" at position 1 first and then "B" at 0; in the other order position 1 would
        // no longer exist for the second swipe.
        swipe(list, 1);
        swipe(list, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The empty-state view shows only once every row is gone.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_notification).getVisibility());
    }
}
