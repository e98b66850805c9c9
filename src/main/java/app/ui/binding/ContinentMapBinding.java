/*
 * Binds the views of the fragment_continent_map layout to typed fields, either through inflate,
 * which delegates to bind, or by calling bind on an existing root. bind checks each required child
 * in a fixed order and throws an exception naming the first absent id. One guideline is looked up
 * without a check and may be null. The ad_view_cont child is wrapped in a nested binding, and the
 * root is exposed both through getRoot and as contentRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.google.android.gms.ads.AdView;

public final class ContinentMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBottomCont;

  @NonNull
  public final AdView adView;

  /**
   * Stores a nested binding built in bind from the ad_view_cont child, rather than the child view
   * itself.
   */
  @NonNull
  public final NativeAdItemBinding adViewCont;

  @NonNull
  public final ExpandableListView contentLv;

  /**
   * The same object as the root, taken by cast in bind rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  /**
   * Null when the inflated layout has no progress_guideline. Callers must check it before use,
   * unlike every other field here.
   */
  @Nullable
  public final Guideline progressGuideline;

  @NonNull
  public final Button retryBtn;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final Spinner subContinentSpin;

  @NonNull
  public final RelativeLayout topContentCont;

  @NonNull
  public final WebView webViewContainer;

  @NonNull
  public final ProgressBar webViewProgressBar;

  private ContinentMapBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adBottomCont, @NonNull AdView adView,
      @NonNull NativeAdItemBinding adViewCont, @NonNull ExpandableListView contentLv,
      @NonNull ConstraintLayout contentRoot, @Nullable Guideline progressGuideline,
      @NonNull Button retryBtn, @NonNull TextView statusTv, @NonNull Spinner subContinentSpin,
      @NonNull RelativeLayout topContentCont, @NonNull WebView webViewContainer,
      @NonNull ProgressBar webViewProgressBar) {
    this.rootView = rootView;
    this.adBottomCont = adBottomCont;
    this.adView = adView;
    this.adViewCont = adViewCont;
    this.contentLv = contentLv;
    this.contentRoot = contentRoot;
    this.progressGuideline = progressGuideline;
    this.retryBtn = retryBtn;
    this.statusTv = statusTv;
    this.subContinentSpin = subContinentSpin;
    this.topContentCont = topContentCont;
    this.webViewContainer = webViewContainer;
    this.webViewProgressBar = webViewProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_continent_map and binds it. parent must be non-null when attachToParent is
   * true, because it is then added to directly.
   */
  @NonNull
  public static ContinentMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is turned off so that the inflated root, not parent, is returned and bound.
    View root = inflater.inflate(R.layout.fragment_continent_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * On success, every required field is non-null. A missing required child stops the lookups at
   * that point and throws with its resource name, so later children are never searched.
   */
  @NonNull
  public static ContinentMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Only a break reaches the code after this block, because a full pass returns from inside it.
    missingId: {
      id = R.id.ad_bottom_cont;
      FrameLayout adBottomCont = ViewBindings.findChildViewById(rootView, id);
      if (adBottomCont == null) {
        break missingId;
      }

      id = R.id.ad_view;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.ad_view_cont;
      View adViewCont = ViewBindings.findChildViewById(rootView, id);
      if (adViewCont == null) {
        break missingId;
      }
      NativeAdItemBinding binding_adViewCont = NativeAdItemBinding.bind(adViewCont);

      id = R.id.content_lv;
      ExpandableListView contentLv = ViewBindings.findChildViewById(rootView, id);
      if (contentLv == null) {
        break missingId;
      }

      // findChildViewById searches only descendants, so the root is cast here instead. A root that
      // is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      // Optional view: not present in every layout variant
      Guideline progressGuideline = ViewBindings.findChildViewById(rootView,
          R.id.progress_guideline);

      // The optional guideline lookup does not set id, so id still holds content_lv at this point.
      // It is reassigned before each required lookup, which keeps the error message accurate.
      id = R.id.retry_btn;
      Button retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      id = R.id.status_tv;
      TextView statusTv = ViewBindings.findChildViewById(rootView, id);
      if (statusTv == null) {
        break missingId;
      }

      id = R.id.sub_continent_spin;
      Spinner subContinentSpin = ViewBindings.findChildViewById(rootView, id);
      if (subContinentSpin == null) {
        break missingId;
      }

      id = R.id.top_content_cont;
      RelativeLayout topContentCont = ViewBindings.findChildViewById(rootView, id);
      if (topContentCont == null) {
        break missingId;
      }

      id = R.id.web_view_container;
      WebView webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.web_view_progress_bar;
      ProgressBar webViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webViewProgressBar == null) {
        break missingId;
      }

      // Every required view was found. The root is cast again for the private field, so
      // contentRoot and getRoot return the same object.
      return new ContinentMapBinding((ConstraintLayout) rootView, adBottomCont, adView,
          binding_adViewCont, contentLv, contentRoot, progressGuideline, retryBtn, statusTv,
          subContinentSpin, topContentCont, webViewContainer, webViewProgressBar);
    }
    // Converts the id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
