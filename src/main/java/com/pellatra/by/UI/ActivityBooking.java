/*
 * Lets the user request a seat booking for one route and carrier passed in the intent. onCreate
 * prefills name, e-mail and phone from previously sent values. Picking a date through the date
 * picker calls onDateSet, which stores bookingDate and rebuilds the departure-time spinner from
 * the route schedule. clickSend validates the fields in order, then builds a text message and
 * sends it through GMailSender on a background thread. Results are posted back to the main thread:
 * success saves the entered contacts, reports an analytics event and closes the screen, while
 * failure logs the exception and shows a toast.
 */
package com.pellatra.by.UI;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.pellatra.by.R;
import com.pellatra.by.common.CommonConstants;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.dataClasses.RouteSingle;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.gmail.GMailSender;
import com.pellatra.by.jsonClasses.Gson2Booking;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityBooking extends InterCityActivity implements DatePickerDialog.OnDateSetListener {

    private RouteSingle route;
    private Gson2Booking booking;
    private AutoCompleteTextView name;
    private AutoCompleteTextView email;
    private AutoCompleteTextView phone;
    private TextView date;
    private Spinner time;
    private Spinner seats;
    private EditText comment;
    /**
     * Stays null until the user picks a date; the date label is non-empty only when this is set,
     * which clickSend relies on before reading it.
     */
    private Calendar bookingDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final TextView routeView = (TextView) findViewById(R.id.booking_route);
        final TextView carrierView = (TextView) findViewById(R.id.booking_carrier);
        name = (AutoCompleteTextView) findViewById(R.id.booking_name);
        email = (AutoCompleteTextView) findViewById(R.id.booking_email);
        phone = (AutoCompleteTextView) findViewById(R.id.booking_phone);
        date = (TextView) findViewById(R.id.booking_date);
        // The date label copies the phone field's text colours so it looks like the other inputs.
        date.setTextColor(phone.getTextColors());
        time = (Spinner) findViewById(R.id.booking_time);
        seats = (Spinner) findViewById(R.id.booking_seats);
        comment = (EditText) findViewById(R.id.booking_comment);

        // Each field gets its stored history under its own key ("B_N", "B_E", "B_P") as
        // autocomplete suggestions, and the first entry is prefilled; dismissDropDown closes the
        // suggestion list that setText can open through filtering.
        List<String> content = CommonProvider.instance.getSharedProvider().getBookingStrings("B_N");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ActivityBooking.this, R.layout.find_edit_drop_down, content);
        name.setAdapter(adapter);
        if (!content.isEmpty()) {
            name.setText(content.get(0));
        }
        name.dismissDropDown();

        content = CommonProvider.instance.getSharedProvider().getBookingStrings("B_E");
        adapter = new ArrayAdapter<>(ActivityBooking.this, R.layout.find_edit_drop_down, content);
        email.setAdapter(adapter);
        if (!content.isEmpty()) {
            email.setText(content.get(0));
        }
        email.dismissDropDown();

        content = CommonProvider.instance.getSharedProvider().getBookingStrings("B_P");
        adapter = new ArrayAdapter<>(ActivityBooking.this, R.layout.find_edit_drop_down, content);
        phone.setAdapter(adapter);
        if (!content.isEmpty()) {
            phone.setText(content.get(0));
        }
        phone.dismissDropDown();

        // Seat choices are the strings 1 to 5.
        List<String> data = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            data.add(String.valueOf(i));
        }
        ArrayAdapter<String> seatsAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, data);
        seatsAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        seats.setAdapter(seatsAdapter);

        final TextView seatsTitle = (TextView) findViewById(R.id.booking_seats_title);
        final TextView commentTitle = (TextView) findViewById(R.id.booking_comment_title);

        // The activity needs a RouteSingle in the "B_R" extra whose route info carries booking
        // settings; both are read immediately.
        route = (RouteSingle) getIntent().getSerializableExtra("B_R");
        booking = route.getRouteInfo().getBooking();

        routeView.setText(route.getFrom() + " " + CommonConstants.FROM_TO_ARROW  + " " + route.getTo());
        carrierView.setText(route.getCarrier().getCarrierTitle());

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the already chosen date, or on today when none has been
                // picked.
                Calendar cal = Calendar.getInstance();
                if (bookingDate != null) {
                    cal = bookingDate;
                }
                DatePickerDialog dateDialog = new DatePickerDialog(ActivityBooking.this,
                        ActivityBooking.this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
            }
        });

        // Seats and comment are made visible only when the booking settings ask for them;
        // otherwise they keep their layout visibility, and the message later leaves them out too.
        if (booking.getShowSeats()) {
            seats.setVisibility(View.VISIBLE);
            seatsTitle.setVisibility(View.VISIBLE);
        }

        if (booking.getShowComment()) {
            comment.setVisibility(View.VISIBLE);
            commentTitle.setVisibility(View.VISIBLE);
        }

        // With no date yet, this shows an empty label and an empty time list with a prompt to pick
        // a date.
        updateForBookingDate();
    }

    @Override
    protected int getMenuId() {
        return R.menu.menu_drop_down;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_booking;
    }

    /**
     * Checks run in order and the first failure shows a toast and returns: network, name, phone,
     * date, then a past-date check and a selected time; e-mail may be left empty.
     */
    public void clickSend(View view) {
        if (!InterCityHelper.isOnline()) {
            Toast.makeText(ActivityBooking.this, "Включите интернет", Toast.LENGTH_SHORT).show();
            return;
        } else if (name.getText().length() == 0) {
            Toast.makeText(ActivityBooking.this, "Введите Ваше имя", Toast.LENGTH_SHORT).show();
            return;
        } else if (phone.getText().length() == 0) {
            Toast.makeText(ActivityBooking.this, "Введите Ваш телефон", Toast.LENGTH_SHORT).show();
            return;
        } else if (date.getText().length() == 0) {
            Toast.makeText(ActivityBooking.this, "Выберите дату поездки", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The date passes when its year is later than now, or the same year with a day of year
            // not before today: picking today passes, and day 99 when today is day 100 fails.
            Calendar cur = Calendar.getInstance();
            if (!(bookingDate.get(Calendar.YEAR) >= cur.get(Calendar.YEAR) &&
                    (bookingDate.get(Calendar.YEAR) != cur.get(Calendar.YEAR) || bookingDate.get(Calendar.DAY_OF_YEAR) >= cur.get(Calendar.DAY_OF_YEAR)))) {
                Toast.makeText(ActivityBooking.this, "Выберите дату в будущем", Toast.LENGTH_SHORT).show();
                return;
            } else if (time.getSelectedItemPosition() < 0) {
                Toast.makeText(ActivityBooking.this, "Выберите время поездки", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The send runs off the main thread because it does network work; the progress dialog
        // stays up until one of the posted results dismisses it.
        final ProgressDialog progress = ProgressDialog.show(ActivityBooking.this, "Отправляем ...", "", true);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String message = "Заявка на бронирование места\n\n";
                    message += route.getFrom() + " - " + route.getTo();
                    message += "\nИмя:  " + name.getText();
                    message += "\nТелефон:  " + phone.getText();
                    message += "\nE-mail:  " + email.getText();
                    message += "\nДата:  " + date.getText();
                    // Time and seats are read from the spinners' adapters at their selected
                    // positions, which the earlier checks made valid for time.
                    message += "\nВремя:  " + time.getAdapter().getItem(time.getSelectedItemPosition());
                    if (booking.getShowSeats()) {
                        message += "\nКол-во мест:  " + seats.getAdapter().getItem(seats.getSelectedItemPosition());
                    }
                    if (booking.getShowComment()) {
                        message += "\nКомментарий:  " + comment.getText();
                    }
                    message += "\n\nОтправлено через приложение InterCity BY";
                    message += "\nОтвечайте на почту, указанную в тексте письма";

                    GMailSender sender = new GMailSender();
                    // Passes the subject, the built body, the e-mail typed by the user and the
                    // booking's e-mail address.
                    sender.sendMail("Онлайн запись", message, email.getText().toString(), route.getRouteInfo().getBooking().getEmail());

                    // UI updates are posted back to the main looper since this code runs on the
                    // worker thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Entered contacts are stored for future suggestions only after a
                            // successful send.
                            CommonProvider.instance.getSharedProvider().addBookingString(name.getText().toString(), "B_N");
                            CommonProvider.instance.getSharedProvider().addBookingString(email.getText().toString(), "B_E");
                            CommonProvider.instance.getSharedProvider().addBookingString(phone.getText().toString(), "B_P");
                            Toast.makeText(ActivityBooking.this, "Заявка отправлена. Перевозчик свяжется с Вами для подтверждения Вашего бронирования", Toast.LENGTH_LONG).show();
                            progress.dismiss();
                            // The analytics tracker may be absent, so events are sent only when it
                            // exists.
                            if (mTracker != null) {
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Booking")
                                        .setAction(route.getFrom() + " - " + route.getTo())
                                        .setLabel(route.getCarrier().getCarrierTitle())
                                        .build());
                            }
                            finish();
                        }
                    });

                } catch (Exception e) {
                    // Any failure while building or sending is logged; the screen stays open after
                    // the toast, so the user can retry.
                    Crashlytics.logException(e);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                            if (mTracker != null) {
                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Booking fail")
                                        .setAction(route.getFrom() + " - " + route.getTo())
                                        .setLabel(route.getCarrier().getCarrierTitle())
                                        .build());
                            }
                            Toast.makeText(ActivityBooking.this, "Не удалось отправить заявку. Свяжитесь с перевозчиком по телефону", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Rebuilds the time spinner for bookingDate. With no date, the list is empty and the prompt
     * asks for one. Otherwise times come from the route schedule for that day and direction, or
     * stay empty when there is no schedule, and an empty result sets a no-trips prompt.
     */
    private void updateForBookingDate() {
        List<String> times = new ArrayList<>();
        if (bookingDate == null) {
            date.setText("");
            time.setPrompt("Выберите дату");
        } else {
            date.setText(DateFormat.format("EEE, dd.MM.yyyy", new Date(bookingDate.getTimeInMillis())));
            if (route.getRouteInfo().getInfoSchedule() != null) {
                times = route.getRouteInfo().getInfoSchedule().getTimesForDate(bookingDate, route.isDirect());
            }
            if (times.isEmpty()) {
                time.setPrompt("Нет рейсов в этот день");
            } else {
                time.setPrompt("");
            }
        }
        ArrayAdapter<String> timesAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, times);
        timesAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        time.setAdapter(timesAdapter);
    }

    /**
     * Only a different date replaces bookingDate and rebuilds the times, so re-picking the same
     * day keeps the current time selection; the new Calendar keeps the current time of day, which
     * the day-of-year check ignores.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        if (bookingDate == null || bookingDate.get(Calendar.YEAR) != year ||
                bookingDate.get(Calendar.MONTH) != monthOfYear || bookingDate.get(Calendar.DAY_OF_MONTH) != dayOfMonth) {
            bookingDate = Calendar.getInstance();
            bookingDate.set(year, monthOfYear, dayOfMonth);
            updateForBookingDate();
        }
    }
}
