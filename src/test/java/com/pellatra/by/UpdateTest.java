/*
 * Tests the app's daily route-data update under Robolectric against a local HTTP server that
 * answers each path with the file of that path under stubs/update-server. The test first lets the
 * load-time check fail at the default address, then points ic.update.url at the server, opens the
 * find screen and waits for the update toast. It then checks the saved file, the stored counts and
 * a search that only the new data can answer. Finally it shows that a second check the same day
 * sends no request; the request counter is the state shared with the server.
 */
package com.pellatra.by;

import android.content.Context;
import android.content.SharedPreferences;

import com.pellatra.by.UI.ActivityFind;
import com.pellatra.by.UI.ActivityRoute;
import com.pellatra.by.dataClasses.CityFlag;
import com.pellatra.by.dataProviders.CommonProvider;
import com.pellatra.by.dataProviders.UpdateCenter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpdateTest extends AppTest {

    private HttpServer server;
    /**
     * Counts every exchange the server handles. JUnit makes a new instance per test, so each test
     * starts from 0.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /** The stand-in update server: the files of stubs/update-server. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A path with no file makes readAllBytes throw before any header is sent.
            byte[] body = Files.readAllBytes(Paths.get("stubs/update-server", exchange.getRequestURI().getPath()));
            // An empty file gives length 0, which HttpServer takes as chunked output, still ended
            // when the stream closes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static boolean hasGrodno() {
        // Grodno is absent from the bundled data, so this turns true only after the served data is
        // swapped in.
        return CommonProvider.instance.getAllDataProvider().getAllCities().contains(new CityFlag("Гродно", 0));
    }

    @Test
    public void dailyUpdateDownloadsOnceSwapsInTheNewDataAndStoresItsCounts() {
        Context app = RuntimeEnvironment.getApplication();
        // The check at load finds no server at the tests' default address: the bundled data stays.
        waitForData();
        waitFor("the failed check", () -> reported("category=Update fail"));
        assertFalse(hasGrodno());
        assertFalse(Arrays.asList(app.fileList()).contains("last_all_info2"));

        // Set only after the failed check, so that check went to the default address and reached
        // no server.
        System.setProperty("ic.update.url", "http://localhost:" + server.getAddress().getPort() + "/");
        ActivityFind find = FindTest.openFind();
        waitFor("the update", () -> "Информация о маршрутах обновлена".equals(ShadowToast.getTextOfLatestToast()));
        // Both requests come from this one update; the earlier check never reached this server.
        assertEquals(2, requests.get());
        assertTrue(Arrays.asList(app.fileList()).contains("last_all_info2"));
        SharedPreferences settings = app.getSharedPreferences("IC.BY", Context.MODE_PRIVATE);
        // Defaults of 0 and null would show that nothing was stored.
        assertEquals(Arrays.asList(2, 3, 3, 3, "10.12.2026"), Arrays.asList(settings.getInt("R_A_R", 0),
                settings.getInt("R_A_F", 0), settings.getInt("C_A_R", 0), settings.getInt("C_A_F", 0), settings.getString("V_D", null)));
        // Grodno to Vilnius can only be found in the new data, so reaching the route screen proves
        // the swap.
        FindTest.search(find, "Гродно", "Вильнюс");
        follow(ActivityRoute.class);

        // Today's check is stored, so a later one, even after a restart, asks the server nothing.
        new UpdateCenter().updateAllInfoFromWeb();
        // Still 2, so the stored date made this check skip the server.
        assertEquals(2, requests.get());
    }
}
