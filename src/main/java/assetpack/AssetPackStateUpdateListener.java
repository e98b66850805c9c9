/*
 * Narrows Play Core's StateUpdatedListener to the listener type that AssetPackManager registers.
 */
package assetpack;

import com.google.android.play.core.listener.StateUpdatedListener;

public interface  AssetPackStateUpdateListener extends StateUpdatedListener {
}
