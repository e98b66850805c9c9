// Stand-in for the Smartlook session-recording SDK: records nothing.
package com.smartlook.sdk.smartlook;

import android.os.Bundle;
import android.view.View;

public final class Smartlook {
    private Smartlook() {
    }

    public static void setup(String apiKey) {
    }

    public static void setupAndStartRecording(SetupOptions options) {
    }

    public static void setUserIdentifier(String id) {
    }

    public static void setUserProperty(String key, String value, boolean immutable) {
    }

    public static void trackCustomEvent(String name, Bundle properties) {
    }

    public static void registerWhitelistedView(View view) {
    }

    public static final class SetupOptions {
        private SetupOptions() {
        }
    }

    public static final class SetupOptionsBuilder {
        /**
         * The key is ignored and nothing is stored, so build gives an empty SetupOptions.
         */
        public SetupOptionsBuilder(String apiKey) {
        }

        public SetupOptionsBuilder startNewSession() {
            return this;
        }

        public SetupOptions build() {
            return new SetupOptions();
        }
    }
}
