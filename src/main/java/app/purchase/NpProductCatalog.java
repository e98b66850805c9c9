/*
 * Maps in-app product ids for the ad-free upgrade and the country data packs to country codes,
 * shared-preference key names and add-on screen texts, and keeps an in-memory price table. Country
 * codes become product ids through getNPStoreProductType and go back through getNPCountryCode.
 * Product ids become the "ProductPurchased_" and "ProductPurchasePending_" keys, and
 * isNPAddonPurchased and isNPComboPackPurchased read those keys through Prefs. The price table is
 * static state shared by the whole process: updatePrice fills it, and getPrice returns null until
 * a price for that product has been stored.
 */
package app.purchase;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.loader.Prefs;

import au.com.beldefen.travelmapper.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class NpProductCatalog {

    /**
     * Used where a country code is expected for the North America pack, so the same key builders
     * yield "ProductPurchased_DATA_NP_NT_AM".
     */
    public static final String COUNTRY_CODE_NORTH_AMERICA = "NT_AM";

    // north America products
    public static final String PRODUCT_ID_NP_NORTH_AMERICA = "tm_data_np_nt_am";
    public static final String PRODUCT_ID_NP_CA = "tm_data_np_ca";
    public static final String PRODUCT_ID_NP_MX = "tm_data_np_mx";

    public static final String PRODUCT_ID_NP_US = "tm_np_us_full";
    public static final String PRODUCT_ID_NP_GB = "tm_data_np_gb";
    public static final String PRODUCT_ID_NP_DE = "tm_data_np_de";
    public static final String PRODUCT_ID_NP_ES = "tm_data_np_es";
    public static final String PRODUCT_ID_NP_IT = "tm_data_np_it";
    public static final String PRODUCT_ID_NP_FR = "tm_data_np_fr";

    public static final String PRODUCT_ID_VER_AD_FREE = "tm_upgrade_ad_free";

    /**
     * All in-app products.
     */
    public static final List<String> IN_APP_PRODUCTS =
            Arrays.asList(
                    PRODUCT_ID_VER_AD_FREE,
                    PRODUCT_ID_NP_NORTH_AMERICA,
                    PRODUCT_ID_NP_US,
                    PRODUCT_ID_NP_GB,
                    PRODUCT_ID_NP_DE,
                    PRODUCT_ID_NP_ES,
                    PRODUCT_ID_NP_IT,
                    PRODUCT_ID_NP_FR,
                    PRODUCT_ID_NP_CA,
                    PRODUCT_ID_NP_MX
            );

    /**
     * The title and description strings the add-ons screen gives each product, in the order of
     * IN_APP_PRODUCTS; the screen formats each with "" (the descriptions take an argument).
     */
    private static final int[][] ADDON_TEXTS = {
            {R.string.ad_free_addon_title, R.string.ad_free_addon_desc},
            {R.string.np_data_pack_ntam_short, R.string.np_data_pack_ntam_desc},
            {R.string.np_addon_usa_title, R.string.np_addon_usa_desc},
            {R.string.np_data_pack_british_isles_short, R.string.np_data_pack_british_isles_desc},
            {R.string.np_data_pack_germany_short, R.string.np_data_pack_germany_desc},
            {R.string.np_data_pack_spain_short, R.string.np_data_pack_spain_desc},
            {R.string.np_data_pack_italy_short, R.string.np_data_pack_italy_desc},
            {R.string.np_data_pack_france_short, R.string.np_data_pack_france_desc},
            {R.string.np_data_pack_canada_short, R.string.np_data_pack_canada_desc},
            {R.string.np_data_pack_mexico_short, R.string.np_data_pack_mexico_desc}
    };

    public static final List<String> OLD_NP_COUNTRIES =
            Arrays.asList(
                    "US",
                    "GB",
                    "IE",
                    "DE");

    /**
     * Countries covered by the North America combo pack.
     */
    public static final List<String> NP_NORTH_AMERICA_COUNTRIES =
            Arrays.asList(
                "CA",
                "US",
                "MX"
            );

    public static final List<String> NP_COUNTRY_CODES =
            Arrays.asList("US",
                    "GB",
                    "IE",
                    "DE",
                    "CA",
                    "US",
                    "MX",
                    "ES",
                    "FR",
                    "IT");

    /**
     * Middle part of every data-pack key, so the US pack's purchase key is
     * "ProductPurchased_DATA_NP_US".
     */
    private static final String DATA_NP_PREFIX = "DATA_NP_";
    /**
     * Ad-free keys skip the DATA_NP_ prefix and give "ProductPurchased_VER_AD_FREE".
     */
    private static final String VER_AD_FREE_SUFFIX = "VER_AD_FREE";
    /**
     * Maps product id to display price, and stays null until the first updatePrice call; getPrice
     * checks for that null.
     */
    public static Map<String, String> priceMap = null;

    /**
     * GB and IE share one pack, so either code in any case gives
     * "ProductPurchasePending_DATA_NP_GB". Any other code is appended as given, case kept, so "fr"
     * and "FR" give different keys. A null code throws NullPointerException.
     */
    public static String getNPAddonPendingPrefKey(String countryCode) {
        if (countryCode.equalsIgnoreCase("GB") || countryCode.equalsIgnoreCase("IE")) {
            return "ProductPurchasePending_" + DATA_NP_PREFIX + "GB";
        }
        return "ProductPurchasePending_" + DATA_NP_PREFIX + countryCode;
    }

    /**
     * Same rule as the pending key but with the "ProductPurchased_" head: "ie" gives
     * "ProductPurchased_DATA_NP_GB", and "ES" gives "ProductPurchased_DATA_NP_ES".
     */
    public static String getNPAddonPurchasePrefKey(String countryCode) {
        if (countryCode.equalsIgnoreCase("GB") || countryCode.equalsIgnoreCase("IE")) {
            return "ProductPurchased_" + DATA_NP_PREFIX + "GB";
        }
        return "ProductPurchased_" + DATA_NP_PREFIX + countryCode;
    }

    /**
     * Reverses getNPStoreProductType using exact, case-sensitive matches. The GB pack always comes
     * back as "GB", never "IE", and the North America pack comes back as "NT_AM". The ad-free id
     * or any unknown id gives null.
     */
    public static String getNPCountryCode(String productId) {
        if (productId.equals(PRODUCT_ID_NP_US)) {
            return "US";
        }
        if (productId.equals(PRODUCT_ID_NP_GB)) {
            return "GB";
        }
        if (productId.equals(PRODUCT_ID_NP_DE)) {
            return "DE";
        }
        if (productId.equals(PRODUCT_ID_NP_ES)) {
            return "ES";
        }
        if (productId.equals(PRODUCT_ID_NP_IT)) {
            return "IT";
        }
        if (productId.equals(PRODUCT_ID_NP_FR)) {
            return "FR";
        }
        if (productId.equals(PRODUCT_ID_NP_CA)) {
            return "CA";
        }

        if (productId.equals(PRODUCT_ID_NP_MX)) {
            return "MX";
        }
        if (productId.equals(PRODUCT_ID_NP_NORTH_AMERICA)) {
            return COUNTRY_CODE_NORTH_AMERICA;
        }

        return null;
    }

    /**
     * Maps a country code to the product for that country's data.
     *
     * @param countryCode the country code of the product.
     * @return the product type or null if there's no product for the country code.
     */
    public static String getNPStoreProductType(String countryCode) {
        // Matching ignores case here, so "de" gives "tm_data_np_de". GB and IE both give the GB
        // pack, and "NT_AM" gives the North America pack.
        if (countryCode.equalsIgnoreCase("US")) {
            return PRODUCT_ID_NP_US;
        }
        if (countryCode.equalsIgnoreCase("GB") || countryCode.equals("IE")) {
            return PRODUCT_ID_NP_GB;
        }
        if (countryCode.equalsIgnoreCase("DE")) {
            return PRODUCT_ID_NP_DE;
        }
        if (countryCode.equalsIgnoreCase("ES")) {
            return PRODUCT_ID_NP_ES;
        }
        if (countryCode.equalsIgnoreCase("IT")) {
            return PRODUCT_ID_NP_IT;
        }
        if (countryCode.equalsIgnoreCase("FR")) {
            return PRODUCT_ID_NP_FR;
        }
        if (countryCode.equalsIgnoreCase("CA")) {
            return PRODUCT_ID_NP_CA;
        }
        if (countryCode.equalsIgnoreCase("MX")) {
            return PRODUCT_ID_NP_MX;
        }
        if (countryCode.equalsIgnoreCase(COUNTRY_CODE_NORTH_AMERICA)) {
            return PRODUCT_ID_NP_NORTH_AMERICA;
        }

        return null;
    }

    /**
     * @param productId one of IN_APP_PRODUCTS
     * @return the product's title and description string ids, as the add-ons screen names it.
     */
    public static int[] getAddonTexts(String productId) {
        // Looks the id up by position, so ADDON_TEXTS must keep the same order and length as
        // IN_APP_PRODUCTS; for example PRODUCT_ID_NP_US sits at index 2 and gets the usa title and
        // description pair. An id not in the list gives index -1, which throws
        // ArrayIndexOutOfBoundsException.
        return ADDON_TEXTS[IN_APP_PRODUCTS.indexOf(productId)];
    }

    public static String getPrice(String product) {
        // Gives null when no price has ever been stored, when the product is null or empty, or
        // when that product has no entry.
        if (priceMap != null && !TextUtils.isEmpty(product)) {
            return priceMap.get(product);
        }
        return null;
    }

    /**
     * @param productId a product ID
     * @return the pending purchase shared pref key, or null for an unknown product.
     */
    public static String getProductPendingSharedPrefKey(String productId) {
        // The ad-free upgrade builds its key directly, while each data pack goes through the
        // country-code helper. So PRODUCT_ID_NP_FR gives "ProductPurchasePending_DATA_NP_FR", and
        // the North America pack gives "ProductPurchasePending_DATA_NP_NT_AM".
        if (productId.equals(PRODUCT_ID_VER_AD_FREE)) {
            return "ProductPurchasePending_" + VER_AD_FREE_SUFFIX;
        }
        if (productId.equals(PRODUCT_ID_NP_US)) {
            return getNPAddonPendingPrefKey("US");
        }
        if (productId.equals(PRODUCT_ID_NP_GB)) {
            return getNPAddonPendingPrefKey("GB");
        }
        if (productId.equals(PRODUCT_ID_NP_DE)) {
            return getNPAddonPendingPrefKey("DE");
        }
        if (productId.equals(PRODUCT_ID_NP_ES)) {
            return getNPAddonPendingPrefKey("ES");
        }
        if (productId.equals(PRODUCT_ID_NP_IT)) {
            return getNPAddonPendingPrefKey("IT");
        }
        if (productId.equals(PRODUCT_ID_NP_FR)) {
            return getNPAddonPendingPrefKey("FR");
        }
        if (productId.equals(PRODUCT_ID_NP_CA)) {
            return getNPAddonPendingPrefKey("CA");
        }
        if (productId.equals(PRODUCT_ID_NP_MX)) {
            return getNPAddonPendingPrefKey("MX");
        }
        if (productId.equals(PRODUCT_ID_NP_NORTH_AMERICA)) {
            return getNPAddonPendingPrefKey(COUNTRY_CODE_NORTH_AMERICA);
        }

        return null;
    }

    /**
     * @param productId a product ID
     * @return the purchase shared pref key, or null for an unknown product.
     */
    public static String getProductPurchaseSharedPrefKey(String productId) {
        // Mirrors getProductPendingSharedPrefKey with purchase keys, so each product's two keys
        // stay paired. A null id throws NullPointerException on equals.
        if (productId.equals(PRODUCT_ID_VER_AD_FREE)) {
            return "ProductPurchased_" + VER_AD_FREE_SUFFIX;
        }
        if (productId.equals(PRODUCT_ID_NP_US)) {
            return getNPAddonPurchasePrefKey("US");
        }
        if (productId.equals(PRODUCT_ID_NP_GB)) {
            return getNPAddonPurchasePrefKey("GB");
        }
        if (productId.equals(PRODUCT_ID_NP_DE)) {
            return getNPAddonPurchasePrefKey("DE");
        }
        if (productId.equals(PRODUCT_ID_NP_ES)) {
            return getNPAddonPurchasePrefKey("ES");
        }
        if (productId.equals(PRODUCT_ID_NP_IT)) {
            return getNPAddonPurchasePrefKey("IT");
        }
        if (productId.equals(PRODUCT_ID_NP_FR)) {
            return getNPAddonPurchasePrefKey("FR");
        }
        if (productId.equals(PRODUCT_ID_NP_CA)) {
            return getNPAddonPurchasePrefKey("CA");
        }
        if (productId.equals(PRODUCT_ID_NP_MX)) {
            return getNPAddonPurchasePrefKey("MX");
        }
        if (productId.equals(PRODUCT_ID_NP_NORTH_AMERICA)) {
            return getNPAddonPurchasePrefKey(COUNTRY_CODE_NORTH_AMERICA);
        }

        return null;
    }

    /**
     * @param country country code to check
     * @return true if the country is in a NP combo pack.
     */
    public static boolean isCountryInNPComboPack(String country) {
        // Upper-cases with a fixed English locale, so "mx" matches "MX" whatever the device's
        // default locale is.
        return NP_NORTH_AMERICA_COUNTRIES.contains(country.toUpperCase(Locale.ENGLISH));
    }

    /**
     * @param country           country code
     * @param np_countyPurchase product purchased
     * @return true if the product is the North America pack, the country is in it and the pack is purchased
     */
    public static boolean isNPComboPackPurchased(String np_countyPurchase, String country) {
        boolean b = false;
        // Only the North America pack id counts here; a single-country id such as PRODUCT_ID_NP_US
        // gives false even when its own purchase key is set.
        if (np_countyPurchase.equals(PRODUCT_ID_NP_NORTH_AMERICA) &&
                isCountryInNPComboPack(country)) {
            // Reads the flag stored under "ProductPurchased_DATA_NP_NT_AM".
            b = Prefs.getBooleanPref(
                    getProductPurchaseSharedPrefKey(np_countyPurchase));
        }
        return b;
    }

    /**
     * @param np_countryPurchase the product ID for the purchase
     * @param regionCountryCode  the country code corresponding to geo data region
     * @return true if the country has paid-for data.
     */
    public static boolean isNPAddonPurchased(String np_countryPurchase, @NonNull String regionCountryCode) {
        boolean isInNpACombiPack = NpProductCatalog.isCountryInNPComboPack(regionCountryCode);
        boolean isNPAddonEnabled = false;
        // A null product id skips the combo check instead of failing in equals.
        if (np_countryPurchase != null) {
            isNPAddonEnabled = NpProductCatalog.isNPComboPackPurchased(np_countryPurchase, regionCountryCode);
        }
        // The key is built from the region code as passed, case included, so "us" reads
        // "ProductPurchased_DATA_NP_us" rather than the US pack's key.
        boolean isRegionPurchased = Prefs.getBooleanPref(getNPAddonPurchasePrefKey(regionCountryCode));
        // isNPAddonEnabled can only be true when the region is in the combo pack, so this equals
        // isNPAddonEnabled || isRegionPurchased. For example, region "CA" with the North America
        // pack bought and no Canada pack gives true, while "FR" gives true only if its own key is
        // set.
        return (isInNpACombiPack && (isNPAddonEnabled || isRegionPurchased)) || (!isInNpACombiPack && isRegionPurchased);
    }


    /**
     * Creates the map on the first call even when the product is empty. An empty or null product
     * is then dropped, and a repeated product replaces the earlier price.
     */
    public static void updatePrice(String product, String price) {
        if (priceMap == null) {
            priceMap = new HashMap<>();
        }
        if (!TextUtils.isEmpty(product)) {
            priceMap.put(product, price);
        }
    }

}
