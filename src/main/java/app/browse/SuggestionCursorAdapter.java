/*
 * Renders search suggestions from a Cursor in which each row is one of three kinds: an ad row
 * whose "name" is "ad", a searching placeholder with an _id below -1, or a normal entry with flag,
 * name and an optional visited mark. Ad rows show a native ad when one was supplied through
 * setCursor or setAdCursor, and a banner otherwise. newView and bindView share the ad view fields.
 * registerNativeAdViews points those fields at one row before bindNativeAd fills them, so the two
 * calls must run in that order on the same row.
 */
package app.browse;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.CountryList;

import app.support.AnalyticsLogger;
import app.support.FlagLoader;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.loader.CursorHelper;
import app.loader.Prefs;
import app.purchase.NpProductCatalog;

import converters.ListConverter;
import converters.MapConverter;

import app.support.LocaleHelper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SuggestionCursorAdapter extends CursorAdapter {

    private LayoutInflater inflater;
    /**
     * Chooses the row layout in newView and whether bindView shows the visited mark; only views
     * inflated after a change get the other layout.
     */
    private boolean showVisited;
    /**
     * When set and isCustomList() is true, visited state comes from the row's listStates column
     * for this list's name instead of the visited column.
     */
    private CountryList customList;

    private Context context;

    /**
     * Native ads for the ad row; null or empty means the banner is used instead.
     */
    private List nativeAds;
    private boolean adLoaded;
    NativeAdView nativeAdView;
    AdView bannerAdView;
    TextView adHeadline;
    ImageView adIcon;
    TextView adStore;
    ImageView adStarsIcon;
    TextView adStarsDesc;
    TextView adPrice;
    TextView adAdvertiser;
    ImageView adAdvertiserLogo;
    LinearLayout adStoreCont;
    FrameLayout adStoreLeftCont;
    LinearLayout adStarsCont;
    LinearLayout adAdvertiserCont;

    public SuggestionCursorAdapter(Context context, Cursor c) {
        this(context, c, false);
    }
    public SuggestionCursorAdapter(Context context, Cursor c, boolean showVisited) {
        this(context, c, showVisited, null);
    }
    public SuggestionCursorAdapter(Context context, Cursor c, boolean showVisited, CountryList customList) {
        // The third argument asks CursorAdapter to requery on its own when the cursor's content
        // changes.
        super(context, c, true);
        this.context = context;
        this.showVisited = showVisited;
        this.customList = customList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = inflater.inflate(showVisited ? R.layout.row_country_suggestion_state : R.layout.row_country_suggestion, parent, false);
        // These are instance fields, so they refer to the ad views of the row created or bound most
        // recently; bindNativeAd uses them.
        nativeAdView = view.findViewById(R.id.native_ad_view);
        bannerAdView = view.findViewById(R.id.ad_view);
        // The row kind comes from the cursor position the view is created for. Only ad rows get ad
        // wiring here; every row is filled in bindView.
        final String name = CursorHelper.getStringValue(cursor, "name");
        if (!TextUtils.isEmpty(name) && name.equals("ad")) {
            // if there is a native ad to show, we don't show the banner
            if (!Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) {
                if (nativeAds == null || nativeAds.size() == 0) {
                    // The banner listener is attached only when there are no native ads. A failure
                    // hides this row's banner and clears adLoaded, and a success logs an analytics
                    // event and sets it.
                    bannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                        }
                        @Override
                        public void onAdClosed() {
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            view.findViewById(R.id.ad_view).setVisibility(View.GONE);
                            adLoaded = false;
                        }
                        @Override
                        public void onAdOpened() {
                        }
                        @Override
                        public void onAdLoaded() {
                            AnalyticsLogger.logEvent2("CoSug_Alt_Banner_Ad_Load");
                            adLoaded = true;
                        }
                    });
                }
            }

            registerNativeAdViews(view);
            // The ad content is filled when the row view is created, and native ads again in bindView.
            bindNativeAd(nativeAds);
        }
        return view;
    }

    /**
     * Points the ad view fields at this row's views and tells nativeAdView which child shows each
     * asset. nativeAdView must already refer to this row's native ad view, as newView and bindView
     * arrange just before calling it.
     */
    private void registerNativeAdViews(View view) {
        adHeadline = view.findViewById(R.id.ad_headline);
        adIcon = view.findViewById(R.id.ad_icon);
        adStore = view.findViewById(R.id.ad_store);
        adStarsIcon = view.findViewById(R.id.ad_stars_iv);
        adStarsDesc = view.findViewById(R.id.ad_stars_desc);
        adPrice = view.findViewById(R.id.ad_price);
        adAdvertiser = view.findViewById(R.id.ad_advertiser);
        adAdvertiserLogo = view.findViewById(R.id.ad_advertiser_logo);
        adStoreCont = view.findViewById(R.id.ad_store_cont);
        adStoreLeftCont = view.findViewById(R.id.ad_store_left_cont);
        adStarsCont = view.findViewById(R.id.ad_stars_cont);
        adAdvertiserCont = view.findViewById(R.id.ad_advertiser_cont);
        nativeAdView.setAdChoicesView(view.findViewById(R.id.ad_choices));

        // Set other ad assets.
        nativeAdView.setHeadlineView(adHeadline);
        nativeAdView.setIconView(adIcon);
        nativeAdView.setStoreView(adStore);
        nativeAdView.setStarRatingView(adStarsDesc);
        nativeAdView.setPriceView(adPrice);
        nativeAdView.setAdvertiserView(adAdvertiser);
    }

    /**
     * With ads present, fills the native ad and hides the banner; otherwise it hides the native
     * view, shows the banner and requests one.
     */
    private void bindNativeAd(List nativeAds) {
        if (nativeAds != null && nativeAds.size() > 0) {
            // prefer the second ad when more than one is available
            NativeAd nativeAd = (NativeAd) (nativeAds.size() > 1 ? nativeAds.get(1) : nativeAds.get(0));
            adHeadline.setText(nativeAd.getHeadline());

            String advertiser = nativeAd.getAdvertiser();
            Double starRating = nativeAd.getStarRating();
            String store = nativeAd.getStore();
            String price = nativeAd.getPrice();

            // The icon slot falls back to the first of the ad's images, and a second image, if
            // there is one, goes to the advertiser logo.
            NativeAd.Image icon = nativeAd.getIcon();
            if (icon != null) {
                Glide.with(context)
                        .load(icon.getUri())
                        .into(adIcon);
                adAdvertiserLogo.setVisibility(View.GONE);
            } else if (nativeAd.getImages().size() > 0) {
                Glide.with(context)
                        .load(nativeAd.getImages().get(0).getUri())
                        .into(adIcon);
                if (nativeAd.getImages().size() > 1) {
                    Glide.with(context)
                            .load(nativeAd.getImages().get(1).getUri())
                            .into(adAdvertiserLogo);
                    adAdvertiserLogo.setVisibility(View.VISIBLE);
                } else {
                    adAdvertiserLogo.setVisibility(View.GONE);
                }
            }
            adStoreCont.setVisibility(View.INVISIBLE);
            adAdvertiserCont.setVisibility(advertiser != null ? View.VISIBLE : View.INVISIBLE);
            // Only ratings above 2 are shown: 4.5 appears as "4.5", formatted in the default
            // locale, while 2.0 hides the stars.
            boolean showStars = starRating != null && starRating.floatValue() > 2;
            // the store is only shown when there is no rating to show
            boolean showStore = !showStars && !TextUtils.isEmpty(store);
            boolean hasPrice = !TextUtils.isEmpty(price);
            // An advertiser name takes the line and the store container stays invisible. Otherwise
            // the container appears if rating, store or price is shown; e.g. rating 1.5, an empty
            // store and a price leave only the price visible.
            if (advertiser != null) {
                adAdvertiser.setText(advertiser);
            } else {
                // without an advertiser, show rating, store and price instead
                adStoreCont.setVisibility(showStars || hasPrice || showStore ? View.VISIBLE : View.INVISIBLE);
                adStoreLeftCont.setVisibility(showStars || showStore ? View.VISIBLE : View.INVISIBLE);
                adStarsDesc.setVisibility(showStars ? View.VISIBLE : View.INVISIBLE);
                adStarsIcon.setVisibility(showStars ? View.VISIBLE : View.INVISIBLE);
                adStarsDesc.setVisibility(showStars ? View.VISIBLE : View.INVISIBLE);
                adStore.setVisibility(showStore ? View.VISIBLE : View.INVISIBLE);
                adPrice.setVisibility(hasPrice ? View.VISIBLE : View.INVISIBLE);
                if (showStars) {
                    adStarsDesc.setText(String.format("%.1f", starRating.floatValue()));
                }
                if (showStore) {
                    adStore.setText(store);
                }
                if (hasPrice) {
                    adPrice.setText(price);
                }
            }

            bannerAdView.setVisibility(View.GONE);
            nativeAdView.setVisibility(View.VISIBLE);
            nativeAdView.setNativeAd(nativeAd);
            AnalyticsLogger.logEvent2("CountryMap_Search_Native_Ad_Load");
        } else {
            nativeAdView.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.VISIBLE);
            // adLoaded keeps rebinds from issuing a new banner request once one has loaded. A
            // failed load or a new cursor clears it, so the next bind tries again.
            if (!adLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
            }
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Views are looked up on every bind because a recycled view may have shown any of the
        // three row kinds before.
        View adCont = view.findViewById(R.id.ad_view_cont);
        ImageView flag = view.findViewById(R.id.flag_iv);
        TextView name = view.findViewById(R.id.name_tv);
        ImageView visitedIcon = view.findViewById(R.id.visited_iv);
        AdView bannerAdView = view.findViewById(R.id.ad_view);

        long id = CursorHelper.getLongOrDefault(cursor, "_id", 0);
        String geoNameType = CursorHelper.getStringValue(cursor, "name");
        // A row counts as an ad only while the ad-free purchase flag is unset; with it set, the
        // row falls through to the checks below.
        if (!TextUtils.isEmpty(geoNameType) && geoNameType.equals("ad") &&
                     // check in-app purchase
                !Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) {
            // clear the content of the View quickly
            flag.setImageDrawable(null);
            name.setText("");
            visitedIcon.setImageDrawable(null);

            flag.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            visitedIcon.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.GONE);
            // adCont holds the native ad and is shown only when native ads exist, and the banner
            // shows in the opposite case. With native ads the shared fields are pointed at this
            // row before binding, since they may still refer to whichever row newView handled
            // last.
            adCont.setVisibility(nativeAds == null || nativeAds.size() == 0 ? View.GONE : View.VISIBLE);
            bannerAdView.setVisibility(nativeAds == null || nativeAds.size() == 0 ? View.VISIBLE : View.GONE);
            if (nativeAds != null && nativeAds.size() > 0) {
                nativeAdView = view.findViewById(R.id.native_ad_view);
                this.bannerAdView = bannerAdView;
                registerNativeAdViews(view);
                bindNativeAd(nativeAds);
            }
            return;
        }
        // Placeholder rows carry an _id below -1 and a map type as name; e.g. _id -2 with
        // "_citymap_" shows the searching-city text beside the search-map icon. An unrecognised
        // type gives an empty message.
        if (id < -1 && !TextUtils.isEmpty(geoNameType)) {
            // clear the content of the View quickly
            flag.setImageDrawable(null);

            visitedIcon.setImageResource(R.drawable.ic_search_map_grey_24dp);
            String message = "";
            if (geoNameType.equals("_citymap_")) {
                message = context.getString(R.string.searching_city);
            } else if (geoNameType.equals("_placesmap_")) {
                message = context.getString(R.string.searching_place);
            } else if (geoNameType.equals("_statesmap_")) {
                message = context.getString(R.string.searching_state);
            } else if (geoNameType.equals("_continentmap_")) {
                message = context.getString(R.string.searching_continent);
            }
            name.setText(message);
            visitedIcon.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            flag.setVisibility(View.GONE);
            adCont.setVisibility(View.GONE);
            bannerAdView.setVisibility(View.GONE);
            return;
        }
        adCont.setVisibility(View.GONE); // in case cursor set again
        bannerAdView.setVisibility(View.GONE);
        // Flag and name are made visible again because the ad and placeholder branches hide them.
        flag.setVisibility(View.VISIBLE);
        name.setVisibility(View.VISIBLE);

        String code = CursorHelper.getStringValue(cursor, "code");
        String link = CursorHelper.getStringValue(cursor, "flag");
        if (showVisited) {
            int visited;
            // For a custom list, listStates holds a per-list map. An entry mapping this list's
            // name to true marks the row visited, while a missing entry, false or an empty column
            // counts as not visited.
            if (customList != null && customList.isCustomList()) {
                String listStatesStr = CursorHelper.getStringValue(cursor, "listStates");
                if (!TextUtils.isEmpty(listStatesStr)) {
                    Map<String, Boolean> listStates = ListConverter.toMap(listStatesStr);
                    Boolean value = listStates != null ? listStates.get(customList.getName()) : null;
                    visited = (value != null && value.booleanValue()) ? 1 : 0;
                } else {
                    visited = 0;
                }
            } else {
                // Any visited value above 0 shows the done icon.
                visited = CursorHelper.getInt(cursor, "visited");
            }
            visitedIcon.setVisibility(View.VISIBLE);
            visitedIcon.setImageResource(visited > 0 ? R.drawable.ic_done_24dp : R.drawable.ic_not_done_32dp);
        } else {
            visitedIcon.setVisibility(View.GONE);
        }

        // get the name to use
        String deviceLangCode = Locale.getDefault().getLanguage();
        // The name column is the fallback. A translation replaces it only when the device language
        // is not English, is in LocaleHelper.supportedLanguages and has a non-empty entry in the
        // translations column, e.g. a French device uses the "fr" entry. The text "null" in that
        // column counts as no translations.
        String nameStr = geoNameType != null ? geoNameType : "";
        if (!deviceLangCode.equals(new Locale("en").getLanguage())
                && LocaleHelper.supportedLanguages.contains(deviceLangCode)) {
            String translatedStr = CursorHelper.getStringValue(cursor, "translations");
            if (!TextUtils.isEmpty(translatedStr) && !translatedStr.equals("null")) {
                Map<String, String> translations = MapConverter.toMap(translatedStr);
                if (translations != null && translations.size() > 0) {
                    String translatedName = translations.get(deviceLangCode);
                    if (!TextUtils.isEmpty(translatedName)) {
                        nameStr = translatedName;
                    }
                }
            }
        }
        name.setText(nameStr);

        if (!TextUtils.isEmpty(code)) {
            FlagLoader.loadFlag(context, flag, code, link);
        }
    }

    /**
     * Switches to a cursor with at most one native ad. The visited mark and custom list are turned
     * off, and adLoaded is reset so a banner may be requested again. changeCursor closes the
     * previous cursor.
     */
    public void setAdCursor(final Cursor newCursor, NativeAd adView) {
        showVisited = false;
        customList = null;
        adLoaded = false;
        nativeAds = adView != null ? Collections.singletonList(adView) : null;
        changeCursor(newCursor);
    }

    /**
     * Like setAdCursor, but the visited mode, custom list and full ad list come from the caller; a
     * null or empty nativeAds makes ad rows use the banner.
     */
    public void setCursor(final Cursor newCursor, boolean showVisited, CountryList customList, List nativeAds) {
        this.showVisited = showVisited;
        this.customList = customList;
        adLoaded = false;
        this.nativeAds = nativeAds;
        changeCursor(newCursor);
    }

}
