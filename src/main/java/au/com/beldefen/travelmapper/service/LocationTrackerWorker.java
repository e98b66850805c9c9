/*
 * Runs as a WorkManager job that fetches the user's location once, if new-country or new-city
 * notifications are enabled. It stores the result in preferences, logs analytics and posts a
 * welcome notification when the enabled kind of place has changed. doWork starts the fetch and
 * then blocks on a one-count latch. That latch is released by the success or error callback of the
 * RxJava Single, or by the branch that skips the fetch. The subscription is held in a
 * CompositeDisposable that each callback clears before releasing the latch. The job always reports
 * success, whatever the fetch outcome.
 */
package au.com.beldefen.travelmapper.service;

import io.reactivex.SingleObserver;

import io.reactivex.disposables.Disposable;

import app.loader.AppUtils;
import app.loader.Prefs;
import location.LocationSource;
import app.support.AnalyticsLogger;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;
import au.com.beldefen.travelmapper.model.UserLocation;
import au.com.beldefen.travelmapper.view.SplashActivity;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class LocationTrackerWorker extends Worker {

    /**
     * Process-wide counter for notification IDs and request codes; it starts again at 0 whenever
     * the process starts.
     */
    private static int notificationCounter = 0;

    /**
     * Package-private so LocationSourceSetter can assign it; it must be non-null before
     * fetchUserLocation runs.
     */
    LocationSource locationSource;

    private final io.reactivex.disposables.CompositeDisposable locationHandler;

    /**
     * doWork waits on this latch. The skip branch, the success path and the error path each count
     * it down once.
     */
    private final CountDownLatch fetchDone = new CountDownLatch(1);

    public LocationTrackerWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        ((TravelMapperApp)context.getApplicationContext()).getAppComponent().inject(this);
        this.locationHandler = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Below API 24 this always returns false. On API 24 and 25 only the app-wide switch counts.
     * From API 26 the channel must also exist and not be set to IMPORTANCE_NONE.
     */
    private boolean areNotificationsAllowed() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        boolean notificationsAllowed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean notificationsEnabled = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Notification channels available.
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel("BackgroundLocationNotificationChannel");
                notificationsEnabled = (notificationChannel != null) &&
                        (notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE);
            }
            notificationsAllowed = notificationManager.areNotificationsEnabled() && notificationsEnabled;
        }
        return notificationsAllowed;
    }

    private void fetchUserLocation() {
        // When set, this flag makes one run skip the fetch, and the flag is then reset.
        boolean recentlyUpdated = Prefs.getBooleanPref("NotificationRecentUpdate");
        if (!recentlyUpdated) {
            // subscribeOn moves the fetch onto the io scheduler while the worker thread sits
            // blocked in doWork.
            locationSource.fetchLocation()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            locationHandler.add(d);
                        }

                        // Not an override; onSuccess calls it after casting the emitted value.
                        public void handleUserLocation(UserLocation result) {
                            logging.Logger2.tag("Background").debug("Running fetch user location in background");
                            // A null result or a null country code skips storing and notifying,
                            // but the handler is still cleared and the latch released below.
                            if (result != null && result.getCountryCode() != null) {
                                Map<String, String> data = new HashMap<>();
                                // Reports the country code if it is non-empty, else the country
                                // name, else "N/A"; e.g. code "" with country "France" gives
                                // "France".
                                data.put("Country", TextUtils.isEmpty(result.getCountryCode()) ? (TextUtils.isEmpty(result.getCountry()) ? "N/A" : result.getCountry()) : result.getCountryCode());
                                data.put("City", !TextUtils.isEmpty(result.getCity()) ? result.getCity() : "N/A");
                                AnalyticsLogger.logTrackedEventWithParams("Background_Location_Fetched", data);

                                String previousCountryCode = Prefs.getStringPrefOrDefault("UserCountry", "");
                                String previousCity = Prefs.getStringPrefOrDefault("UserCity", "");
                                // Previous values default to "", so on the first run any non-empty
                                // code counts as new. A null city is never treated as new.
                                boolean newCountryCode =  result.getCountryCode() != null ? !previousCountryCode.equals(result.getCountryCode()) :  false;
                                boolean newCity = result.getCity() != null ? !previousCity.equals(result.getCity()) : false;

                                // The prefs are overwritten only after both comparisons above;
                                // doing it earlier would make every location look unchanged.
                                Prefs.putStringPref("UserCountry", result.getCountryCode());

                                Prefs.putStringPref("UserCity", result.getCity());

                                Prefs.putDoublePref("ULL", result.getLat());
                                Prefs.putDoublePref("ULG", result.getLng());

                                // Writes this fixed default only when no value is stored yet and
                                // the code is "US"; an existing value is never overwritten.
                                if (TextUtils.isEmpty(Prefs.getStringPref("LastCityMapLoc")) && !TextUtils.isEmpty(result.getCountryCode()) && result.getCountryCode().equals("US")) {
                                    Prefs.putStringPref("LastCityMapLoc", "38.0,-97.0");
                                }

                                Prefs.putBooleanPref("NotificationRecentUpdate",false);

                                Prefs.putBooleanPref("UserLocationAvailable", true);

                                boolean notifyNewCountry = Prefs.getBooleanPref("NotifyNewCountry");
                                boolean notifyNewCity = Prefs.getBooleanPref("NotifyNewCity");
                                logging.Logger2.tag("Background").info("Previous country: %s, city: %s, notify country: %s, city: %s", previousCountryCode, previousCity, notifyNewCountry, notifyNewCity);
                                logging.Logger2.tag("Background").info("Successfully fetched user location: %s, %s in background. New country: %s, new city: %s", result.getCity(), result.getCountry(), newCountryCode, newCity);
                                // A change notifies only if its kind is enabled; e.g. with only
                                // country notifications on, a new city in the same country posts
                                // nothing.
                                if ((notifyNewCountry && newCountryCode) || (notifyNewCity && newCity)) {
                                    // The city is passed only when city notifications are on, so a
                                    // country-only notification opens the country map.
                                    showWelcomeNotification(notifyNewCity ? result.getCity() : null, result.getCountry(), result.getCountryCode());
                                }
                            }
                            // Disposes the subscription and then releases doWork; both happen even
                            // when the result was unusable.
                            locationHandler.clear();
                            fetchDone.countDown();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An UnknownHostException is logged as a warning without a stack
                            // trace; any other error is logged with the throwable.
                            if (e instanceof UnknownHostException) {
                                logging.Logger2.tag("Background").warn("Failed to fetch user location in background, check internet connection - %s", e.getMessage());
                            } else {
                                logging.Logger2.tag("Background").error(e, "Failed to fetch user location in background");
                            }
                            locationHandler.clear();
                            fetchDone.countDown();
                        }

                        @Override
                        public void onSuccess(Object o) {
                            // The observer is raw, so the emitted value is cast here and must be a
                            // UserLocation.
                            handleUserLocation((UserLocation) o);
                        }
                    });
        } else {
            // Notification settings were recently changed, so skip this update.
            Prefs.putBooleanPref("NotificationRecentUpdate",false);
            logging.Logger2.tag("Background").debug("Ignore location update, notification settings recently changed.");
            // This branch must release the latch too, or doWork would wait forever.
            fetchDone.countDown();
        }
    }

    private static int nextNotificationId() {
        // Generate a new unique ID for each notification.
        return notificationCounter++;
    }

    private void showWelcomeNotification(String city, String country, String countryCode) {
        if (areNotificationsAllowed()) {
            // The same ID serves as notification ID and PendingIntent request code. Each
            // notification therefore keeps its own intent, so FLAG_UPDATE_CURRENT cannot overwrite
            // an earlier one's extras.
            int notificationId = nextNotificationId();
            boolean noCountry = TextUtils.isEmpty(country);
            boolean noCity = TextUtils.isEmpty(city);
            Bundle bundle = new Bundle();
            Intent openIntent = new Intent(getApplicationContext(), SplashActivity.class);
            // mapType is "city" when a city is present, otherwise "country". countryCode is always
            // put; country and city are added only when non-empty.
            bundle.putString("mapType", !noCity ? "city" : "country");
            bundle.putString("countryCode", countryCode);

            if (!noCountry) {
                bundle.putString("country", country);
            }

            if (!noCity) {
                bundle.putString("city", city);
            }

            openIntent.putExtra("params", bundle);
            // Tapping starts SplashActivity in a fresh task, clearing any existing one.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pending = PendingIntent.getActivity(getApplicationContext(), notificationId, openIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // E.g. city "Paris", country "France", code "FR" gives "Welcome to Paris, France "
            // plus the flag from AppUtils.flagEmoji and "."; without a city it starts "Welcome to
            // France".
            String locationText = "Welcome to " + (noCity ? "" : (city + (TextUtils.isEmpty(country) ? "" : ", "))) + (TextUtils.isEmpty(country) ? "" : country) + (!TextUtils.isEmpty(countryCode) ? " " + AppUtils.flagEmoji("", countryCode) : "") + ".";
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel ID matches the one checked in areNotificationsAllowed.
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), "BackgroundLocationNotificationChannel")
                    .setSmallIcon(R.drawable.ic_location_update)
                    .setContentTitle("Travel Tracker Location Update")
                    .setContentText(locationText)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(locationText + " Start tracking your travels here now in the app."))
                    .setGroup("NewLocationGroup")
                    .setContentIntent(pending)
                    .setAutoCancel(true)
                    .build();
            notificationManager.notify(notificationId, notification);

            Map<String, String> data = new HashMap<>();
            data.put("Country", TextUtils.isEmpty(countryCode) ? (TextUtils.isEmpty(country) ? "N/A" : country) : countryCode);
            data.put("City", TextUtils.isEmpty(city) ? "N/A" : city);
            AnalyticsLogger.logTrackedEventWithParams("Travel_Notification_Sent", data);
        } else {
            // Reached whenever areNotificationsAllowed is false, including a missing or disabled
            // channel and API levels below 24.
            logging.Logger2.tag("Notification").warn("Notification permission has not been granted yet.");
            AnalyticsLogger.logEvent2("Travel_Notification_No_Permission");
        }
    }

    @Override
    public ListenableWorker.Result doWork() {
        boolean notifyNewCountry = Prefs.getBooleanPref("NotifyNewCountry");
        boolean notifyNewCity = Prefs.getBooleanPref("NotifyNewCity");
        // With both options off, nothing is fetched and success is returned at once.
        if (notifyNewCountry || notifyNewCity) {
            fetchUserLocation();
            try {
                // If interrupted, the worker restores the interrupt flag and returns without
                // waiting for the fetch.
                fetchDone.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Success is returned even after a failed fetch, so WorkManager does not retry this run.
        return ListenableWorker.Result.success();
    }

}
