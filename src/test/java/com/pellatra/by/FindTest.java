/*
 * Robolectric tests that drive the find and route screens only through their views. Each test
 * types cities into the search form, follows the screen that the search starts, and checks the
 * text of the offers, long-route legs, favorites, recent routes and call history that the screens
 * render. The static helpers openFind, search, openRoute, card and phone are also called by the
 * other test classes, which use them to reach a route before opening a menu. Route data and offers
 * appear only after loading, so every step waits for a shown view before it reads anything. Stars,
 * recent routes and tapped calls carry over between screens, so a route must be opened, or a call
 * made, before the find screen can list it.
 */
package com.pellatra.by;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pellatra.by.UI.ActivityFind;
import com.pellatra.by.UI.ActivityLongRoute;
import com.pellatra.by.UI.ActivityRoute;
import com.pellatra.by.UI.ClearableEditText;
import com.pellatra.by.UI.LayoutFromToRoute;
import com.pellatra.by.UI.LayoutHistoryCall;
import com.pellatra.by.UI.LayoutRouteInfo;
import com.pellatra.by.UI.LayoutRouteTitle;
import com.pellatra.by.UI.PhoneTextView;
import com.pellatra.by.common.InterCityHelper;
import com.pellatra.by.dataClasses.RouteAll;
import com.pellatra.by.dataProviders.SharedProvider;
import com.pellatra.by.jsonClasses.Gson2AllInfo;
import com.pellatra.by.jsonClasses.GsonRouteFT;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindTest extends AppTest {

    /**
     * Blocks until the data is ready, opens the find screen, and returns only once the find button
     * is shown, which the wait treats as the route data having arrived.
     */
    static ActivityFind openFind() {
        waitForData();
        ActivityFind find = open(ActivityFind.class, null);
        waitFor("the route data", () -> find.findViewById(R.id.find).isShown());
        return find;
    }

    /**
     * Sets both city fields as plain text rather than picking a suggestion. The click then either
     * starts another screen for the caller to follow or shows a toast, depending on the pair.
     */
    static void search(ActivityFind find, String from, String to) {
        ((TextView) find.findViewById(R.id.fromCity)).setText(from);
        ((TextView) find.findViewById(R.id.toCity)).setText(to);
        find.findViewById(R.id.find).performClick();
    }

    /**
     * Runs a search and follows the started route screen. It returns only after at least one
     * LayoutRouteTitle is in the layout, so callers can read the offers straight away.
     */
    static ActivityRoute openRoute(String from, String to) {
        search(openFind(), from, to);
        ActivityRoute route = follow(ActivityRoute.class);
        waitFor("the offers", () -> !views(route.findViewById(R.id.route_activity_layout), LayoutRouteTitle.class).isEmpty());
        return route;
    }

    /**
     * Picks the first offer card whose text starts with the carrier name in double quotes. For
     * carrier X, a card whose text begins "\"X\"\n" matches. If no card matches, the
     * AssertionError names the carrier so the failure is clear.
     */
    static LayoutRouteInfo card(View root, String carrier) {
        for (LayoutRouteInfo card : views(root, LayoutRouteInfo.class)) {
            if (texts(card).startsWith("\"" + carrier + "\"")) return card;
        }
        throw new AssertionError("no card of " + carrier);
    }

    /**
     * Matches on the number exactly as it is displayed. The intent for the call later carries a
     * country prefix that is not part of this text.
     */
    static PhoneTextView phone(View root, String shown) {
        for (PhoneTextView phone : views(root, PhoneTextView.class)) {
            if (phone.getText().toString().equals(shown)) return phone;
        }
        throw new AssertionError("no phone " + shown);
    }

    /**
     * The item's toString is the city name as the list shows it.
     */
    private static String row(ListAdapter adapter, int position) {
        return adapter.getItem(position).toString();
    }

    @Test
    public void citySuggestionsFollowTheOtherFieldAndSwap() {
        ActivityFind find = openFind();
        ClearableEditText from = (ClearableEditText) find.findViewById(R.id.fromCity);
        ClearableEditText to = (ClearableEditText) find.findViewById(R.id.toCity);
        // With the from field still empty, the to field suggests all 7 bundled cities, with Минск
        // first.
        assertEquals(7, to.getAdapter().getCount());
        TextView minsk = (TextView) to.getAdapter().getView(0, null, new FrameLayout(find));
        assertEquals("Минск", minsk.getText().toString());
        // Index 0 of getCompoundDrawables is the left drawable, where a suggestion row shows its
        // flag.
        assertNotNull("flag", minsk.getCompoundDrawables()[0]);

        // Typing in from and then focusing to narrows to's suggestions to the 4 cities reachable
        // from Брест, with Варшава at position 1.
        from.requestFocus();
        from.setText("Брест");
        to.requestFocus();
        assertEquals(4, to.getAdapter().getCount());
        assertEquals("Варшава", row(to.getAdapter(), 1));
        // Index 2 is the right drawable. Only the field that holds text shows the clear icon, so
        // the empty to field has none.
        assertNotNull("clear icon", from.getCompoundDrawables()[2]);
        assertNull(to.getCompoundDrawables()[2]);

        to.setText("Варшава");
        // The swap exchanges the two texts, and to's suggestions are rebuilt from the new from
        // city, Варшава, whose list has Брест second.
        find.findViewById(R.id.swap).performClick();
        assertEquals("Варшава", from.getText().toString());
        assertEquals("Брест", to.getText().toString());
        assertEquals("Брест", row(to.getAdapter(), 1));
    }

    @Test
    public void directOffersShowCarriersPricesPhonesScheduleFeaturesAndBooking() {
        // The lower-case "минск" checks that the search matches cities in any case.
        ActivityRoute route = openRoute("минск", "Гомель");
        View offers = route.findViewById(R.id.route_activity_layout);
        assertEquals(2, views(offers, LayoutRouteInfo.class).size());
        String title = texts(views(offers, LayoutRouteTitle.class).get(0));
        // The title has three lines, each ending in a newline: the two cities joined by an arrow,
        // the distance, and the travel time.
        assertEquals("Минск  →  Гомель\n~307 км\n~4ч 22мин\n", title);

        LayoutRouteInfo gomel = card(offers, "Гомельтранс");
        String shown = texts(gomel);
        // Each fragment only has to appear somewhere in the card's text. Their order is not
        // checked.
        for (String part : new String[]{"от 25", "\u21c4 45", "29 1112233", "44 1112233", "25 1112233",
                "07:00 - 11:30   ежедневно", "17:00 - 21:30   пн - пт", "Онлайн запись", "Посадка у железнодорожного вокзала"}) {
            assertTrue(part + " in " + shown, shown.contains(part));
        }
        LinearLayout features = (LinearLayout) gomel.findViewById(R.id.features_layout);
        // The card shows one feature row, matching the single boarding note in the list above.
        assertEquals(1, features.getChildCount());
        // Two velcom numbers: the arrow opens the clipped column.
        View velcom = gomel.findViewById(R.id.secondPhonesLayout);
        gomel.findViewById(R.id.expand_image).performClick();
        // After the arrow is clicked, the second phone column's height becomes WRAP_CONTENT, so it
        // is no longer held at a clipped size.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, velcom.getLayoutParams().height);

        String other = texts(card(offers, "АвтоЛайн"));
        // The second carrier's card shows its own price and phone but no online booking line.
        assertTrue(other, other.contains("23\n") && other.contains("29 7654321") && !other.contains("Онлайн запись"));
    }

    @Test
    public void coveredTripShowsTheLongerOfferAsTransit() {
        // Бобруйск to Жлобин has no offer of its own. The Минск to Гомель offer that passes
        // through both cities is shown instead, with the whole route as the title, a "Через" line,
        // and its price marked with an asterisk that the footnote explains.
        ActivityRoute route = openRoute("Бобруйск", "Жлобин");
        String shown = texts(route.findViewById(R.id.route_activity_layout));
        assertTrue(shown, shown.startsWith("Минск  →  Гомель\nЧерез: Бобруйск, Жлобин\n\"Гомельтранс\"\nот 25 *\n"));
        assertTrue(shown, shown.contains("* Стоимость всего маршрута Минск - Гомель"));
    }

    @Test
    public void foreignOfferShowsItsCurrencyAndForeignPhones() {
        // A foreign route shows the price in its own currency, and a card can list both a foreign
        // phone and a Belarusian one.
        ActivityRoute route = openRoute("Брест", "Варшава");
        String shown = texts(card(route.findViewById(R.id.route_activity_layout), "Евроэкспресс"));
        assertTrue(shown, shown.contains("60 зл.") && shown.contains("22 5550011") && shown.contains("29 5550011"));
    }

    @Test
    public void cityThroughAMiddleCityOpensTheLongRoute() {
        // There is no direct or covered offer between Брест and Гомель, so find opens the
        // long-route screen. That screen lists the leg to Минск and then the Минск to Гомель leg
        // with both of its carriers.
        search(openFind(), "Брест", "Гомель");
        ActivityLongRoute longRoute = follow(ActivityLongRoute.class);
        View legs = longRoute.findViewById(R.id.long_route_layout);
        waitFor("the legs", () -> !views(legs, LayoutRouteInfo.class).isEmpty());
        assertEquals("Брест  \u21e2  Гомель", ((TextView) longRoute.findViewById(R.id.route_cities)).getText().toString());
        String shown = texts(legs);
        assertTrue(shown, shown.startsWith("Через: Минск\nБрест  →  Минск\n\"Брестское ДЭУ\"\n"));
        assertTrue(shown, shown.contains("Минск  →  Гомель\n") && shown.contains("\"Гомельтранс\"") && shown.contains("\"АвтоЛайн\""));
    }

    @Test
    public void unconnectedPairIsNotFound() {
        // For a pair with no connection, find shows a toast and starts nothing, so
        // getNextStartedActivity returns null.
        search(openFind(), "Жлобин", "Варшава");
        assertEquals("Маршрут не найден в базе", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void starredAndRecentRoutesAreListedAndOpen() {
        ActivityRoute route = openRoute("Минск", "Гомель");
        ImageView star = route.findViewById(R.id.inner_route_layout).findViewById(R.id.favorite_icon);
        star.performClick();
        // Starring swaps the icon to the white star resource and removes its tint.
        assertEquals(R.drawable.ic_star_white_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertNull(star.getImageTintList());
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
        // Opening a second route adds it to the recent routes read below.
        openRoute("Брест", "Варшава");

        // The rows are read in view order. The route opened first, which is also starred, is
        // listed first.
        List<LayoutFromToRoute> rows = views(openFind().findViewById(R.id.history_routes_layout), LayoutFromToRoute.class);
        assertEquals("Минск  →  Гомель\n", texts(rows.get(0)));
        assertEquals("Брест  →  Варшава\n", texts(rows.get(1)));
        // Tapping a row opens the route screen with that row's cities in the F_C and T_C extras.
        rows.get(1).performClick();
        ActivityRoute opened = follow(ActivityRoute.class);
        assertEquals("Брест", opened.getIntent().getStringExtra("F_C"));
        assertEquals("Варшава", opened.getIntent().getStringExtra("T_C"));

        // A later run that opens or stars a route before reading the lists keeps the saved ones.
        SharedProvider later = new SharedProvider();
        // Fresh SharedProvider instances act as a later run. Writing a recent route and a favorite
        // before anything has been read must merge with the saved lists rather than replace them,
        // and a third instance reads them back to check.
        later.addLastRoute(opened, new GsonRouteFT("Гомель", "Москва", false), true);
        later.changeFavoriteRoute(opened, new GsonRouteFT("Брест", "Варшава", false), true, true);
        SharedProvider reread = new SharedProvider();
        assertTrue(reread.getLastRoutes(opened).contains(new GsonRouteFT("Брест", "Варшава", false)));
        assertTrue(reread.getFavoriteRoutes(opened).contains(new GsonRouteFT("Минск", "Гомель", false)));
    }

    @Test
    public void routeScreenGivenNewCitiesKeepsThemWhenRecreated() {
        waitForData();
        // The route screen is built straight from an intent that carries the cities in F_C and
        // T_C.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRoute.class).putExtra("F_C", "Минск").putExtra("T_C", "Гомель");
        ActivityController<ActivityRoute> controller = Robolectric.buildActivity(ActivityRoute.class, intent).setup();
        waitFor("the offers", () -> !views(controller.get().findViewById(R.id.route_activity_layout), LayoutRouteTitle.class).isEmpty());
        // A new intent with other cities reaches the running screen. idle lets the reload that
        // follows run to completion.
        controller.newIntent(new Intent(intent).putExtra("F_C", "Брест").putExtra("T_C", "Варшава"));
        idle();
        // Recreated as the system does it: with the screen's current intent and its saved state.
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved).pause().stop().destroy();
        // The rebuild uses the intent the screen holds after newIntent. The recreated screen shows
        // Брест to Варшава only if that intent and the saved state agree on the new cities.
        ActivityRoute route = Robolectric.buildActivity(ActivityRoute.class, controller.get().getIntent()).setup(saved).get();
        idle();
        assertEquals("Брест  →  Варшава\n", texts(route.findViewById(R.id.inner_route_layout)));
        card(route.findViewById(R.id.route_activity_layout), "Евроэкспресс");
    }

    @Test
    public void transitSegmentMustReachTheBelarusianCity() throws Exception {
        // Минск→Берлин covers Брест on the way; Варшава→Берлин, cheaper, never reaches Belarus.
        Gson2AllInfo info = InterCityHelper.getGson().fromJson("{\"c\": [{\"t\": \"Транзит\", \"r\": [{\"b\": [\"Минск\", \"Брест\"],"
                + " \"f\": [\"Варшава\", \"Берлин\"], \"i\": \"GER\", \"r\": [{\"f\": \"Минск\", \"t\": \"Берлин\", \"c\": [{\"c\": 500000}]},"
                + " {\"f\": \"Варшава\", \"t\": \"Берлин\", \"c\": [{\"c\": 300000}]}]}]}]}", Gson2AllInfo.class);
        // Both directions are checked. Each time exactly one transit route remains, and its stored
        // start is still Минск even when the search runs from Берлин, so the cheaper segment that
        // never reaches Брест is dropped.
        for (RouteAll route : new RouteAll[]{new RouteAll("Брест", "Берлин", info), new RouteAll("Берлин", "Брест", info)}) {
            assertEquals(1, route.getTransitRoutes().size());
            assertEquals("Минск", route.getTransitRoutes().get(0).getRoutes().get(0).getRouteInfo().getFrom());
        }
    }

    private static Intent nextCall() {
        // Takes and removes the next started intent. If nothing was started, call is null and the
        // test fails on getAction.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    @Test
    public void tappedPhonesCallAreKeptAndCallAgain() {
        // The call permission and the telephony feature are both set first so that tapping a phone
        // can end in an ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        View offers = openRoute("Брест", "Варшава").findViewById(R.id.route_activity_layout);

        // The foreign number first asks for confirmation. Once confirmed, the call goes out with
        // the +48 prefix added to the shown number.
        phone(offers, "22 5550011").performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Продолжить звонок на польский номер?", shadowOf(ask).getMessage().toString());
        confirm(ask);
        assertEquals("tel:+48 22 5550011", nextCall().getData().toString());
        // The Belarusian number calls at once with +375 and shows no dialog.
        phone(offers, "29 5550011").performClick();
        assertEquals("tel:+375 29 5550011", nextCall().getData().toString());

        ActivityFind find = openFind();
        // Clicking the calls title opens the history list.
        find.findViewById(R.id.my_calls_title).performClick();
        List<LayoutHistoryCall> calls = views(find.findViewById(R.id.history_calls_layout), LayoutHistoryCall.class);
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).isShown());
        // The call made second is at index 0, so the history lists the newest call first. Each row
        // shows the carrier, the route and the full dialed number.
        assertEquals("Евроэкспресс\nБрест  →  Варшава\n+375 29 5550011\n", texts(calls.get(0)));
        // Tapping a history row places the same call again.
        calls.get(0).performClick();
        assertEquals("tel:+375 29 5550011", nextCall().getData().toString());
    }
}
