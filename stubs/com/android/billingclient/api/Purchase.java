// Stand-in for Play Billing's Purchase: the billing stand-ins make none; only a test builds one.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final int purchaseState;
    private final List<String> skus;

    /**
     * The library reads both from JSON and a signature.
     */
    public Purchase(int purchaseState, List<String> skus) {
        this.purchaseState = purchaseState;
        this.skus = skus;
    }

    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public List<String> getSkus() {
        return skus;
    }
}
