/*
 * Walks the app from the splash screen through each screen it starts and prints the visible text
 * of every screen to standard output instead of asserting. follow loads the next activity class by
 * the name in the started intent and opens it with that intent. show and print walk the view tree.
 * The tooltip pages are printed only when the splash leads there. Once the find data has loaded,
 * it also prints the from-field city list and the last toast, if there was one.
 */
package com.pellatra.by;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pellatra.by.UI.ActivityFind;
import com.pellatra.by.UI.ActivitySplash;
import com.pellatra.by.UI.ActivityTooltip;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start command (mvn test -Pstart) runs the app in Robolectric, its host. It
 * launches ActivitySplash, follows the screens it opens and prints what each shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = open(ActivitySplash.class, null);
        show(activity, activity.getWindow().getDecorView());
        activity = follow();
        // On the first launch the tooltips come first (unless an update already ran).
        if (activity instanceof ActivityTooltip) {
            ActivityTooltip tooltip = (ActivityTooltip) activity;
            for (int page = 0; page < 3; page++) {
                // FragmentPagerAdapter tags each page's fragment as "android:switcher:" followed
                // by the pager id, a colon and the position, so each page can be found by
                // position.
                Fragment fragment = tooltip.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tooltip_pager + ":" + page);
                show(tooltip, fragment.getView());
                // Each next click is followed by idle. After the third page, the tooltip screen
                // starts the next screen.
                tooltip.findViewById(R.id.tooltip_next).performClick();
                idle();
            }
            activity = follow();
        }
        ActivityFind find = (ActivityFind) activity;
        waitFor("the route data", () -> find.findViewById(R.id.find).isShown());
        show(find, find.getWindow().getDecorView());
        ListAdapter cities = ((AutoCompleteTextView) find.findViewById(R.id.fromCity)).getAdapter();
        StringBuilder list = new StringBuilder();
        // Joins the city names with ", ", with no separator before the first one.
        for (int i = 0; i < cities.getCount(); i++) list.append(i > 0 ? ", " : "").append(cities.getItem(i));
        System.out.println("  cities: " + list);
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the screen that the current one starts, and opens it. */
    private Activity follow() throws Exception {
        // peek leaves the intent queued, and getNextStartedActivity then removes it, so each
        // intent is opened only once.
        waitFor("the next screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The class is loaded with the test's class loader, and asSubclass throws if it is not an
        // Activity. Passing the intent keeps its extras.
        return open(Class.forName(next.getComponent().getClassName(), true, getClass().getClassLoader())
                .asSubclass(Activity.class), next);
    }

    private void show(Activity activity, View root) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
    }

    private void print(View view) {
        // A hidden view is skipped together with everything inside it.
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, and nothing is printed when both are empty. A
            // TextView's children, if any, are not walked, and views that are neither TextViews
            // nor ViewGroups print nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
