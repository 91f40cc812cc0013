package com.pellatra.by;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellatra.by.dataProviders.CommonProvider;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the app's tests: the app runs as Robolectric starts it, with its data loaded
 * on a background thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static void idle() {
        // Runs everything queued on the main looper, so posted callbacks take effect before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 20 ms for up to 20 s, running the main looper between polls. On timeout the
        // test fails with the text of what.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected static void waitForData() {
        waitFor("route data", () -> CommonProvider.instance.getAllDataProvider() != null);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the screen is fully shown when returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the screen that the app last started, checking that it is the expected one. */
    protected static Intent started(Class<? extends Activity> screen) {
        // getNextStartedActivity consumes the intent, so each call sees the next one. A null
        // result means nothing more was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the app last started, checking that it is the expected one. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        return open(screen, started(screen));
    }

    /** Presses the dialog's positive button; the dialog hands the click on through the main looper. */
    protected static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Whether the analytics stand-in logged a hit holding the given text. */
    protected static boolean reported(String hit) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            if (item.msg.contains(hit)) return true;
        }
        return false;
    }

    /** Picks an item of the screen's toolbar menu. */
    protected static void menu(Activity screen, int item) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts, and children are collected depth-first in child order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The text of every shown TextView under root, one per line. */
    protected static String texts(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView view : views(root, TextView.class)) {
            // isShown also needs every ancestor to be visible. Empty texts are skipped, so they
            // add no blank lines.
            if (view.isShown() && view.getText().length() > 0) out.append(view.getText()).append('\n');
        }
        return out.toString();
    }
}
