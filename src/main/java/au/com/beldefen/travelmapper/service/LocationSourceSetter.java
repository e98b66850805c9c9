/*
 * Assigns a worker's package-private locationSource, the source that its background fetch
 * subscribes to.
 */
package au.com.beldefen.travelmapper.service;

import location.LocationSource;

public abstract class LocationSourceSetter {
    public static void setLocationSource(LocationTrackerWorker worker, LocationSource source) {
        worker.locationSource = source;
    }
}
