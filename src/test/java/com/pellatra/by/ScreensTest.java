/*
 * Tests the secondary screens reached from the options menu of the find or route screen. Notes
 * must survive the screen being closed and reopened. An error report must require a comment and
 * then report the route and carrier. The about screen must show counts stored in preferences, and
 * the carriers screen must start a mail intent. Each test opens a menu item and then follows or
 * builds the activity that was started.
 */
package com.pellatra.by;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.by.UI.ActivityAbout;
import com.pellatra.by.UI.ActivityBookmark;
import com.pellatra.by.UI.ActivityForCarriers;
import com.pellatra.by.UI.ActivityMistake;
import com.pellatra.by.UI.LayoutBookmark;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends AppTest {

    private static List<LayoutBookmark> notes(ActivityBookmark screen) {
        return views(screen.findViewById(R.id.bookmarks_layout), LayoutBookmark.class);
    }

    /**
     * Sets the note's text field directly, the same way typing would.
     */
    private static void write(LayoutBookmark note, String text) {
        ((TextView) note.findViewById(R.id.bookmark_text)).setText(text);
    }

    @Test
    public void notesAddedEditedAndRemovedAreThereAfterReopening() {
        menu(FindTest.openFind(), R.id.bookmark);
        // Only the intent is taken here so the test can build its own controller and drive the
        // screen through to destroy.
        Intent intent = started(ActivityBookmark.class);
        ActivityController<ActivityBookmark> first = Robolectric.buildActivity(ActivityBookmark.class, intent).setup();
        ActivityBookmark screen = first.get();
        // Three empty notes are added. The first is edited twice, the second is removed, and the
        // third is left empty.
        for (int i = 0; i < 3; i++) screen.findViewById(R.id.bookmark_add).performClick();
        List<LayoutBookmark> added = notes(screen);
        write(added.get(0), "Касса 5");
        write(added.get(1), "Такси у вокзала");
        write(added.get(0), "Касса 5, окно 2");
        added.get(1).findViewById(R.id.remove_icon).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, notes(screen).size());
        // Closing the screen saves the notes and shows a toast.
        first.pause().stop().destroy();
        assertEquals("Заметки сохранены", ShadowToast.getTextOfLatestToast());

        List<LayoutBookmark> kept = notes(open(ActivityBookmark.class, intent));
        // After reopening, only the first note remains, holding its last text. The removed note is
        // gone and the empty one is not kept.
        assertEquals(1, kept.size());
        assertEquals("Касса 5, окно 2", kept.get(0).getBookmarkText());
    }

    @Test
    public void mistakeOnARouteReportsTheRouteAndCarrierAndNeedsAComment() {
        menu(FindTest.openRoute("Минск", "Гомель"), R.id.mistake);
        ActivityMistake form = follow(ActivityMistake.class);
        assertEquals("Сообщить об ошибке на маршруте Минск → Гомель", ((TextView) form.findViewById(R.id.topTitle)).getText().toString());
        Spinner carriers = (Spinner) form.findViewById(R.id.carriers_spinner);
        assertEquals(2, carriers.getCount());
        // The spinner's order is not fixed, so the test selects whichever position holds the
        // quoted carrier name.
        carriers.setSelection(carriers.getItemAtPosition(0).equals("\"АвтоЛайн\"") ? 0 : 1);

        // Sending without a comment only shows a toast. The form stays open.
        form.findViewById(R.id.mistake_send).performClick();
        assertEquals("Напишите комментарий", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        ((TextView) form.findViewById(R.id.other_edit)).setText("Теперь 24 рубля");
        form.findViewById(R.id.mistake_send).performClick();
        // The report has category Mistake, an action made of "Cost: " followed by the route, and a
        // label made of the carrier without quotes, " : ", and the comment. After sending, the
        // form finishes.
        assertTrue(reported("category=Mistake, action=Cost: Минск - Гомель, label=АвтоЛайн : Теперь 24 рубля"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aboutShowsTheStoredCountsAndVersions() {
        // The counts are stored in the IC.BY preferences before the about screen opens, and the
        // screen reads them from there.
        RuntimeEnvironment.getApplication().getSharedPreferences("IC.BY", Context.MODE_PRIVATE).edit()
                .putInt("R_A_R", 2).putInt("C_A_R", 3).putInt("R_A_F", 5).putInt("C_A_F", 21)
                .putString("V_D", "10.12.2026").commit();
        menu(FindTest.openFind(), R.id.about);
        String shown = texts(follow(ActivityAbout.class).findViewById(android.R.id.content));
        for (String part : new String[]{"2 маршрута", "3 перевозчика", "5 международных маршрутов", "21 международный перевозчик",
                "Версия данных маршрутов: 10.12.2026", "Версия приложения: 1.0", "© 2016 - " + Calendar.getInstance().get(Calendar.YEAR)}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
    }

    @Test
    public void forCarriersWriteControlMailsItsAddress() {
        menu(FindTest.openFind(), R.id.for_carriers);
        follow(ActivityForCarriers.class).findViewById(R.id.write).performClick();
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The write control starts ACTION_SENDTO with a mailto address as its data.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@app.example", mail.getDataString());
    }
}
