/*
 * Reads the lookup address from preferences each time it is asked and wraps a given address in a
 * new LocationSource. The two steps are chained by the factories in this package.
 */
package app.tracking.di;

import app.loader.Prefs;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;
import location.LocationSource;

/**
 * Provides the location lookup: its address is the setting "LocationLookupUrl", by default
 * R.string.location_lookup_url.
 */
public class TrackingModule {

    String provideDataSource() {
        return Prefs.getStringPrefOrDefault("LocationLookupUrl", TravelMapperApp.getAppContext().getString(R.string.location_lookup_url));
    }

    LocationSource provideTrackerDependencies(String lookupUrl) {
        return new LocationSource(lookupUrl);
    }
}
