// Stand-in for Facebook Audience Network's AdSettings: settings change nothing here.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {
    }

    public enum IntegrationErrorMode { INTEGRATION_ERROR_CRASH_DEBUG_MODE }

    /**
     * Ignores the mode; the real SDK applies it.
     */
    public static void setIntegrationErrorMode(IntegrationErrorMode mode) {
    }
}
