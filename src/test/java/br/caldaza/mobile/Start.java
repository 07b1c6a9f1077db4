/*
 * Walks the app from its launcher screen with the test server running: each started intent is
 * built into a set-up activity, and the intent that activity starts becomes the next one, until a
 * screen starts nothing. print then dumps the last screen's visible texts depth-first.
 */
package br.caldaza.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.caldaza.server.UniversityServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): starts the replacement server, then runs the app in Robolectric
 * from the manifest's launcher intent, follows the screens it opens and prints the last one's
 * title and texts. Not a test: surefire runs it only when named with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // Started before any activity is built so that requests made during setup can reach it;
        // the finally block stops it even when a screen throws.
        UniversityServer server = UniversityServer.start(8089);
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = null;
            while (intent != null) {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, intent).setup().get();
                // Runs the tasks queued on the main thread during setup, so a screen that starts
                // its successor from a posted task is seen by the next line.
                Robolectric.flushForegroundThreadScheduler();
                // Null when nothing was started, which ends the loop with screen on the last
                // activity.
                intent = shadowOf(screen).getNextStartedActivity();
            }
            System.out.println("== " + screen.getClass().getSimpleName() + ": " + screen.getTitle());
            print(screen.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // Returning here also skips the whole subtree, so texts inside a hidden layout are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead, so a blank input field still shows what
            // it asks for; an empty plain TextView prints nothing.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
