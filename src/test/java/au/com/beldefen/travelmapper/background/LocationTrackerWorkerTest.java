/*
 * Runs LocationTrackerWorker through WorkManager's test setup against an HTTP server on the
 * loopback. The server answers each lookup with whatever JSON the test last put in answer, and
 * counts the calls. Prefs point the worker at that server, and a synchronous executor lets
 * enqueued work finish on the calling thread. The tests then check what is posted, what a tap
 * opens, and how settings, a recent-update flag and a failed lookup change that.
 */
package au.com.beldefen.travelmapper.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.loader.Prefs;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.service.LocationTrackerWorker;
import au.com.beldefen.travelmapper.view.CityMapFragment;
import au.com.beldefen.travelmapper.view.MainActivity;

/** The background location check, run by WorkManager against a lookup server on this machine. */
public class LocationTrackerWorkerTest extends AppTest {

    private Context context;
    private HttpServer server;
    private String answer;
    private int lookups;

    @Before
    public void lookupServerAndWorkManager() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the lookup URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/location", exchange -> {
            lookups++;
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // An empty answer becomes a 500 with no body (length -1), so the worker sees a failed
            // lookup; any other answer goes out as a 200 with the JSON.
            exchange.sendResponseHeaders(body.length == 0 ? 500 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Prefs.putStringPref("LocationLookupUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/location");
        // Replaces the WorkManager that AppTest cleared with a test instance whose work runs
        // synchronously.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String at(String code, String country, String city) {
        // Built by concatenation, so the values must hold no quote or backslash; lat and lng are
        // the same for every place.
        return "{\"countryCode\":\"" + code + "\",\"country\":\"" + country + "\",\"city\":\"" + city + "\",\"lat\":1.5,\"lng\":2.5}";
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TEXT);
    }

    private void settings(boolean country, boolean city) {
        Prefs.putBooleanPref("NotifyNewCountry", country);
        Prefs.putBooleanPref("NotifyNewCity", city);
    }

    private void runOnce() {
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(LocationTrackerWorker.class));
        // runs what the finished work left queued on the main thread
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aMoveToAnotherCityIsWelcomedAndTheTapOpensTheCityMap() throws Exception {
        answer = at("FR", "France", "Paris");
        settings(true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.checkNotificationPermission();
        // Neither the start nor the permission check may post anything while the server still
        // answers Paris.
        assertTrue(posted().isEmpty());

        answer = at("IT", "Italy", "Rome");
        // MainActivity must have enqueued unique work named BackgroundLocationWork; get(0) fails
        // the test if it did not.
        WorkInfo work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("BackgroundLocationWork").get().get(0);
        // setPeriodDelayMet runs the periodic work now, this time answering Rome, instead of
        // waiting for its interval.
        WorkManagerTestInitHelper.getTestDriver(context).setPeriodDelayMet(work.getId());
        ShadowLooper.idleMainLooper();
        assertEquals(1, posted().size());
        Notification welcome = posted().get(0);
        assertEquals("BackgroundLocationNotificationChannel", welcome.getChannelId());
        // Only the prefix is checked, so the text may go on after the place name.
        assertTrue(text(welcome).startsWith("Welcome to Rome, Italy "));
        Fragment screen = NotificationTap.open(welcome);
        assertTrue(screen instanceof CityMapFragment);
        assertEquals("Rome", screen.getArguments().getString("DlSearchQuery"));

        main.cancelBackgroundLocation();
        assertEquals(WorkInfo.State.CANCELLED, WorkManager.getInstance(context).getWorkInfoById(work.getId()).get().getState());
    }

    @Test
    public void settingsSkipsAndFailuresDecideWhetherAndWhatIsPosted() {
        answer = at("FR", "France", "Paris");
        // With both kinds of notification off, the worker must not call the server at all.
        settings(false, false);
        runOnce();
        assertEquals(0, lookups);

        settings(true, false);
        // A recent-update flag set before the run makes the worker skip the lookup once and clear
        // the flag.
        Prefs.putBooleanPref("NotificationRecentUpdate", true);
        runOnce();
        assertEquals(0, lookups);
        assertFalse(Prefs.getBooleanPref("NotificationRecentUpdate"));

        // Now a lookup happens and France is new, so one notification is posted: a country one,
        // since city notices are off.
        runOnce();
        assertEquals(1, posted().size());
        // The tap intent carries a params bundle with the same keys StartTest passes to
        // SplashActivity.
        Bundle params = shadowOf(posted().get(0).contentIntent).getSavedIntent().getBundleExtra("params");
        assertEquals("country", params.getString("mapType"));
        assertEquals("FR", params.getString("countryCode"));
        assertTrue(text(posted().get(0)).startsWith("Welcome to France "));

        // A new city in the same country posts nothing while city notices are off, but Lyon is
        // still stored as UserCity.
        answer = at("FR", "France", "Lyon");
        runOnce();
        // The empty answer makes the server fail; that run posts nothing and keeps Lyon.
        answer = "";
        runOnce();
        assertEquals(1, posted().size());
        assertEquals("Lyon", Prefs.getStringPref("UserCity"));

        answer = at("DE", "Germany", "Berlin");
        runOnce();
        assertEquals(2, posted().size());
    }
}
