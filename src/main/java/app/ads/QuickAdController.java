/*
 * Shows native ads in a bound ad view, rotates through several loaded ads on a timer and falls
 * back to a banner when none load. requestNativeAdsFull sets the count, interval and tag and
 * starts an AdLoader. Each loaded ad is collected in the ads list, and once the loader stops
 * loading the first one is bound. bindAd fills the asset views, hides the banner and starts a
 * single rotation timer when more than one ad was requested and loaded; rotateAd then steps
 * through the list. An owned ad-free product stops binding, and destroyAds disposes the timer,
 * destroys every ad and nulls the list.
 */
package app.ads;

import io.reactivex.disposables.CompositeDisposable;

import app.purchase.NpProductCatalog;
import app.loader.Prefs;
import app.support.AnalyticsLogger;
import app.ui.binding.NativeAdItemBinding;

import logging.Logger2;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class QuickAdController {

    private final Activity activity;
    private NativeAdItemBinding binding;
    /**
     * Native ads in arrival order. destroyAds sets this to null, after which onNativeAdLoaded and
     * rotateAd do nothing.
     */
    private List<NativeAd> ads;
    private String adTag;
    /**
     * The ad currently bound; rotateAd finds it in ads to choose the next one.
     */
    private NativeAd nativeAd;
    /**
     * Requested ad count; together with ads.size() it decides whether bindAd starts the rotation
     * timer.
     */
    private int adCount;
    /**
     * Seconds between rotations, used as both the initial delay and the period.
     */
    private int refreshInterval;
    private AdView bannerView;
    private View.OnClickListener removeAdsListener;
    private AdLoader adLoader;
    /**
     * Created once by bindAd. fallbackToBanner and destroyAds dispose it but leave it non-null, so
     * bindAd never starts another timer afterwards.
     */
    private CompositeDisposable refreshTimer;
    /**
     * Read from remote config using the constructor's tag plus "_QuickAdView"; controls whether
     * the remove-ads strip is shown.
     */
    boolean quickAdEnabled = false;
    boolean darkBackground = false;

    /**
     * Registers every asset view with the native ad view before any ad is bound, so setNativeAd
     * later knows where each asset lives. The adTag argument is used only for the remote config
     * key and the banner listener; the adTag field is set later by requestNativeAdsFull.
     */
    public QuickAdController(Activity activity, NativeAdItemBinding binding,
                             AdView bannerView, String adTag, View.OnClickListener removeAdsListener) {
        this.activity = activity;
        this.binding = binding;
        this.bannerView = bannerView;
        this.removeAdsListener = removeAdsListener;
        this.ads = new ArrayList<>();
        this.quickAdEnabled = FirebaseRemoteConfig.getInstance().getBoolean(adTag+"_QuickAdView");
        this.darkBackground = FirebaseRemoteConfig.getInstance().getBoolean("QuickAdView_Dark_Bg");
        binding.worldAdView.setAdChoicesView(binding.adChoices);
        binding.worldAdView.setHeadlineView(binding.headline);
        binding.worldAdView.setBodyView(binding.body);
        binding.worldAdView.setCallToActionView(binding.callToAction);
        binding.worldAdView.setIconView(binding.icon);
        binding.worldAdView.setStoreView(binding.store);
        binding.worldAdView.setStarRatingView(binding.stars);
        binding.worldAdView.setPriceView(binding.price);
        binding.worldAdView.setAdvertiserView(binding.advertiser);

        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // adTag here is the constructor argument, which shadows the field inside this
                // listener.
                Logger2.tag("Admob").warn("%s Banner Ad load failed with error code: %s, reason: %s, %s ==> total ads available: %d",
                        adTag, String.valueOf(adError.getCode()), adError.getResponseInfo(), adError.getMessage(), ads == null ? 0 : ads.size());
                Map<String, String> params = new HashMap<>();
                params.put("errorCode", String.valueOf(adError.getCode()));
                params.put("reason", adError.getMessage());
                AnalyticsLogger.logEventWithParams(adTag + "_Alt_Banner_Ad_Load_Fail", params);
            }

            @Override
            public void onAdLoaded() {
                AnalyticsLogger.logEvent2(adTag + "_Alt_Banner_Ad_Load");
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * False for a null, destroyed or finishing activity; callers check it before touching views or
     * starting image loads.
     */
    public static boolean isActivityAlive(final Activity activity) {
        return !(activity == null || activity.isDestroyed() || activity.isFinishing());
    }

    /**
     * Ads that arrive while the loader is still busy are only stored. Once loading has ended, the
     * first ad in the list is bound; with a single ad, that is the one just added.
     */
    private void onNativeAdLoaded(NativeAd ad) {
        if (ads != null) {
            ads.add(ad);
            if (!adLoader.isLoading()) {
                nativeAd = ads.size() > 1 ? ads.get(0) : ad;
                bindAd(nativeAd);
            }
        }
    }

    /**
     * Timer callback; the tick value is unused, and nothing happens until the app has started
     * activities. It steps to the next ad and wraps at the end: with 3 ads and the current one at
     * index 2, the index becomes 0, and from index 0 it becomes 1. If the current ad is no longer
     * in the list, indexOf gives -1 and rotation restarts at 0.
     */
    private void rotateAd(Long tick) {
        if (TravelMapperApp.hasStartedActivities()) {
            // A purchase made while ads are rotating tears everything down on the next tick.
            if (Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) {
                destroyAds();
                return;
            }
            if (!isActivityAlive(activity) || nativeAd == null) {
                return;
            }
            if (ads == null || ads.size() <= 1) {
                return;
            }
            int index = ads.indexOf(nativeAd);
            index = index < ads.size() - 1 ? index + 1 : 0;
            nativeAd = ads.get(index);
            bindAd(nativeAd);
        }
    }

    private void logRefreshError(Throwable throwable) {
        Logger2.tag("Admob").error(throwable, "Failed to refresh %s native ads inside observable - total available: %d",
                adTag, ads == null ? 0 : ads.size());
    }

    /**
     * Hides the native view so that only the banner shows; it reaches the UI thread through
     * fallbackToBanner.
     */
    private void loadBannerAd() {
        binding.worldAdView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        updateRemoveAdsView();
        bannerView.setVisibility(View.VISIBLE);
        bannerView.loadAd(adRequest);
    }

    /**
     * Makes no changes when the ad-free product is owned. A null ad means nothing loaded and
     * switches to the banner.
     */
    private void bindAd(NativeAd nativeAd) {
        if (Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free"))) {
            return;
        }
        if (nativeAd == null) {
            fallbackToBanner();
            return;
        }
        binding.headline.setText(nativeAd.getHeadline());
        binding.callToAction.setText(nativeAd.getCallToAction());
        String advertiser = nativeAd.getAdvertiser();
        Double starRating = nativeAd.getStarRating();
        String store = nativeAd.getStore();
        String price = nativeAd.getPrice();
        NativeAd.Image adIcon = nativeAd.getIcon();
        String adBody = nativeAd.getBody();
        // A missing body keeps its space as INVISIBLE, so the layout does not shift.
        if (adBody != null) {
            binding.body.setText(nativeAd.getBody());
            binding.body.setVisibility(View.VISIBLE);
        } else {
            binding.body.setVisibility(View.INVISIBLE);
        }

        // Image choice goes in this order: the icon if present; otherwise the first image as the
        // icon and a second image, if any, as the advertiser logo; with neither, the icon is
        // hidden. The liveness check keeps Glide from loading into a dead activity.
        if (adIcon != null && isActivityAlive(activity)) {
            binding.icon.setVisibility(View.VISIBLE);
            binding.advertiserLogo.setVisibility(View.GONE);
            Glide.with(activity)
                    .load(adIcon.getUri())
                    .into(binding.icon);
        } else if (nativeAd.getImages().size() > 0 && isActivityAlive(activity)) {
            binding.icon.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(nativeAd.getImages().get(0).getUri())
                    .into(binding.icon);
            if (nativeAd.getImages().size() > 1) {
                Glide.with(activity)
                        .load(nativeAd.getImages().get(1).getUri())
                        .into(binding.advertiserLogo);
                binding.advertiserLogo.setVisibility(View.VISIBLE);
            } else {
                binding.advertiserLogo.setVisibility(View.GONE);
            }
        } else {
            binding.icon.setVisibility(View.INVISIBLE);
        }
        // The advertiser text and the store row share the same space: when there is an advertiser,
        // the store row stays hidden.
        binding.storeContainer.setVisibility(View.INVISIBLE);
        binding.advertiserContainer.setVisibility(advertiser != null ? View.VISIBLE : View.INVISIBLE);
        if (advertiser != null) {
            binding.advertiser.setText(advertiser);
        } else {
            // Without an advertiser, stars show only for ratings above 2.0, the store name only
            // when stars are not shown, and the price on its own terms. Example: rating 4.5 with a
            // store and a price shows stars and price and hides the store. Rating 1.5 with a store
            // and no price shows the store and hides the price.
            boolean hasStarRating = starRating != null && starRating.floatValue() > 2.0;
            boolean hasStore = !TextUtils.isEmpty(store);
            boolean hasPrice = !TextUtils.isEmpty(price);
            boolean showStoreView = !hasStarRating && hasStore;
            binding.storeContainer.setVisibility(!hasStarRating && !hasStore && !hasPrice ? View.INVISIBLE : View.VISIBLE);
            binding.storeLeftContainer.setVisibility(!hasStarRating && !hasStore ? View.INVISIBLE : View.VISIBLE);
            binding.stars.setVisibility(hasStarRating ? View.VISIBLE : View.INVISIBLE);
            binding.store.setVisibility(showStoreView ? View.VISIBLE : View.INVISIBLE);
            binding.price.setVisibility(hasPrice ? View.VISIBLE : View.INVISIBLE);

            if (hasStarRating) {
                binding.stars.setRating(starRating.floatValue());
            }
            if (showStoreView) {
                binding.store.setText(store);
            }
            if (hasPrice) {
                binding.price.setText(price);
            }
        }

        // The views are filled before setNativeAd so the ad view receives completed assets, and
        // the banner is hidden once a native ad is shown.
        updateRemoveAdsView();
        bannerView.setVisibility(View.GONE);
        binding.worldAdView.setVisibility(View.VISIBLE);
        binding.worldAdView.setNativeAd(nativeAd);

        // Logged on every bind, including each rotation.
        AnalyticsLogger.logEvent2(adTag + "_Native_Ad_Load");
        // Starts one repeating timer delivered on the main thread; errors go to logRefreshError
        // instead of being thrown.
        if (refreshTimer == null && adCount > 1 && ads.size() > 1) {
            refreshTimer = new CompositeDisposable();
            refreshTimer.add(Observable.interval(refreshInterval, refreshInterval, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::rotateAd, this::logRefreshError));
        }
    }

    /**
     * Disposes the rotation timer before switching, then posts loadBannerAd to the UI thread so
     * callers need not be on it.
     */
    private void fallbackToBanner() {
        if (refreshTimer != null) {
            refreshTimer.clear();
            refreshTimer.dispose();
        }
        activity.runOnUiThread(this::loadBannerAd);
    }

    /**
     * Skips when the activity is gone or there is no binding. Shows the remove-ads strip only when
     * the remote flag is on, and picks colors and icon from the dark-background flag.
     */
    private void updateRemoveAdsView() {
        if (!isActivityAlive(activity) || binding == null) {
            return;
        }
        binding.removeAdContainer.setVisibility(quickAdEnabled ? View.VISIBLE : View.GONE);
        binding.removeAdContainer.setBackgroundColor(ContextCompat.getColor(activity, darkBackground ? R.color.black_semi_transparent : R.color.transparent));
        binding.removeAdText.setText(activity.getString(R.string.remove_ads).trim());
        binding.removeAdText.setTextColor(ContextCompat.getColor(activity, darkBackground ? R.color.flag_bg : R.color.black));
        binding.removeAdIcon.setImageResource(darkBackground ? R.drawable.ic_noads_white_12dp : R.drawable.ic_noads_12dp);
        if (removeAdsListener != null) {
            binding.removeAdContainer.setOnClickListener(removeAdsListener);
        }
    }

    /**
     * Disposes the timer, destroys each loaded ad and sets ads to null, after which getAds returns
     * null and newly loaded ads are ignored. A second call finds ads null and only logs.
     */
    public void destroyAds() {
        if (refreshTimer != null) {
            refreshTimer.clear();
            refreshTimer.dispose();
        }
        Logger2.tag("Admob").debug("Destroying %s native ads - schedule task: %s, total available: %d", adTag, refreshTimer != null ? refreshTimer.isDisposed() : null, ads == null ? 0 : ads.size());
        if (ads != null && ads.size() > 0) {
            for (NativeAd ad : ads) {
                ad.destroy();
            }
        }
        ads = null;

    }

    /**
     * Returns the live list itself, or null after destroyAds.
     */
    public List<NativeAd> getAds() {
        return ads;
    }

    /**
     * Stores the count, interval and tag used by later binds and logs, then starts loading: one ad
     * via loadAd when adCount is 1 or less, otherwise loadAds for adCount ads.
     */
    public void requestNativeAdsFull(String adUnitId, int adCount, int refreshInterval, String tag) {
        Logger2.tag("Admob").debug("Request load of " + adCount + " ads - " + tag);
        this.adCount = adCount;
        this.refreshInterval = refreshInterval;
        this.adTag = tag;
        AdRequest request = new AdRequest.Builder().build();
        adLoader = new AdLoader.Builder(activity, adUnitId)
                .forNativeAd(this::onNativeAdLoaded)
                .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Logger2.tag("Admob").warn("%s Native Ad load failed with error code: %s, reason: %s, %s, %s ==> total ads available: %d",
                                    tag, String.valueOf(adError.getCode()), adError.getResponseInfo(), adError.getMessage(), adError.getCause(),
                                    ads == null ? 0 : ads.size());
                            Map<String, String> params = new HashMap<>();
                            params.put("errorCode", String.valueOf(adError.getCode()));
                            params.put("reason", adError.getMessage());
                            AnalyticsLogger.logTrackedEventWithParams(tag + "_Native_Ad_Load_Fail", params);
                            // A failure binds only once the loader has stopped. With some ads
                            // loaded, the first one is shown; with none, bindAd(null) falls back
                            // to the banner.
                            if (ads != null && ads.size() > 0 && !adLoader.isLoading()) {
                                nativeAd = ads.get(0);
                                Logger2.tag("Admob").debug("Last native ad failed to load, finished loading %s with native ads available total: %d", tag, ads.size());
                                bindAd(nativeAd);
                            } else if (!adLoader.isLoading()) {
                                bindAd(null);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                        }
                })
                .build();

        if (adCount <= 1) {
            adLoader.loadAd(request);
        } else {
            adLoader.loadAds(request, adCount);
        }
    }

    /**
     * Same as requestNativeAdsFull with a 30-second rotation interval.
     */
    public void requestNativeAds(String adUnitId, int adCount, String tag) {
        requestNativeAdsFull(adUnitId, adCount, 30, tag);
    }

}
