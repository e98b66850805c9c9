// Stand-in for the Google Maps SDK's MapStyleOptions (not served): the style JSON as text.
package com.google.android.gms.maps.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class MapStyleOptions {
    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            return new MapStyleOptions(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A read failure comes out as IllegalArgumentException here, while the Maps SDK
            // reports it as Resources.NotFoundException.
            throw new IllegalArgumentException("cannot read style resource " + resourceId, e);
        }
    }
}
