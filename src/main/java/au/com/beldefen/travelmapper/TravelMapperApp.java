/*
 * Sets up process-wide services when the app starts and tracks whether any activity is visible.
 * onCreate builds the dependency component and injects this object, and stores a weak static
 * context and the analytics instance. It then configures logging, ads, analytics consent, session
 * recording, user identity, notification channels and topic messaging, often through asynchronous
 * task callbacks defined lower down. As its own activity lifecycle listener, the class counts
 * started activities, logs an open event whenever the count leaves zero, and mirrors the count in
 * a static field read by hasStartedActivities.
 */
package au.com.beldefen.travelmapper;

import messages.MessageDialogs;

import app.di.AppComponent;
import app.di.DaggerAppComponent;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;
import app.support.AnalyticsLogger;
import app.support.LocaleHelper;
import app.support.NetworkStatus;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Configuration;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.smartlook.sdk.smartlook.Smartlook;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import logging.Logger2;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

public class TravelMapperApp extends Application implements HasAndroidInjector, Application.ActivityLifecycleCallbacks, Configuration.Provider {

    public static final int[] mapColors = {R.color.map_color_europe, R.color.map_color_americas, R.color.map_color_asia,
            R.color.map_color_oceania, R.color.map_color_africa, R.color.map_color_others, R.color.map_color_territory};

    @Inject
    DispatchingAndroidInjector<Object> androidInjector;

    /**
     * Counts activities between onStart and onStop; only the lifecycle callbacks change it, and
     * they run on the main thread.
     */
    private int startedActivities = 0;
    /**
     * Static copy of startedActivities so hasStartedActivities can answer without an instance; it
     * is rewritten after every increment and decrement.
     */
    private static int lastStartedActivities = 0;

    private static WeakReference<Context> appContext;
    private static FirebaseAnalytics analytics;

    private AppComponent appComponent;

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context here, before any resource is loaded, makes the application's
        // resources use the saved language rather than the device default.
        super.attachBaseContext(LocaleHelper.applySavedLanguage(base));
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return androidInjector;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    /**
     * WorkManager initialises itself on first use with this configuration; the manifest gives
     * androidx.startup no WorkManager initializer.
     */
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Open_App is logged only on the step from zero to one started activity. Starting A then B
        // gives counts 1 and 2 with one event; after both stop, starting A again logs a second
        // event.
        if (startedActivities == 0) {
            String lang = Locale.getDefault().getLanguage();
            Map<String, String> params = new HashMap<>();
            params.put("lang", lang);
            AnalyticsLogger.logEventWithParams("Open_App", params);
        }
        startedActivities++;
        lastStartedActivities = startedActivities;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When this reaches 0, no activity is started and hasStartedActivities returns false.
        startedActivities--;
        lastStartedActivities = startedActivities;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The component must be built and injected first so androidInjector is set before any
        // activity or fragment asks for injection.
        appComponent = DaggerAppComponent.builder().setApplication(this).build();
        appComponent.inject(this);
        // Must come before the getAppContext call further down, which dereferences this reference.
        appContext = new WeakReference<>(this);

        analytics = FirebaseAnalytics.getInstance(this);

        registerActivityLifecycleCallbacks(this);

        // From here on, Logger2 messages above debug level also reach Crashlytics through
        // CrashlyticsTree.
        Logger2.plant(new CrashlyticsTree());

        MessageDialogs.Builder.create().setCancelable(false).show();

        AudienceNetworkAds.initialize(this);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);

        //Always reset on open
        Prefs.setLocationChecked(false);

        // The system setting firebase.test.lab reads "true" on Firebase Test Lab devices. There,
        // analytics collection is switched off and session recording is skipped further down.
        String testLabSetting = Settings.System.getString(getAppContext().getContentResolver(), "firebase.test.lab");
        boolean isFBTestLab = "true".equals(testLabSetting);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(!isFBTestLab);

        // Sets all four consent types to GRANTED in one call, on every start.
        EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentSettings = new EnumMap<>(FirebaseAnalytics.ConsentType.class);
        consentSettings.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_STORAGE, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, FirebaseAnalytics.ConsentStatus.GRANTED);
        consentSettings.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, FirebaseAnalytics.ConsentStatus.GRANTED);
        FirebaseAnalytics.getInstance(this).setConsent(consentSettings);

        // Remote config is initialised here, before the session limit is read from it below.
        RemoteConfigDefaults.initRemoteConfig();
        if (!isFBTestLab) {
            //Init Smartlook analytics
            int sessionCount = Prefs.getIntPref("Ses_Count");
            int sessionLimit = RemoteConfigDefaults.readDefaultRemoteInt("Ses_Limit", 2);
            // Recording covers only the first sessions. With a limit of 2, counts 0 and 1 start a
            // recorded session and store 1 and 2. From count 2 on, the library is only set up,
            // without recording.
            if (sessionCount < sessionLimit) {
                Smartlook.setupAndStartRecording(new Smartlook.SetupOptionsBuilder("YOUR_SMARTLOOK_API_KEY").startNewSession().build());
                Prefs.putIntPref("Ses_Count", sessionCount + 1);
            } else {
                Smartlook.setup("YOUR_SMARTLOOK_API_KEY");
            }
        }

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // A signed-in user's uid identifies them to both Smartlook and Firebase Analytics; the
        // email is attached only when it is non-empty.
        if (firebaseUser != null) {
            Logger2.tag("Firebase").debug("Firebase user is registered, using id as the smartlook user identifier.");
            AnalyticsLogger.logTrackedEvent("Smartlook_Register_UserId");
            Smartlook.setUserIdentifier(firebaseUser.getUid());
            FirebaseAnalytics.getInstance(this).setUserId(firebaseUser.getUid());

            //Add traits to Smartlook
            if (!TextUtils.isEmpty(firebaseUser.getEmail())) {
                Smartlook.setUserProperty("userEmail", firebaseUser.getEmail(), true);
            }

        } else {
            // Without a signed-in user, the Firebase installation id is fetched asynchronously. On
            // failure both listeners run: the complete listener falls back to a random UUID and
            // the failure listener logs the cause.
            FirebaseInstallations.getInstance().getId()
               .addOnCompleteListener(task -> handleInstanceId(task))
               .addOnFailureListener(e -> handleUniqueIdFailure(e));
        }

        String language = Locale.getDefault().getLanguage();
        // Rewritten on every start, so the stored value follows the current default locale's
        // language.
        Prefs.putStringPref("Device_Lang", language);


        createBackgroundLocationChannel();

        // Written only when the key is missing, so a stored choice survives restarts. The default
        // is true below Android 13 (TIRAMISU) and false from 13 on.
        if (!Prefs.containsKey("NotifyNewCountry")) {
            Prefs.putBooleanPref("NotifyNewCountry", Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU);
        }
        if (!Prefs.containsKey("NotifyNewCity")) {
            Prefs.putBooleanPref("NotifyNewCity", Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU);
        }

        createServerNotificationChannel();
        // The token value itself is not used; a successful fetch only triggers the delayed topic
        // subscription in onTokenFetched.
        FirebaseMessaging.getInstance()
            .getToken()
            .addOnCompleteListener(task -> onTokenFetched(task))
            .addOnFailureListener(e -> handleTokenFailure(e));

        //Register App Start Event
        if (NetworkStatus.isNetworkAvailable()) {
            AnalyticsLogger.logEvent2("Open_With_Internet_Connection");
        } else {
            AnalyticsLogger.logEvent2("Open_No_Internet_Connection");
        }
    }

    private void createBackgroundLocationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the user's settings for it, so
            // later starts change at most its name.
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel channel = new NotificationChannel(
                    "BackgroundLocationNotificationChannel",
                    "New Location Tracking Updates",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            channel.enableVibration(true);
            // Vibration patterns alternate wait and vibrate times in milliseconds: wait 1000,
            // vibrate 1000, then zero-length steps.
            long vibrate[] = { 1000, 1000, 0, 0, 0 };
            channel.setVibrationPattern(vibrate);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void createServerNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Same settings as the background location channel but a separate id, so its
            // notifications can be muted on their own.
            NotificationChannel channel = new NotificationChannel(
                    "ServerNotificationChannel",
                    "Announcements, Updates & Promos",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setShowBadge(true);
            channel.enableVibration(true);
            long vibrate[] = { 1000, 1000, 0, 0, 0 };
            channel.setVibrationPattern(vibrate);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate sets appContext, and returns null
        // once the referenced context has been collected.
        return appContext.get();
    }

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    public static boolean hasStartedActivities() {
        // Reads the static mirror, so the result reflects the most recent start or stop callback.
        return lastStartedActivities > 0;
    }

    private static void handleInstanceId(Task<String> task) {
        // The random UUID is the fallback for a failed task or an empty result; it is generated
        // anew on each start and not stored.
        String id = UUID.randomUUID().toString();
        if (task.isSuccessful()) {
            String cachedInstanceId = task.getResult();
            if (!TextUtils.isEmpty(cachedInstanceId)) {
                id = cachedInstanceId;
            }
        } else {
            Logger2.tag("Firebase").error(task.getException(), "Failed to fetch firebase instanceId, using randomly generated id.");
        }
        Smartlook.setUserIdentifier(id);
    }

    private static void handleUniqueIdFailure(Exception e) {
        // An IOException is treated as a connectivity problem and logged as a warning without the
        // stack trace; any other failure is logged as an error with the exception.
        if (e instanceof IOException) {
            Logger2.tag("Firebase").warn("Failed to fetch unique id for this firebase installation, check network connection - %s", e.getMessage());
        } else {
            Logger2.tag("Firebase").error(e, "Failed to fetch unique id for this firebase installation.");
        }
    }

    private static class CrashlyticsTree extends Logger2.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Verbose and debug messages are dropped entirely, neither sent to Crashlytics nor
            // printed to logcat. The rest go to both, and a throwable is also recorded as a
            // non-fatal exception.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) return;

            FirebaseCrashlytics.getInstance().log(message);
            Log.println(priority, tag, message);

            if (t != null) {
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        }
    }

    private static void handleTokenFailure(Exception e) {
        if (e instanceof IOException) {
            Logger2.tag("FirebaseMessaging").warn("Failed to fetch FCM registration token, check network connection - %s", e.getMessage());
        } else {
            Logger2.tag("FirebaseMessaging").error(e, "Failed to fetch FCM registration token, error occurred.");
        }
    }

    private static void onTokenFetched(Task<String> task) {
        if (task.isSuccessful()) {
            // new Handler() binds to the calling thread's looper. Task listeners added without an
            // executor run on the main thread, so the subscription is posted there one second
            // later.
            new Handler().postDelayed(() -> {
                subscribeToAllUsers();
            }, 1000);
        } else {
            Logger2.tag("FirebaseMessaging").error(task.getException(), "Fetching FCM registration token failed.");
        }
    }

    private static void subscribeToAllUsers() {
        FirebaseMessaging.getInstance().subscribeToTopic("allUsers")
            .addOnCompleteListener(task -> onTopicSubscribed(task));
    }

    private static void onTopicSubscribed(Task<Void> task) {
        // Logs at info level either way; a failure is also logged as an error carrying the
        // exception.
        String msg = task.isSuccessful() ? "Subscribed successfully" : "Subscription failed";
        Logger2.tag("FirebaseMessaging").info("%s to topic of all users", msg);
        if (!task.isSuccessful()) {
            Logger2.tag("FirebaseMessaging").error(task.getException(), "Topic subscription error");
        }
    }

}
