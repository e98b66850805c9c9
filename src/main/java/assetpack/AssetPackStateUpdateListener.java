package assetpack;

import listener.StateUpdateListener;

/**
 * Narrows the generic state listener to asset pack updates and adds no methods.
 */
public interface  AssetPackStateUpdateListener extends StateUpdateListener {
}
