// Stand-in for the Google Maps SDK's VisibleRegion (not served): the bounds on screen.
package com.google.android.gms.maps.model;

/**
 * Only the bounds are kept; the real class also has the four corner points.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
