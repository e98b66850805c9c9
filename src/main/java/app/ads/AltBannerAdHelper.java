/*
 * Shows a native ad in a bound layout and falls back to a standard banner AdView when no native ad
 * is available. loadAd stores the ad and its name, then checks a purchase preference. It then
 * either fills the native views through populateNativeAd or requests a banner through
 * loadFallbackBanner. The two paths are exclusive, so only one of the native view (with its
 * borders) or the banner is left visible. adName is shared state that prefixes every analytics
 * event, including those logged by the banner listener. destroy releases the stored native ad.
 */
package app.ads;

import app.ui.binding.NativeAdBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.loader.Prefs;

import logging.Logger2;

import app.purchase.NpProductCatalog;
import app.support.AnalyticsLogger;

import java.util.HashMap;
import java.util.Map;

public class AltBannerAdHelper {

    private Context context;
    private NativeAdBinding views;
    /**
     * Last native ad passed to loadAd; kept only so destroy can release it.
     */
    private NativeAd nativeAd;
    private AdView adView;
    /**
     * Prefix for every analytics event name logged here; it stays null until loadAd runs, so any
     * banner callback before that logs a "null_" prefix.
     */
    private String adName;

    /**
     * Registers each bound child view with the native ad view so the SDK can match assets to
     * views, then attaches the banner listener. With null views nothing is wired, and every other
     * method skips its view work.
     */
    public AltBannerAdHelper(Context context2, NativeAdBinding views, AdView adView) {
        context = context2;
        this.views = views;
        this.adView = adView;

        if (this.views != null) {
            this.views.nativeAdView.setAdChoicesView(this.views.adChoices);
            this.views.nativeAdView.setHeadlineView(this.views.adHeadline);
            this.views.nativeAdView.setIconView(this.views.adIcon);
            this.views.nativeAdView.setStoreView(this.views.adStore);
            this.views.nativeAdView.setStarRatingView(this.views.adStarsIv);
            this.views.nativeAdView.setPriceView(this.views.adPrice);
            this.views.nativeAdView.setAdvertiserView(this.views.adAdvertiser);
            this.adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    Logger2.tag("Admob").log("%s Simple Alt Banner Ad load failed with error code: %s, reason: %s, %s, %s", AltBannerAdHelper.this.adName, String.valueOf(adError.getCode()), adError.getResponseInfo(), adError.getMessage(), adError.getCause());
                    // Logs the failure code and message as event parameters, e.g. adName "Home"
                    // gives the event "Home_AltBan_Ad_Load_Fail".
                    Map<String, String> params = new HashMap<>();
                    params.put("errorCode", String.valueOf(adError.getCode()));
                    params.put("reason", adError.getMessage());
                    AnalyticsLogger.logEventWithParams(AltBannerAdHelper.this.adName + "_AltBan_Ad_Load_Fail", params);
                }

                @Override
                public void onAdLoaded() {
                    AnalyticsLogger.logEvent2(AltBannerAdHelper.this.adName + "_AltBan_Ad_Load");
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                }

                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                }


            });
        }
    }

    /**
     * Fills the native views from the ad, then hides the banner and shows the native view. A null
     * ad, or missing views, routes to the banner fallback instead.
     */
    private void populateNativeAd(NativeAd nativeAd2, boolean logAdLoad) {
        if (nativeAd2 != null && this.views != null) {
            this.views.adHeadline.setText(nativeAd2.getHeadline());
            String advertiser = nativeAd2.getAdvertiser();
            Double starRating = nativeAd2.getStarRating();
            String store = nativeAd2.getStore();
            String price = nativeAd2.getPrice();
            NativeAd.Image iconImage = nativeAd2.getIcon();
            // Prefers the icon; otherwise uses the first image as the icon and a second image, if
            // present, as the advertiser logo. With no icon and no images, both views are left as
            // they were.
            if (iconImage != null) {
                Glide.with(this.context).load(iconImage.getUri()).into(this.views.adIcon);
                this.views.adAdvertiserLogo.setVisibility(View.GONE);
            } else if (nativeAd2.getImages().size() > 0) {
                Glide.with(this.context).load(nativeAd2.getImages().get(0).getUri()).into(this.views.adIcon);
                if (nativeAd2.getImages().size() > 1) {
                    Glide.with(this.context).load(nativeAd2.getImages().get(1).getUri()).into(this.views.adAdvertiserLogo);
                    this.views.adAdvertiserLogo.setVisibility(View.VISIBLE);
                } else {
                    this.views.adAdvertiserLogo.setVisibility(View.GONE);
                }
            }

            // Ratings must exceed 2.0 to show. For example, 4.5 shows as "4.5", while 2.0 hides
            // the stars row.
            boolean hasStarRating = starRating != null && starRating.floatValue() > 2.0;
            boolean hasStore = !TextUtils.isEmpty(store);
            boolean hasPrice = !TextUtils.isEmpty(price);
            // The store name shows only when there is no rating to display, so stars take its
            // place.
            boolean hasStoreName = !hasStarRating && hasStore;
            // Reset first, so the store row is shown only by the no-advertiser branch below.
            this.views.adStoreCont.setVisibility(View.INVISIBLE);
            this.views.adAdvertiserCont.setVisibility(advertiser != null ? View.VISIBLE : View.INVISIBLE);
            // An advertiser name takes precedence, so rating, store and price are shown only when
            // it is null.
            if (advertiser != null) {
                this.views.adAdvertiser.setText(advertiser);
            } else {
                this.views.adStoreCont.setVisibility(hasStarRating || hasStore || hasPrice ? View.VISIBLE : View.INVISIBLE);
                this.views.adStoreLeftCont.setVisibility(hasStarRating || hasStore ? View.VISIBLE : View.INVISIBLE);
                this.views.adStarsDesc.setVisibility(hasStarRating ? View.VISIBLE : View.INVISIBLE);
                this.views.adStarsIv.setVisibility(hasStarRating ? View.VISIBLE : View.INVISIBLE);
                this.views.adStarsDesc.setVisibility(hasStarRating ? View.VISIBLE : View.INVISIBLE);
                this.views.adStore.setVisibility(hasStoreName ? View.VISIBLE : View.INVISIBLE);
                this.views.adPrice.setVisibility(hasPrice ? View.VISIBLE : View.INVISIBLE);
                if (hasStarRating) {
                    this.views.adStarsDesc.setText(String.format("%.1f", Float.valueOf(starRating.floatValue())));
                }
                if (hasStoreName) {
                    this.views.adStore.setText(store);
                }
                if (hasPrice) {
                    this.views.adPrice.setText(price);
                }
            }

            // Hides the banner so it is never visible alongside the native ad.
            this.adView.setVisibility(View.GONE);
            this.views.nativeAdView.setVisibility(View.VISIBLE);
            this.views.topBorderView.setVisibility(View.VISIBLE);
            this.views.bottomBorderView.setVisibility(View.VISIBLE);
            // Binding the ad comes after all asset views are registered and filled.
            this.views.nativeAdView.setNativeAd(nativeAd2);
            if (logAdLoad) {
                AnalyticsLogger.logEvent2(this.adName + "_Native_Ad_Load");
            }
        } else {
            loadFallbackBanner();
        }
    }

    /**
     * Hides the native view and its borders, then shows the banner and requests an ad with default
     * options. The result arrives through the listener set in the constructor.
     */
    private void loadFallbackBanner() {
        if (this.views != null) {
            this.views.nativeAdView.setVisibility(View.GONE);
            this.views.topBorderView.setVisibility(View.GONE);
            this.views.bottomBorderView.setVisibility(View.GONE);
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adView.setVisibility(View.VISIBLE);
            this.adView.loadAd(adRequest);
        }
    }

    /**
     * Releases the native ad and drops the context. The views and banner are left as they are.
     */
    public void destroy() {
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
            this.nativeAd = null;
        }
        this.context = null;
    }

    /**
     * Hides both the native view and the banner without releasing anything.
     */
    public void hideAds() {
        if (this.views != null) {
            this.views.nativeAdView.setVisibility(View.GONE);
            this.views.topBorderView.setVisibility(View.GONE);
            this.views.bottomBorderView.setVisibility(View.GONE);
            this.adView.setVisibility(View.GONE);
        }
    }

    public void loadAd(NativeAd nativeAd2, String adName2, boolean logAdLoad) {
        this.nativeAd = nativeAd2;
        this.adName = adName2;
        // Nothing is shown when the stored boolean for this product's purchase key is true. The ad
        // and name are still stored, so destroy can release the ad.
        if (!Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) {
            if (this.nativeAd != null) {
                populateNativeAd(this.nativeAd, logAdLoad);
            } else {
                loadFallbackBanner();
            }
        }
    }
}
