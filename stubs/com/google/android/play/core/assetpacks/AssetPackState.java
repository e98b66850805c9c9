// Stand-in for Play Asset Delivery's AssetPackState.
package com.google.android.play.core.assetpacks;

public class AssetPackState {
    private final int status;

    AssetPackState(int status) {
        this.status = status;
    }

    public int status() {
        return status;
    }
}
