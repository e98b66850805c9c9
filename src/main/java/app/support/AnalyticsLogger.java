/*
 * Forwards named events to TravelMapperApp's analytics object and to Facebook App Events. Tracked
 * events also go to Smartlook, and screen views go only to the app's analytics object. Each entry
 * point first reads the system setting firebase.test.lab and logs nothing when it equals "true".
 * Parameter maps are copied into a Bundle. One Facebook logger is created lazily and then kept in
 * a static field for all later calls.
 */
package app.support;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import au.com.beldefen.travelmapper.TravelMapperApp;

import com.facebook.appevents.AppEventsLogger;
import com.smartlook.sdk.smartlook.Smartlook;

import java.util.Map;

public abstract class AnalyticsLogger {

    /**
     * Built from the application context on the first event that passes the test-lab check, then
     * reused by both event methods.
     */
    private static AppEventsLogger facebookLogger;

    public static void logEvent2(String eventName) {
        logEventWithParams(eventName, null);
    }

    public static void logEventWithParams(String eventName, Map<String, ?> params) {
        // A null or any value other than "true" lets logging proceed.
        String testLabSetting = Settings.System.getString(TravelMapperApp.getAppContext().getContentResolver(), "firebase.test.lab");
        if ("true".equals(testLabSetting)) {
            return;
        }

        // The bundle stays null for a null or empty map, so the event is sent with no parameters.
        Bundle bundle = null;
        if (params != null && params.size() > 0) {
            bundle = new Bundle();

            for (String key : params.keySet()) {
                Object obj = params.get(key);
                // Only String, Boolean and Integer values are copied; other types and null values
                // are dropped silently. Example: {Name:"Trips", Colour:3} keeps both entries, but
                // a Long colour would be lost.
                if (obj instanceof String) {
                    bundle.putString(key, (String)obj);
                } else if (obj instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) obj);
                } else if (obj instanceof Integer) {
                    bundle.putInt(key, (Integer) obj);
                }
            }
        }

        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(TravelMapperApp.getAppContext());
        }

        TravelMapperApp.getAnalytics().logEvent(eventName, bundle);
        // Facebook receives the event name only; the parameters reach just the first logger.
        facebookLogger.logEvent(eventName);
    }

    public static void logTrackedEvent(String eventName) {
        logTrackedEventWithParams(eventName, null);
    }

    /**
     * Same path as logEventWithParams, with one extra step: it also records a Smartlook custom
     * event carrying the same bundle, which may be null.
     */
    public static void logTrackedEventWithParams(String eventName, Map<String, ?> params) {
        String testLabSetting = Settings.System.getString(TravelMapperApp.getAppContext().getContentResolver(), "firebase.test.lab");
        if ("true".equals(testLabSetting)) {
            return;
        }

        Bundle bundle = null;
        if (params != null && params.size() > 0) {
            bundle = new Bundle();

            for (String key : params.keySet()) {
                Object obj = params.get(key);
                if (obj instanceof String) {
                    bundle.putString(key, (String)obj);
                } else if (obj instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) obj);
                } else if (obj instanceof Integer) {
                    bundle.putInt(key, (Integer) obj);
                }
            }
        }

        if (facebookLogger == null) {
            facebookLogger = AppEventsLogger.newLogger(TravelMapperApp.getAppContext());
        }

        TravelMapperApp.getAnalytics().logEvent(eventName, bundle);
        facebookLogger.logEvent(eventName);
        Smartlook.trackCustomEvent(eventName, bundle);
    }

    public static void logScreenView(Activity activity, String screenName, String screenClass) {
        String testLabSetting = Settings.System.getString(TravelMapperApp.getAppContext().getContentResolver(), "firebase.test.lab");
        if ("true".equals(testLabSetting)) {
            return;
        }

        // A null activity skips the call and leaves the recorded current screen unchanged.
        if (activity != null) {
            TravelMapperApp.getAnalytics().setCurrentScreen(activity, screenName, screenClass);
        }
    }
}
