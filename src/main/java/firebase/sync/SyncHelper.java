/*
 * Turns lists of app models into string-keyed maps and hands each to a DataSync under a node name:
 * city, country, region, customlist, settings, or a caller-chosen name for syncList. Null or empty
 * input reports success with its own No...Data status without contacting Firebase. Only syncCities
 * and syncList check sign-in here, and they report success when no user is signed in. The others
 * leave that check to DataSync, which reports UserNotLoggedIn as an error.
 */
package firebase.sync;

import au.com.beldefen.travelmapper.model.CountryList;

import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import visit.CountryVisitState;
import visit.CountryVisitSummary;
import visit.RegionVisitState;
import visit.VisitRecord;
import visit.VisitState;
import visit.VisitedRegion;

public abstract class SyncHelper {

    public static void syncCities(List list, SyncListener listener) {

        if (list == null || list.size() <= 0 || FirebaseAuth.getInstance().getCurrentUser() == null) {

            if (listener != null) {
                listener.onSuccess("NoCityData");
            }
            return;
        }
        Map cityStateMap = new HashMap<String, VisitState>();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Every element must be a VisitRecord, or the cast throws.
            VisitRecord record = (VisitRecord) iterator.next();
            // Keyed by record code; records sharing a code keep only the last one's state.
            cityStateMap.put(record.getCode(), new VisitState(record.isVisited(), record.getVisitDate()));
        }
        DataSync sync = new DataSync("city", cityStateMap, listener);
        sync.startSync();
    }

    public static void syncCountries(List list, SyncListener listener) {

        if (list == null || list.size() <= 0) {

            if (listener != null) {
                listener.onSuccess("NoCountryData");
            }
            return;
        }
        Map countryStateMap = new HashMap<String, CountryVisitState>();
        // Unchecked cast: an element that is not a CountryVisitSummary throws ClassCastException
        // when reached.
        for (CountryVisitSummary info : (List<CountryVisitSummary>)list) {
            // Countries neither visited nor in any list are left out of the map, so DataSync
            // deletes their remote entries unless the map ends up empty.
            if (!info.isVisited() && (info.getListStates() == null || info.getListStates().isEmpty())) {
                Logger2.i("Sync - Ignoring country with empty list state and visit state false - %s", info.getCode());

            } else {
                CountryVisitState state = new CountryVisitState(info.isVisited(), info.getVisitDate(), info.getListStates());
                 // Countries with the NotAvailable code are keyed by name instead; for example,
                 // name Foo gives key Foo.
                 if (info.getCode().equals("NotAvailable")) {
                    countryStateMap.put(info.getName(), state);
                } else {
                    countryStateMap.put(info.getCode(), state);
                }
            }
        }
        DataSync sync = new DataSync("country", countryStateMap, listener);
        sync.startSync();
    }

    public static void syncRegions(List list, SyncListener listener) {

        if (list == null || list.size() <= 0) {

            if (listener != null) {
                listener.onSuccess("NoRegionData");
            }
            return;
        }
        Map regionStateMap = new HashMap<String, RegionVisitState>();
        for (VisitedRegion region : (List<VisitedRegion>)list) {
            RegionVisitState state = new RegionVisitState(region.isVisited(), region.getVisitDate());

            // Regions without a code are keyed by their name and country code
            if (region.getCode().equals("-")) {
                // Example: a region named Foo in country AU gets key -Foo-AU.
                regionStateMap.put("-" + region.getName() + "-" +  region.getCountryCode(), state);
            } else {
                regionStateMap.put(region.getCode(), state);
            }
        }
        DataSync sync = new DataSync("region", regionStateMap, listener);
        sync.startSync();
    }

    public static void syncCustomLists(List list, SyncListener listener) {

        if (list == null || list.size() <= 0) {

            if (listener != null) {
                listener.onSuccess("NoCustomListData");
            }
            return;
        }
        Map listStateMap = new HashMap<String, CountryList>();
        for (CountryList customList : (List<CountryList>)list) {

            // Whole CountryList objects are the values; lists with the same name keep only the
            // last one.
            listStateMap.put(customList.getName(), customList);
        }
        DataSync sync = new DataSync("customlist", listStateMap, listener);
        sync.startSync();
    }

    /**
     * Same mapping as syncCities, but listName sets both the node and the status; for example,
     * Visa gives NoVisaData.
     */
    public static void syncList(String listName, List list, SyncListener listener) {

        if (list == null || list.size() <= 0 || FirebaseAuth.getInstance().getCurrentUser() == null) {

            if (listener != null) {
                listener.onSuccess("No" + listName + "Data");
            }
            return;
        }
        Map cityStateMap = new HashMap<String, VisitState>();
        for (VisitRecord  record : (List<VisitRecord>)list) {
            cityStateMap.put(record.getCode(), new VisitState(record.isVisited(), record.getVisitDate()));
        }
        DataSync sync = new DataSync(listName, cityStateMap, listener);
        sync.startSync();
    }

    public static void syncSettings(Map settings, SyncListener listener) {

        if (settings == null || settings.size() <= 0) {

            if (listener != null) {
                listener.onSuccess("NoSettingsData");
            }
            return;
        }

        // The caller's map is passed on as is, so its keys become remote child names directly.
        DataSync sync = new DataSync("settings", settings, listener);
        sync.startSync();
    }
}
