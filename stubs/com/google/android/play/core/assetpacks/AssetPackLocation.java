// Stand-in for Play Asset Delivery's AssetPackLocation (not served here): where an installed pack lies; no pack is installed.
package com.google.android.play.core.assetpacks;

public abstract class AssetPackLocation {
}
