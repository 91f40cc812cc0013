/*
 * Drives the booking screen end to end. The test opens it from a carrier's offer card, fills the
 * fields, picks a date through the date dialog and presses send. A local GreenMail SMTP server,
 * which @Before points GMailSender at through system properties, receives the mail so the test can
 * inspect it. One test checks the mail content and that the name and phone are filled in again on
 * the next visit. The other checks that a missing name or a past date blocks sending.
 */
package com.pellatra.by;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pellatra.by.UI.ActivityBooking;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import javax.mail.internet.MimeMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BookingTest extends AppTest {

    private GreenMail mailServer;

    @Before
    public void startMailServer() {
        // A new server for each test, on GreenMail's test SMTP port.
        mailServer = new GreenMail(ServerSetupTest.SMTP);
        // The account and password must match booking.smtp.user and booking.smtp.password below,
        // or the sender's login is refused.
        mailServer.setUser("app@localhost", "secret");
        mailServer.start();
        // GMailSender reads these when it is constructed, so they must be set before a sender is
        // created.
        System.setProperty("booking.smtp.host", "localhost");
        System.setProperty("booking.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
        System.setProperty("booking.smtp.user", "app@localhost");
        System.setProperty("booking.smtp.password", "secret");
    }

    @After
    public void stopMailServer() {
        // Stopping frees the port for the next test's server.
        mailServer.stop();
    }

    /**
     * Clicks each TextView on the carrier's card whose text starts with the booking-link text.
     * follow then fails if no booking screen was started.
     */
    private static ActivityBooking openBooking() {
        View offers = FindTest.openRoute("Минск", "Гомель").findViewById(R.id.route_activity_layout);
        for (TextView link : views(FindTest.card(offers, "Гомельтранс"), TextView.class)) {
            if (link.getText().toString().startsWith("Онлайн запись")) link.performClick();
        }
        return follow(ActivityBooking.class);
    }

    /**
     * The offset counts from today, for example -1 for yesterday. Calendar.add rolls over month
     * and year ends.
     */
    private static void pickDate(ActivityBooking booking, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        booking.findViewById(R.id.booking_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDatePickerDialog.getLatestDialog();
        // Calendar.MONTH is zero-based like DatePickerDialog's month, so the value passes through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        confirm(dialog);
    }

    private static void type(ActivityBooking booking, int field, String text) {
        ((TextView) booking.findViewById(field)).setText(text);
    }

    @Test
    public void bookingMailsTheCarrierAndRemembersTheContacts() throws Exception {
        ActivityBooking booking = openBooking();
        assertTrue(booking.findViewById(R.id.booking_seats).isShown());
        type(booking, R.id.booking_name, "Иван Петров");
        type(booking, R.id.booking_phone, "+375 29 0000001");
        type(booking, R.id.booking_comment, "С ребёнком");
        pickDate(booking, 1);
        // The date is read back from the field, so the body check does not depend on how the
        // screen formats dates.
        String date = ((TextView) booking.findViewById(R.id.booking_date)).getText().toString();
        booking.findViewById(R.id.booking_send).performClick();
        // Sending finishes the screen. waitFor idles the main looper until then, for up to 20
        // seconds.
        waitFor("the mail", booking::isFinishing);

        MimeMessage[] mails = mailServer.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("booking@gomeltrans.example", mails[0].getAllRecipients()[0].toString());
        assertEquals("Онлайн запись", mails[0].getSubject());
        // The message body is read back as text.
        String body = mails[0].getContent().toString();
        for (String part : new String[]{"Минск - Гомель", "Имя:  Иван Петров", "Телефон:  +375 29 0000001",
                "Дата:  " + date, "Время:  07:00 - 11:30", "Кол-во мест:  1", "Комментарий:  С ребёнком"}) {
            assertTrue(part + " in " + body, body.contains(part));
        }

        // A second visit should show the name and phone entered before.
        ActivityBooking again = openBooking();
        assertEquals("Иван Петров", ((TextView) again.findViewById(R.id.booking_name)).getText().toString());
        assertEquals("+375 29 0000001", ((TextView) again.findViewById(R.id.booking_phone)).getText().toString());
    }

    @Test
    public void emptyNameOrPastDateSendsNothing() {
        // The name is left empty first, then filled in before a past date is picked, so each toast
        // comes from a different check.
        ActivityBooking booking = openBooking();
        type(booking, R.id.booking_phone, "+375 29 0000001");
        pickDate(booking, 1);
        booking.findViewById(R.id.booking_send).performClick();
        assertEquals("Введите Ваше имя", ShadowToast.getTextOfLatestToast());
        type(booking, R.id.booking_name, "Иван");
        pickDate(booking, -1);
        booking.findViewById(R.id.booking_send).performClick();
        assertEquals("Выберите дату в будущем", ShadowToast.getTextOfLatestToast());
        // Neither attempt may close the screen or deliver a mail.
        assertFalse(booking.isFinishing());
        assertEquals(0, mailServer.getReceivedMessages().length);
    }
}
