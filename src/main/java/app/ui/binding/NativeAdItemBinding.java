/*
 * Holds typed references to the views of a native ad list item whose root is a LinearLayout, so
 * callers can fill in ad fields without looking views up again. The static bind method is the only
 * way to build an instance. It looks up each required child by resource id and then passes them
 * all to the private constructor. Callers obtain the item view first and call bind on it. The
 * fields are final, so a binding stays tied to the view it was built from.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class NativeAdItemBinding implements ViewBinding {
  /**
   * Same object as contentRoot. It is kept private and returned through getRoot, which narrows the
   * ViewBinding root type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView advertiser;

  @NonNull
  public final LinearLayout advertiserContainer;

  @NonNull
  public final ImageView advertiserLogo;

  @NonNull
  public final TextView attribution;

  @NonNull
  public final TextView body;

  @NonNull
  public final Button callToAction;

  /**
   * AdChoicesView from the mobile ads library, required like every other child, so a layout
   * without it cannot be bound.
   */
  @NonNull
  public final AdChoicesView adChoices;

  @NonNull
  public final TextView headline;

  @NonNull
  public final ImageView icon;

  /**
   * Not looked up by id: bind assigns the root view itself here, so this field and getRoot()
   * always return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout contentRoot;

  @NonNull
  public final TextView price;

  @NonNull
  public final RatingBar stars;

  @NonNull
  public final TextView store;

  @NonNull
  public final LinearLayout storeContainer;

  @NonNull
  public final FrameLayout storeLeftContainer;

  @NonNull
  public final LinearLayout removeAdContainer;

  @NonNull
  public final ImageView removeAdIcon;

  @NonNull
  public final TextView removeAdText;

  /**
   * Resolved by id from the root like the other children rather than taken from the root itself,
   * so the root LinearLayout and this ad view are separate objects.
   */
  @NonNull
  public final NativeAdView worldAdView;

  /**
   * Private, so instances come only from bind, which has already checked that every view argument
   * is non-null.
   */
  private NativeAdItemBinding(@NonNull LinearLayout rootView, @NonNull TextView advertiser,
      @NonNull LinearLayout advertiserContainer, @NonNull ImageView advertiserLogo,
      @NonNull TextView attribution, @NonNull TextView body, @NonNull Button callToAction,
      @NonNull AdChoicesView adChoices, @NonNull TextView headline, @NonNull ImageView icon,
      @NonNull LinearLayout contentRoot, @NonNull TextView price, @NonNull RatingBar stars,
      @NonNull TextView store, @NonNull LinearLayout storeContainer,
      @NonNull FrameLayout storeLeftContainer, @NonNull LinearLayout removeAdContainer,
      @NonNull ImageView removeAdIcon, @NonNull TextView removeAdText,
      @NonNull NativeAdView worldAdView) {
    this.rootView = rootView;
    this.advertiser = advertiser;
    this.advertiserContainer = advertiserContainer;
    this.advertiserLogo = advertiserLogo;
    this.attribution = attribution;
    this.body = body;
    this.callToAction = callToAction;
    this.adChoices = adChoices;
    this.headline = headline;
    this.icon = icon;
    this.contentRoot = contentRoot;
    this.price = price;
    this.stars = stars;
    this.store = store;
    this.storeContainer = storeContainer;
    this.storeLeftContainer = storeLeftContainer;
    this.removeAdContainer = removeAdContainer;
    this.removeAdIcon = removeAdIcon;
    this.removeAdText = removeAdText;
    this.worldAdView = worldAdView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Searches for the required views in a fixed order, and the first missing one ends the search,
   * so the exception names only that id even when several are absent. For example, if ad_body and
   * ad_price are both missing, the block is left at ad_body and the message names ad_body.
   */
  @NonNull
  public static NativeAdItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path after the labeled block knows
    // which view was not found.
    int id;
    // Each break missingId skips the return and falls through to the error path. Completing the
    // block normally is impossible because it ends in a return.
    missingId: {
      id = R.id.ad_advertiser;
      TextView advertiser = ViewBindings.findChildViewById(rootView, id);
      if (advertiser == null) {
        break missingId;
      }

      id = R.id.ad_advertiser_cont;
      LinearLayout advertiserContainer = ViewBindings.findChildViewById(rootView, id);
      if (advertiserContainer == null) {
        break missingId;
      }

      id = R.id.ad_advertiser_logo;
      ImageView advertiserLogo = ViewBindings.findChildViewById(rootView, id);
      if (advertiserLogo == null) {
        break missingId;
      }

      id = R.id.ad_attribution;
      TextView attribution = ViewBindings.findChildViewById(rootView, id);
      if (attribution == null) {
        break missingId;
      }

      id = R.id.ad_body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.ad_call_to_action;
      Button callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.ad_choices;
      AdChoicesView adChoices = ViewBindings.findChildViewById(rootView, id);
      if (adChoices == null) {
        break missingId;
      }

      id = R.id.ad_headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.ad_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast sits after the first nine lookups. A root that is not a LinearLayout but lacks
      // one of those earlier ids fails with the missing-view exception, while one that has them
      // all fails here with ClassCastException.
      LinearLayout contentRoot = (LinearLayout) rootView;

      id = R.id.ad_price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.ad_stars;
      RatingBar stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.ad_store;
      TextView store = ViewBindings.findChildViewById(rootView, id);
      if (store == null) {
        break missingId;
      }

      id = R.id.ad_store_cont;
      LinearLayout storeContainer = ViewBindings.findChildViewById(rootView, id);
      if (storeContainer == null) {
        break missingId;
      }

      id = R.id.ad_store_left_cont;
      FrameLayout storeLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (storeLeftContainer == null) {
        break missingId;
      }

      id = R.id.remove_ad_cont;
      LinearLayout removeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeAdContainer == null) {
        break missingId;
      }

      id = R.id.remove_ad_iv;
      ImageView removeAdIcon = ViewBindings.findChildViewById(rootView, id);
      if (removeAdIcon == null) {
        break missingId;
      }

      id = R.id.remove_ad_tv;
      TextView removeAdText = ViewBindings.findChildViewById(rootView, id);
      if (removeAdText == null) {
        break missingId;
      }

      id = R.id.world_ad_view;
      NativeAdView worldAdView = ViewBindings.findChildViewById(rootView, id);
      if (worldAdView == null) {
        break missingId;
      }

      // The root is cast again for the rootView argument, so rootView and contentRoot receive the
      // same object.
      return new NativeAdItemBinding((LinearLayout) rootView, advertiser, advertiserContainer,
          advertiserLogo, attribution, body, callToAction, adChoices, headline, icon, contentRoot,
          price, stars, store, storeContainer, storeLeftContainer, removeAdContainer, removeAdIcon,
          removeAdText, worldAdView);
    }
    // Converts the numeric id into its full resource name, so the message names the view instead
    // of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException because a missing view would otherwise break the @NonNull
    // contract of the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
