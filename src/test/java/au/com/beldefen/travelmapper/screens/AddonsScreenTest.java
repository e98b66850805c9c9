/*
 * Checks the add-ons list and the ad-free purchase through the running MainActivity. A price
 * pushed into NpProductCatalog before the list is shown appears in the first row's title. Tapping
 * Buy with no store behind it ends in the failure snackbar and leaves the purchase pref false. The
 * second test then feeds a PURCHASED result through storeReports, so the ad box and the remove-ad
 * entry stay hidden and the pref turns true.
 */
package au.com.beldefen.travelmapper.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;

import app.loader.Prefs;
import app.purchase.NpProductCatalog;
import au.com.beldefen.travelmapper.R;

public class AddonsScreenTest extends ScreenTest {

    @After
    public void forgetPrices() {
        // priceMap is static, so a price set here would otherwise still be in place for the next
        // test's rows.
        NpProductCatalog.priceMap = null;
    }

    private String snackbar() {
        // The snackbar hangs off the activity's window rather than the current screen's view, so
        // it is looked up through main instead of view().
        return ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void addonsListTheProductsWithTheirPricesAndABuyThatStaysUnpaid() {
        start();
        // The price is set before showAddons so the rows are built with it and the first title
        // reads "Buy for $2.99".
        NpProductCatalog.updatePrice(NpProductCatalog.PRODUCT_ID_VER_AD_FREE, "$2.99");
        main.showAddons();
        frames();

        ViewGroup rows = view(R.id.addon_list_cont);
        // Ten rows in a fixed order: ad free first, Mexico parks last.
        assertEquals(10, rows.getChildCount());
        assertEquals("Ad free Buy for $2.99", ((TextView) rows.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("Mexico parks", ((TextView) rows.getChildAt(9).findViewById(R.id.title_tv)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.buy_btn).performClick();
        frames();
        assertEquals("The purchase failed", snackbar());
        assertFalse(Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey(NpProductCatalog.PRODUCT_ID_VER_AD_FREE)));
    }

    @Test
    public void noFillHidesTheAdBoxAndTheAdFreePurchaseStopsAdLoading() {
        start();
        main.showFlags();
        frames();
        // The ad box is already GONE before any purchase, because no ad is served under the test.
        assertEquals(View.GONE, view(R.id.world_ad_view).getVisibility());
        view(R.id.remove_ad_cont).performClick();
        frames();
        assertEquals("The purchase failed", snackbar());

        // This drives onPurchasesUpdated directly, the same path a store reply takes, so the pref
        // is written and the next screen built (stats) hides both ad views.
        storeReports(Purchase.PurchaseState.PURCHASED, NpProductCatalog.PRODUCT_ID_VER_AD_FREE);
        main.showStats();
        frames();
        assertEquals(View.GONE, view(R.id.world_ad_view).getVisibility());
        assertEquals(View.GONE, view(R.id.remove_ad_cont).getVisibility());
        assertTrue(Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey(NpProductCatalog.PRODUCT_ID_VER_AD_FREE)));
    }
}
