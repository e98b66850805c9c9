/*
 * Binds the views of a native ad layout: text and image views for headline, advertiser, price,
 * store and stars, the AdChoicesView, the NativeAdView and the containers and border views around
 * them. bind searches the given root for eighteen children in a fixed order and throws a
 * NullPointerException naming the first one it cannot find. When all are present, it hands them
 * with the root to the private constructor. The root must be a FrameLayout and is stored twice, as
 * the private root and as rootLayout; after bind returns, every public field is non-null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Layout bindings for the native ad.
 */
public final class NativeAdBinding implements ViewBinding {
  /**
   * The FrameLayout passed to bind; rootLayout holds the same reference.
   */
  @NonNull private final FrameLayout rootView;

  @NonNull public final FrameLayout rootLayout;

  @NonNull public final TextView adAdvertiser;

  @NonNull public final LinearLayout adAdvertiserCont;

  @NonNull public final ImageView adAdvertiserLogo;

  @NonNull public final TextView adAttribution;

  @NonNull public final AdChoicesView adChoices;

  @NonNull public final TextView adHeadline;

  @NonNull public final ImageView adIcon;

  @NonNull public final TextView adPrice;

  @NonNull public final LinearLayout adStarsCont;

  @NonNull public final TextView adStarsDesc;

  @NonNull public final ImageView adStarsIv;

  @NonNull public final TextView adStore;

  @NonNull public final FrameLayout adStoreLeftCont;

  @NonNull public final LinearLayout adStoreCont;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull public final View bottomBorderView;

  @NonNull public final LinearLayout mainContLayout;

  @NonNull public final NativeAdView nativeAdView;

  @NonNull public final View topBorderView;

  /**
   * The parameter order differs from the field order (rootLayout comes ninth, adStoreCont before
   * adStoreLeftCont), so the call in bind follows this list, not the field list; a swap between
   * same-typed parameters would still compile.
   */
  private NativeAdBinding(@NonNull FrameLayout rootView, @NonNull TextView adAdvertiser,
      @NonNull LinearLayout adAdvertiserCont, @NonNull ImageView adAdvertiserLogo,
      @NonNull TextView adAttribution, @NonNull AdChoicesView adChoices,
      @NonNull TextView adHeadline, @NonNull ImageView adIcon,
      @NonNull FrameLayout rootLayout, @NonNull TextView adPrice,
      @NonNull LinearLayout adStarsCont, @NonNull TextView adStarsDesc,
      @NonNull ImageView adStarsIv, @NonNull TextView adStore,
      @NonNull LinearLayout adStoreCont, @NonNull FrameLayout adStoreLeftCont,
      @NonNull View bottomBorderView, @NonNull LinearLayout mainContLayout,
      @NonNull NativeAdView nativeAdView, @NonNull View topBorderView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.adAdvertiser = adAdvertiser;
    this.adAdvertiserCont = adAdvertiserCont;
    this.adAdvertiserLogo = adAdvertiserLogo;
    this.adAttribution = adAttribution;
    this.adChoices = adChoices;
    this.adHeadline = adHeadline;
    this.adIcon = adIcon;
    this.adPrice = adPrice;
    this.adStarsCont = adStarsCont;
    this.adStarsDesc = adStarsDesc;
    this.adStarsIv = adStarsIv;
    this.adStore = adStore;
    this.adStoreCont = adStoreCont;
    this.adStoreLeftCont = adStoreLeftCont;
    this.bottomBorderView = bottomBorderView;
    this.mainContLayout = mainContLayout;
    this.nativeAdView = nativeAdView;
    this.topBorderView = topBorderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NativeAdBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the error path after the labeled block can name it.
    int id;
    missingId: {
      id = R.id.ad_advertiser;
      // The lookup's result is cast to the declared type at this assignment; a view that has this
      // id but another class throws ClassCastException here instead of taking the break.
      TextView adAdvertiser = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiser == null) {
        break missingId;
      }

      id = R.id.ad_advertiser_cont;
      LinearLayout adAdvertiserCont = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiserCont == null) {
        break missingId;
      }

      id = R.id.ad_advertiser_logo;
      ImageView adAdvertiserLogo = ViewBindings.findChildViewById(rootView, id);
      if (adAdvertiserLogo == null) {
        break missingId;
      }

      id = R.id.ad_attribution;
      TextView adAttribution = ViewBindings.findChildViewById(rootView, id);
      if (adAttribution == null) {
        break missingId;
      }

      id = R.id.ad_choices;
      AdChoicesView adChoices = ViewBindings.findChildViewById(rootView, id);
      if (adChoices == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView adHeadline = ViewBindings.findChildViewById(rootView, id);
      if (adHeadline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      // The root's own id is unreachable through a child search, which only walks descendants, so
      // the root is cast directly; a root that is not a FrameLayout fails here with
      // ClassCastException after seven lookups passed.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.ad_price;
      TextView adPrice = ViewBindings.findChildViewById(rootView, id);
      if (adPrice == null) {
        break missingId;
      }

      id = R.id.ad_stars_cont;
      LinearLayout adStarsCont = ViewBindings.findChildViewById(rootView, id);
      if (adStarsCont == null) {
        break missingId;
      }

      id = R.id.ad_stars_desc;
      TextView adStarsDesc = ViewBindings.findChildViewById(rootView, id);
      if (adStarsDesc == null) {
        break missingId;
      }

      id = R.id.ad_stars_iv;
      ImageView adStarsIv = ViewBindings.findChildViewById(rootView, id);
      if (adStarsIv == null) {
        break missingId;
      }

      id = R.id.ad_store;
      TextView adStore = ViewBindings.findChildViewById(rootView, id);
      if (adStore == null) {
        break missingId;
      }

      id = R.id.ad_store_cont;
      LinearLayout adStoreCont = ViewBindings.findChildViewById(rootView, id);
      if (adStoreCont == null) {
        break missingId;
      }

      id = R.id.ad_store_left_cont;
      FrameLayout adStoreLeftCont = ViewBindings.findChildViewById(rootView, id);
      if (adStoreLeftCont == null) {
        break missingId;
      }

      id = R.id.bottom_border_view;
      View bottomBorderView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorderView == null) {
        break missingId;
      }

      id = R.id.main_cont_layout;
      LinearLayout mainContLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContLayout == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      // Found as a descendant of the root, not as the root itself, so the NativeAdView sits
      // somewhere inside the FrameLayout.
      NativeAdView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.top_border_view;
      View topBorderView = ViewBindings.findChildViewById(rootView, id);
      if (topBorderView == null) {
        break missingId;
      }

      // The root appears both as the first argument and as rootLayout in the ninth position.
      return new NativeAdBinding((FrameLayout) rootView, adAdvertiser, adAdvertiserCont,
          adAdvertiserLogo, adAttribution, adChoices, adHeadline, adIcon, rootLayout, adPrice,
          adStarsCont, adStarsDesc, adStarsIv, adStore, adStoreCont, adStoreLeftCont, bottomBorderView,
          mainContLayout, nativeAdView, topBorderView);
    }
    // Example: with top_border_view absent and all earlier views present, id is
    // R.id.top_border_view, and the message ends in a name of the form package:id/top_border_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
