/*
 * Tests the launch flow and the city data behind it. A first launch goes from the splash counts to
 * the tooltip pages, marked F_L, and then to find with the bundled cities. A later launch, with
 * F_L stored as false, goes straight to find even if the splash is recreated. AllDataProvider is
 * checked for city order, its one-change destinations, case-insensitive lookup, and the order in
 * which it chooses a data source: the saved file, then the temporary file, then the bundled data.
 */
package com.pellatra.by;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.pellatra.by.UI.ActivityFind;
import com.pellatra.by.UI.ActivitySplash;
import com.pellatra.by.UI.ActivityTooltip;
import com.pellatra.by.dataClasses.CityFlag;
import com.pellatra.by.dataProviders.AllDataProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void firstLaunchShowsCountsThenTooltipsThenFindWithBundledCities() {
        ActivitySplash splash = open(ActivitySplash.class, null);
        // These counts come from the bundled data, since no update has run in the test.
        assertEquals("111 маршрутов", ((TextView) splash.findViewById(R.id.routes_count_rb)).getText().toString());
        assertEquals("135 международных перевозчиков", ((TextView) splash.findViewById(R.id.carriers_count_for)).getText().toString());
        // The splash finishes once it has started the next screen, so the test waits for that
        // before following.
        waitFor("the tooltips", splash::isFinishing);
        ActivityTooltip tooltip = follow(ActivityTooltip.class);
        // The tooltip screen gets the F_L extra set to true on a first launch.
        assertTrue(tooltip.getIntent().getBooleanExtra("F_L", false));
        for (int page = 0; page < 3; page++) {
            tooltip.findViewById(R.id.tooltip_next).performClick();
            idle();
        }
        ActivityFind find = follow(ActivityFind.class);
        waitFor("the find control", () -> find.findViewById(R.id.find).isShown());
        AutoCompleteTextView from = (AutoCompleteTextView) find.findViewById(R.id.fromCity);
        assertEquals(7, from.getAdapter().getCount());
        assertEquals("Минск", from.getAdapter().getItem(0).toString());
    }

    @Test
    public void laterLaunchGoesStraightToFind() {
        // Storing F_L as false in the IC.BY preferences marks the app as launched before.
        RuntimeEnvironment.getApplication().getSharedPreferences("IC.BY", Context.MODE_PRIVATE).edit().putBoolean("F_L", false).commit();
        // Recreated during its delay, as on rotation, the splash still goes on.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().recreate().get();
        waitFor("the find screen", splash::isFinishing);
        follow(ActivityFind.class);
    }

    /**
     * Keeps the flags whose isLongRoute value equals the argument, in their original order, and
     * returns only their city names.
     */
    private static List<String> cities(List<CityFlag> flags, boolean longRoute) {
        List<String> names = new ArrayList<>();
        for (CityFlag flag : flags) if (flag.isLongRoute() == longRoute) names.add(flag.getCity());
        return names;
    }

    @Test
    public void cityListsAndOneChangeDestinations() {
        waitForData();
        AllDataProvider data = new AllDataProvider();
        // Belarusian cities first, then by size.
        assertEquals(Arrays.asList("Минск", "Гомель", "Брест", "Бобруйск", "Жлобин", "Москва", "Варшава"), cities(data.getAllCities(), false));
        // Direct links before one-change ones; a foreign route links Belarusian cities only abroad.
        List<CityFlag> fromBrest = data.getCitiesForCity("брест");
        assertEquals(Arrays.asList("Минск", "Варшава"), cities(fromBrest, false));
        assertEquals(Arrays.asList("Гомель", "Бобруйск"), cities(fromBrest, true));
        assertEquals(Arrays.asList("Минск", "Бобруйск", "Жлобин", "Москва"), cities(data.getCitiesForCity("Гомель"), false));
        // Москва reaches only Гомель directly, and Минск only through one change.
        assertEquals(Arrays.asList("Гомель"), cities(data.getCitiesForCity("Москва"), false));
        assertEquals(Arrays.asList("Минск"), cities(data.getCitiesForCity("Москва"), true));
        // Returns the stored spelling for input in any letter case.
        assertEquals("Гомель", data.getCityFromAnyCase("гОМЕЛЬ"));
        // An unknown city gives an empty list, not null.
        assertTrue(data.getCitiesForCity("Париж").isEmpty());
        assertTrue(new HashSet<>(data.getAllCities()).contains(new CityFlag("Минск", 0)));
    }

    /**
     * Overwrites the named file in the app's private storage with the text encoded as UTF-8.
     */
    private static void save(String name, String text) throws Exception {
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(text.getBytes("UTF-8"));
        }
    }

    private static boolean hasGrodno(AllDataProvider data) {
        return data.getAllCities().contains(new CityFlag("Гродно", 0));
    }

    @Test
    public void savedDataComesFirstThenTheTemporaryFileThenTheBundledData() throws Exception {
        waitForData();
        // The newer data file from the stub update server includes Гродно, which the bundled data
        // does not.
        String newer = new String(Files.readAllBytes(Paths.get("stubs/update-server/all_info2.txt")), "UTF-8");
        // A valid saved file is used first.
        save("last_all_info2", newer);
        assertTrue(hasGrodno(new AllDataProvider()));
        // Once the saved file is unreadable, a valid temporary file is used instead.
        save("last_all_info2", "not the data format");
        save("tmp_all_info2", newer);
        assertTrue(hasGrodno(new AllDataProvider()));
        // With both files unreadable, the provider falls back to the bundled data: 7 cities and no
        // Гродно.
        save("tmp_all_info2", "not the data format");
        AllDataProvider bundled = new AllDataProvider();
        assertFalse(hasGrodno(bundled));
        assertEquals(7, bundled.getAllCities().size());
    }
}
