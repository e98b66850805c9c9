// Stand-in for Smartlook's EventTrackingMode (the SDK is not served here): the mode the app names, and
// the names of a list of modes for a recorded session.
package com.smartlook.sdk.smartlook.analytics.event.annotations;

import java.util.ArrayList;
import java.util.List;

public enum EventTrackingMode {
    /**
     * Only this mode is defined here, while the SDK's enum has others.
     */
    IGNORE_NAVIGATION_INTERACTION;

    public static List<String> toModesListFrom(List<EventTrackingMode> modes) {
        List<String> names = new ArrayList<>();
        for (EventTrackingMode mode : modes) {
            names.add(mode.name());
        }
        return names;
    }
}
