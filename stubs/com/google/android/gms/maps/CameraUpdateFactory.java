// Stand-in for the Google Maps SDK's CameraUpdateFactory (not served).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((from, width, height) -> position);
    }

    /** Centres the bounds and takes the largest zoom at which they fit inside the padding. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((from, width, height) -> {
            double west = Projection.x(bounds.southwest.longitude), east = Projection.x(bounds.northeast.longitude);
            double dx = east >= west ? east - west : east + 1 - west;
            double top = Projection.y(bounds.northeast.latitude), bottom = Projection.y(bounds.southwest.latitude);
            // A map with no size yet still gets a zoom here, each side clamped to one pixel; the
            // Maps SDK throws IllegalStateException instead.
            double zx = Math.log(Math.max(1, width - 2 * padding) / (256 * Math.max(dx, 1e-9))) / Math.log(2);
            double zy = Math.log(Math.max(1, height - 2 * padding) / (256 * Math.max(bottom - top, 1e-9))) / Math.log(2);
            float zoom = (float) Math.max(0, Math.min(21, Math.min(zx, zy)));
            LatLng centre = new LatLng(Projection.latitude((top + bottom) / 2), (west + dx / 2) * 360 - 180);
            return new CameraPosition(centre, zoom);
        });
    }
}
