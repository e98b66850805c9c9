// Stand-in for Play Asset Delivery's AssetPackManagerFactory.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class AssetPackManagerFactory {
    private AssetPackManagerFactory() {
    }

    /**
     * Each call makes a new manager, where Play Asset Delivery hands back one shared instance.
     */
    public static AssetPackManager getInstance(Context context) {
        return new AssetPackManager(context.getApplicationContext());
    }
}
