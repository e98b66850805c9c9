/*
 * Supplies the default values for Firebase Remote Config parameters and sets up the shared
 * instance. initRemoteConfig registers those defaults, sets a minimum fetch interval of 4 hours
 * and a 5-second fetch timeout, then starts a fetch-and-activate without waiting for it. The two
 * read methods return a remote integer only when it is positive and otherwise fall back to the
 * caller's default.
 */
package app.loader;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Default Firebase Remote Config values and safe remote-integer reads.
 */
public abstract class RemoteConfigDefaults {

	/**
	 * Builds a new map on each call. The keys are Remote Config parameter names, and the values
	 * are Booleans, Integers and one String.
	 */
	public static Map defaults() {
		Map m = new HashMap();
		// Default values for Remote Config parameters
		m.put("Addon_Show_Price", Boolean.TRUE);
		m.put("QuickAdView_Popup", Boolean.FALSE);
		m.put("NPS_Purch_Popup", Boolean.TRUE);
		m.put("Dashboard_QuickAdView", Boolean.TRUE);
		m.put("World_Map_QuickAdView", Boolean.TRUE);
		m.put("Country_Map_QuickAdView", Boolean.TRUE);
		m.put("Continent_Map_QuickAdView", Boolean.TRUE);
		m.put("City_Map_QuickAdView", Boolean.TRUE);
		m.put("Places_Map_QuickAdView", Boolean.TRUE);
		m.put("Travel_Stats_QuickAdView", Boolean.TRUE);
		m.put("Flag_Collection_QuickAdView", Boolean.TRUE);
		// App cap defaults
		m.put("CityMap_Vis_Cap", 30);
		m.put("CityMap_Search_Cap", 15);
		m.put("CityMap_SCountry_Cap", 30);
		m.put("PlacesMap_Vis_Cap", 50);
		m.put("PlacesMap_Search_Cap", 30);
		m.put("PlacesMap_SCountry_Cap", 100);
		// Ad limit defaults
		m.put("Dashboard_Ad_Limit", 2);
		m.put("World_Map_Ad_Limit", 3);
		m.put("Country_Map_Ad_Limit", 2);
		m.put("Continent_Map_Ad_Limit", 2);
		m.put("CityMap_Ad_Limit", 4);
		m.put("PlacesMap_Ad_Limit", 4);
		m.put("Travel_Stats_Ad_Limit", 1);
		m.put("Flag_Collection_Ad_Limit", 1);
		m.put("CityMap_ListAd_Interval", 1);
		m.put("CityMap_RefAd_Interval", 5);
		m.put("PlacesMap_ListAd_Interval", 1);
		m.put("PlacesMap_RefAd_Interval", 5);
		// App version defaults
		m.put("Min_App_Ver", 30);
		m.put("Latest_App_Ver", 59);
		m.put("App_Ver_Check_Interval", 2);
		// Session interval and limit
		m.put("Min_Ses_Interval", 300);
		m.put("Ses_Limit", 2);
		// Latest release notes
		m.put("Latest_Release_Notes", "");
		// Enabling quick ad view for dark background
		m.put("QuickAdView_Dark_Bg", Boolean.TRUE);
		// Background location detection interval
		m.put("Bg_Location_Check_Interval", 48);
		return m;
	}

	public static int readRemoteInt(FirebaseRemoteConfig firebaseRemoteConfig, String key, int defaultValue) {
		// When no instance is passed, the global singleton is read instead, with the same fallback
		// rule.
		if (firebaseRemoteConfig == null) {
			return readDefaultRemoteInt(key, defaultValue);
		}
		long l = firebaseRemoteConfig.getLong(key);
		// The test comes down to l > 0. For example, 48 is returned as 48, while 0 (what getLong
		// gives for an unknown key) or -1 gives defaultValue.
		if (l != 0 && l >= 0) {
			return (int) l;
		}
		return defaultValue;
	}

	public static int readDefaultRemoteInt(String key, int defaultValue) {
		long l = FirebaseRemoteConfig.getInstance().getLong(key);
		if (l != 0 && l >= 0) {
			return (int) l;
		}
		return defaultValue;
	}

	public static void initRemoteConfig() {
		FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
		// 14400 seconds is 4 hours between fetches from the server.
		FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
			.setMinimumFetchIntervalInSeconds(14400)
			.setFetchTimeoutInSeconds(5)
			.build();
		// Defaults are registered before the fetch so that reads return them until fetched values
		// are activated; none of these asynchronous tasks is awaited.
		firebaseRemoteConfig.setDefaultsAsync(defaults());
		firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
		// The result is not observed; once activated, the values only affect later reads.
		firebaseRemoteConfig.fetchAndActivate();
	}
}
