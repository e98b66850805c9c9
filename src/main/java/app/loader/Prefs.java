/*
 * Keeps small app state in one SharedPreferences file named "Travelmapper", opened with mode 0
 * (private). Most methods reach it through TravelMapperApp.getAppContext(), while getStringIn and
 * putStringIn take an explicit Context. Writes use apply(), so later reads in the same process see
 * the new value at once while the disk write finishes in the background. Doubles are stored as raw
 * long bits and maps as strings via ListConverter. The same file also holds the review-milestone
 * marker and the per-milestone flags that keep each open-count analytics event from being logged
 * more than once.
 */
package app.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import au.com.beldefen.travelmapper.TravelMapperApp;

import app.support.AnalyticsLogger;

import com.google.firebase.auth.FirebaseAuth;

import converters.ListConverter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Cross-component static helpers for SharedPreferences and small app state.
 */
public abstract class Prefs {

	/**
	 * A null or empty key writes nothing.
	 */
	public static void putStringIn(Context c, String p, String v) {
		if(!TextUtils.isEmpty(p)) {
			c.getSharedPreferences("Travelmapper", 0).edit().putString(p, v).apply();
		}
	}

	public static void putStringPref(String p, String v) {
		putStringIn(TravelMapperApp.getAppContext(), p, v);
	}

	public static void setSyncCount(int sc) {
		TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putInt("SyncCount", sc).apply();
	}

	public static void setTotalSyncCount(int sc) {
		TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putInt("TotalSyncCount", sc).apply();
	}

	/**
	 * A null or empty key answers false without opening the preferences.
	 */
	public static boolean containsKey(String p) {
		if(TextUtils.isEmpty(p)) {
			return false;
		}
		return TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).contains(p);
	}

	public static int getOpenCount() {
		return TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).getInt("OpenCount", 0);
	}

	/**
	 * A missing key gives false, the same value getBoolean's default would give.
	 */
	public static boolean getBooleanPref(String p) {
		SharedPreferences s = TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0);
		if(!s.contains(p)) {
			return false;
		}
		return s.getBoolean(p, false);
	}

	/**
	 * Reverses putDoublePref by turning the stored long bits back into a double, so the value
	 * comes back bit for bit; a missing key gives 0.0.
	 */
	public static double getDoublePref(String p) {
		SharedPreferences s = TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0);
		if(!s.contains(p)) {
			return 0;
		}
		return Double.longBitsToDouble(s.getLong(p, 0));
	}

	/**
	 * A missing key gives 0.
	 */
	public static int getIntPref(String p) {
		return TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).getInt(p, 0);
	}

	public static int getIntPrefOrDefault(String p, int d) {
		return TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).getInt(p, d);
	}

	/**
	 * Returns null when the key is absent; otherwise it parses the string that putMapPref wrote.
	 */
	public static Map getMapPref(String p) {
		SharedPreferences s = TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0);
		if(!s.contains(p)) {
			return null;
		}
		return ListConverter.fromString(s.getString(p, null));
	}

	/**
	 * Returns the review prompt milestone for the given count.
	 * <p>
	 * If no milestone has been recorded yet, returns the highest milestone the count has reached.
	 * Otherwise returns the first milestone above the last recorded one that the count has not
	 * passed, or the milestone before it when the count has already passed that one.
	 */
	public static int nextReviewMilestone(int tripCount) {
		// Ascending order is required, because both searches below stop at the first match in that
		// direction.
		int[] milestones = {100, 250, 500, 1000, 1500, 2000, 2500, 5000, 7500,
			10000, 12500, 15000, 20000, 25000};
		// Reads 0 when no milestone has ever been stored, which sends control into the first
		// branch.
		int last = getIntPref("ReviewLastMilestone");

		// For example, last 0 and tripCount 600 gives 500. Below 100 nothing matches and control
		// falls through, so tripCount 40 gets 100 from the normal path.
		if (last <= 0) {
			// No milestone recorded yet: highest milestone reached
			for (int i = milestones.length - 1; i >= 0; i--) {
				if (tripCount >= milestones[i]) return milestones[i];
			}
		}

		// Normal path: next milestone above last
		int next = milestones[milestones.length - 1];
		int idx = 0;
		// Picks the first milestone above last that tripCount has not exceeded. For example, last
		// 250 and tripCount 800 picks 1000 at idx 3.
		for (int i = 0; i < milestones.length; i++) {
			if (milestones[i] > last && tripCount <= milestones[i]) {
				next = milestones[i];
				idx = i;
				break;
			}
		}

		// Previous milestone lies above the last recorded one and the count has passed it
		if (idx > 0) {
			int prev = milestones[idx - 1];
			// Continuing that example, prev 500 is above 250, 800 is above 500, and 800 is not
			// 1000, so 500 is returned. With last 250 and tripCount 300, prev equals last and 500
			// is returned.
			if (prev > last && tripCount > prev && tripCount != next) {
				return prev; // re-prompt at previous milestone
			}
		}
		return next;
	}

	/**
	 * A null or empty key returns d without opening the preferences.
	 */
	public static String getStringIn(Context c, String p, String d) {
		if(TextUtils.isEmpty(p)) {
			return d;
		}
		return c.getSharedPreferences("Travelmapper", 0).getString(p, d);
	}

	/**
	 * Gives null when the key is absent.
	 */
	public static String getStringPref(String p) {
		return getStringPrefOrDefault(p, null);
	}

	public static String getStringPrefOrDefault(String p, String d) {
		return getStringIn(TravelMapperApp.getAppContext(), p, d);
	}

	public static int getSyncCount() {
		return TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).getInt("SyncCount", 0);
	}

	public static int getTotalSyncCount() {
		return TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).getInt("TotalSyncCount", 0);
	}

	public static boolean isLocationChecked() {
		return TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).getBoolean("LocationChecked", false);
	}

	public static boolean isNewCityMapTutorialShown() {
		return TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).getBoolean("NewCityMapTutorialShown", false);
	}

	public static boolean isWorldMapTutorialShown() {
		return TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).getBoolean("WorldMapTutorialShown", false);
	}

	/**
	 * Stores the open count and logs an event the first time it reaches a milestone.
	 */
	public static void trackOpenCount(int openCount) {
		Context c = TravelMapperApp.getAppContext();
		// The count is stored before any milestone check, so it is saved even when no event is
		// logged.
		c.getSharedPreferences("Travelmapper", 0).edit().putInt("OpenCount", openCount).apply();
		String eventName = null;
		int milestoneKey = 0;
		// At most one event is logged per call. Only the 50 branch has no upper bound, so a count
		// that jumps from 3 to 30 logs only Open_App_25. For example, openCount 12 with
		// OpenTracked_10 unset logs Open_App_10, and with it already set nothing is logged.
		if(openCount >= 50 && !getBooleanPref("OpenTracked_50")) {
			eventName = "Open_App_50";
			milestoneKey = 50;
		} else if(openCount >= 25 && openCount < 50 && !getBooleanPref("OpenTracked_25")) {
			eventName = "Open_App_25";
			milestoneKey = 25;
		} else if(openCount >= 15 && openCount < 25 && !getBooleanPref("OpenTracked_15")) {
			eventName = "Open_App_15";
			milestoneKey = 15;
		} else if(openCount >= 10 && openCount < 15 && !getBooleanPref("OpenTracked_10")) {
			eventName = "Open_App_10";
			milestoneKey = 10;
		} else if(openCount >= 5 && openCount < 10 && !getBooleanPref("OpenTracked_5")) {
			eventName = "Open_App_5";
			milestoneKey = 5;
		}
		// eventName stays null unless a branch matched, and TextUtils.isEmpty(null) is true.
		if(!TextUtils.isEmpty(eventName)) {
			// Takes the language code of the default locale, such as "en".
			String lang = Locale.getDefault().getLanguage();
			Map ev = new HashMap();
			ev.put("lang", lang);
			// The user field is "NA" when getCurrentUser() returns null.
			ev.put("user", FirebaseAuth.getInstance().getCurrentUser() == null ? "NA" : FirebaseAuth.getInstance().getCurrentUser().getUid());
			AnalyticsLogger.logEventWithParams(eventName, ev);
			// The flag name is built from milestoneKey, for example "OpenTracked_25", so it
			// matches the name checked above and stops later opens in the same range from logging
			// again.
			putBooleanPref("OpenTracked_" + milestoneKey, true);
		}
	}

	/**
	 * A null or empty key writes nothing.
	 */
	public static void putBooleanPref(String p, boolean v) {
		if(!TextUtils.isEmpty(p)) {
			TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putBoolean(p, v).apply();
		}
	}

	public static void setLocationChecked(boolean v) {
		TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putBoolean("LocationChecked", v).apply();
	}

	/**
	 * Stored as a long holding the raw bits, so getDoublePref can restore exactly the same double.
	 */
	public static void putDoublePref(String p, double v) {
		TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putLong(p, Double.doubleToRawLongBits(v)).apply();
	}

	public static void putIntPref(String p, int v) {
		TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putInt(p, v).apply();
	}

	/**
	 * Writes nothing when the key is null or empty or when the map is null; the text written here
	 * is what getMapPref parses.
	 */
	public static void putMapPref(String p, Map m) {
		if(!TextUtils.isEmpty(p) && m != null) {
			TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putString(p, ListConverter.mapToString(m)).apply();
		}
	}

	public static void setNewCityMapTutorialShown(boolean v) {
		TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putBoolean("NewCityMapTutorialShown", v).apply();
	}

	public static void setContinentMapTutorialShown(boolean v) {
		TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putBoolean("ContinentMapTutorialShown", v).apply();
	}

	public static void setCountryMapTutorialShown(boolean v) {
		TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putBoolean("CountryMapTutorialShown", v).apply();
	}

	public static void setWorldMapTutorialShown(boolean v) {
		TravelMapperApp.getAppContext().getSharedPreferences("Travelmapper", 0).edit().putBoolean("WorldMapTutorialShown", v).apply();
	}
}
