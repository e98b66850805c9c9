// Stand-in for the Google Maps SDK's Projection (not served): Web Mercator with 256-pixel tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    /**
     * Only the camera's target and zoom shape the region here; the Maps SDK's visible region also
     * follows the camera's bearing and tilt.
     */
    Projection(CameraPosition camera, int width, int height) {
        double worldPx = 256 * Math.pow(2, camera.zoom);
        double halfW = width / 2d / worldPx, halfH = height / 2d / worldPx;
        double cx = x(camera.target.longitude), cy = y(camera.target.latitude);
        double west = halfW >= 0.5 ? -180 : (cx - halfW) * 360 - 180;
        double east = halfW >= 0.5 ? 180 : (cx + halfW) * 360 - 180;
        LatLng sw = new LatLng(latitude(Math.min(1, cy + halfH)), west);
        LatLng ne = new LatLng(latitude(Math.max(0, cy - halfH)), east);
        visibleRegion = new VisibleRegion(new LatLngBounds(sw, ne));
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }

    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double latitude(double y) {
        return 90 - Math.toDegrees(2 * Math.atan(Math.exp((y - 0.5) * 2 * Math.PI)));
    }
}
