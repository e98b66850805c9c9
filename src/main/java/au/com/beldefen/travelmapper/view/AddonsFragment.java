/*
 * Builds a store screen that lists purchasable add-ons, one row per product, and sends a tap on a
 * row not yet bought to the hosting MainActivity's purchase flow. onCreateView first reads a
 * remote-config flag into showPrice, then adds each row built by createAddonRow. createAddonRow
 * checks the stored purchase flag in Prefs to choose between a clickable row that may show a price
 * and a row marked done. onAttach holds the activity in portrait while the fragment is attached,
 * onDetach releases it, and onResume logs a screen view.
 */
package au.com.beldefen.travelmapper.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import au.com.beldefen.travelmapper.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ui.binding.StoreItemBinding;
import app.loader.Prefs;
import app.purchase.NpProductCatalog;
import app.support.AnalyticsLogger;
import app.support.FlagLoader;

public class AddonsFragment extends Fragment {
    /**
     * Read by createAddonRow, so it must be refreshed from remote config before any row is built,
     * as onCreateView does; rows built before that would use this default.
     */
    private boolean showPrice = true;

    /**
     * The row is inflated without a parent, so its layout params are set here by hand. iconRes
     * takes precedence over countryCode, and when both are absent the layout's own icon is left in
     * place.
     */
    private View createAddonRow(final String productId, Integer iconRes, String countryCode, String title, String shortDesc) {
        View addonLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_row_addon, null);
        addonLayout.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        //measure and lay out the row manually
        StoreItemBinding storeBinding = StoreItemBinding.bind(addonLayout);
        // Both dimensions are measured as UNSPECIFIED, so the row takes its content size and is
        // laid out at the origin at that size before a container adds it.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        addonLayout.measure(widthSpec, widthSpec);
        addonLayout.layout(0, 0, addonLayout.getMeasuredWidth(), addonLayout.getMeasuredHeight());

        String formattedPrice = null;
        if (showPrice && !Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey(productId))) {
            String price = NpProductCatalog.getPrice(productId);
            if (!TextUtils.isEmpty(price))
                formattedPrice = getString(R.string.addon_price, price);
            else
                formattedPrice = "";
        }
        // For example, a title "France" with a formatted price P becomes "France P"; with no price
        // it stays "France".
        title = TextUtils.isEmpty(formattedPrice) ? title : title + " " + formattedPrice;
        storeBinding.titleText.setText(title);
        storeBinding.descText.setText(shortDesc);
        // The purchase flag is read again here, apart from showPrice, so an owned product shows
        // the done icon even when prices are hidden.
        if (!Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey(productId))) {
            // The buy button and the whole content area share one listener, so a tap anywhere on
            // the row starts the purchase.
            View.OnClickListener onClickListener = view -> onAddonClicked(productId, view);
            storeBinding.buyButton.setOnClickListener(onClickListener);
            storeBinding.contentRoot.setOnClickListener(onClickListener);
        } else {
            storeBinding.buyButton.setImageResource(R.drawable.ic_done_24dp);
            storeBinding.buyButton.setBackgroundColor(Color.TRANSPARENT);
        }
        //use flag or default icon
        if (iconRes == null && !TextUtils.isEmpty(countryCode)) {
            // A flag is loaded from the country code only when no drawable was given.
            FlagLoader.loadFlag(getContext(), storeBinding.iconImage, countryCode, null);
        } else if (iconRes != null) {
            storeBinding.iconImage.setImageResource(iconRes);
        }
        return addonLayout;
    }


    private void onAddonClicked(String productId, View button) {
        // Taps are ignored unless the host is a MainActivity, because the purchase entry point
        // lives there.
        if (getActivity() == null || !(getActivity() instanceof MainActivity)) return;
        ((MainActivity) getActivity()).startPurchase(productId);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Orientation is set to UNSPECIFIED again in onDetach, not to whatever it was before this
        // call.
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get flag to show price
        showPrice = FirebaseRemoteConfig.getInstance().getBoolean("Addon_Show_Price");
        View fragmentLayout = inflater.inflate(R.layout.fragment_addons, container, false);
        LinearLayout addonContainer = fragmentLayout.findViewById(R.id.addon_list_cont);
        // Rows appear in this fixed order. The descriptions are formatted with an empty argument
        // and have their line breaks removed, so each row shows a single-line description.
        addonContainer.addView(createAddonRow("tm_upgrade_ad_free", R.drawable.ic_noads_32dp, null, getString(R.string.ad_free_addon_title), getString(R.string.ad_free_addon_desc)));
        addonContainer.addView(createAddonRow("tm_data_np_nt_am", R.drawable.ic_folder_black_32dp, "NT_AM", getString(R.string.np_data_pack_ntam_short), getString(R.string.np_data_pack_ntam_desc, "").replaceAll("\n", "")));
        addonContainer.addView(createAddonRow("tm_np_us_full", null, "US", getString(R.string.np_addon_usa_title), getString(R.string.np_addon_usa_desc)));
        addonContainer.addView(createAddonRow("tm_data_np_gb", null, "GB", getString(R.string.np_data_pack_british_isles_short, ""), getString(R.string.np_data_pack_british_isles_desc, "").replaceAll("\n", "")));
        addonContainer.addView(createAddonRow("tm_data_np_de", null, "DE", getString(R.string.np_data_pack_germany_short), getString(R.string.np_data_pack_germany_desc, "").replaceAll("\n", "")));
        addonContainer.addView(createAddonRow("tm_data_np_es", null, "ES", getString(R.string.np_data_pack_spain_short), getString(R.string.np_data_pack_spain_desc, "").replaceAll("\n", "")));
        addonContainer.addView(createAddonRow("tm_data_np_it", null, "IT", getString(R.string.np_data_pack_italy_short), getString(R.string.np_data_pack_italy_desc, "").replaceAll("\n", "")));
        addonContainer.addView(createAddonRow("tm_data_np_fr", null, "FR", getString(R.string.np_data_pack_france_short), getString(R.string.np_data_pack_france_desc, "").replaceAll("\n", "")));
        addonContainer.addView(createAddonRow("tm_data_np_ca", null, "CA", getString(R.string.np_data_pack_canada_short), getString(R.string.np_data_pack_canada_desc, "").replaceAll("\n", "")));
        addonContainer.addView(createAddonRow("tm_data_np_mx", null, "MX", getString(R.string.np_data_pack_mexico_short), getString(R.string.np_data_pack_mexico_desc, "").replaceAll("\n", "")));
        return fragmentLayout;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen is reported under the name "Addons" on every resume, not only the first.
        AnalyticsLogger.logScreenView(getActivity(), "Addons", getClass().getSimpleName());
    }
}
