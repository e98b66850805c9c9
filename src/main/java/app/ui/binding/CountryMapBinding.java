/*
 * Binds the views of the fragment_country_map layout to typed fields, either via inflate, which
 * delegates to bind, or by calling bind on an already inflated root. bind finds each required
 * child under the root in a fixed order and throws an exception naming the first absent id.
 * progress_guideline alone is optional and may be stored as null. adBottomCont is typed as a
 * LinearLayout here, and ad_view_cont is wrapped in a nested binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.google.android.gms.ads.AdView;

public final class CountryMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LinearLayout. findChildViewById returns a generic type, so if the layout declares
   * ad_bottom_cont as another type, the mismatch surfaces as a ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final LinearLayout adBottomCont;

  @NonNull
  public final AdView adView;

  /**
   * Stores a nested binding built from the ad_view_cont child, rather than the child view itself.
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
   * Null whenever the inflated layout lacks progress_guideline, so callers must check it before
   * use.
   */
  @Nullable
  public final Guideline progressGuideline;

  @NonNull
  public final Button retryBtn;

  @NonNull
  public final TextView statusTv;

  @NonNull
  public final RelativeLayout topContentCont;

  @NonNull
  public final WebView webViewContainer;

  @NonNull
  public final ProgressBar webViewProgressBar;

  private CountryMapBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adBottomCont,
      @NonNull AdView adView, @NonNull NativeAdItemBinding adViewCont,
      @NonNull ExpandableListView contentLv, @NonNull ConstraintLayout contentRoot,
      @Nullable Guideline progressGuideline, @NonNull Button retryBtn, @NonNull TextView statusTv,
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
   * Inflates fragment_country_map without attaching it, so that the inflated root rather than
   * parent is bound. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static CountryMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_country_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns only when every required child is present. The first missing one ends the lookups and
   * triggers an exception naming its resource.
   */
  @NonNull
  public static CountryMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Leaving this labelled block by break is the only path to the throw below.
    missingId: {
      id = R.id.ad_bottom_cont;
      LinearLayout adBottomCont = ViewBindings.findChildViewById(rootView, id);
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

      // findChildViewById does not match the root itself, so the root is cast here. The cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      // Optional view: not present in every layout variant
      Guideline progressGuideline = ViewBindings.findChildViewById(rootView,
          R.id.progress_guideline);

      // The optional guideline lookup leaves id at content_lv, and id is reset here before the
      // next required lookup. Without this, a missing view would be reported under the wrong name.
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

      // Reached only after all required lookups succeeded. contentRoot and the private root field
      // receive the same object.
      return new CountryMapBinding((ConstraintLayout) rootView, adBottomCont, adView,
          binding_adViewCont, contentLv, contentRoot, progressGuideline, retryBtn, statusTv,
          topContentCont, webViewContainer, webViewProgressBar);
    }
    // Resolves the id that failed into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
