// Stand-in for the Google Maps SDK's BitmapDescriptor (not served): holds a marker's bitmap.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * The public bitmap field is only in this stub; the real descriptor is opaque.
 */
public final class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
