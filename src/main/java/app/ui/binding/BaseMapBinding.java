/*
 * Binds the views of the fragment_base_map layout to typed fields, so callers can reach each child
 * without repeated lookups. A caller either inflates the layout through inflate, which then
 * delegates to bind, or passes an already inflated root straight to bind. bind finds every
 * required child by id under the root. It stops at the first one that is absent and throws an
 * exception naming it; otherwise it passes all of them to the private constructor, which only
 * stores them. Two children are wrapped in nested bindings, and the root is exposed both through
 * getRoot and as mContentLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import com.appolica.interactiveinfowindow.customview.TouchInterceptFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Holds one reference per required child. Every field is final and set once, so a binding stays
 * tied to the view tree it was built from.
 */
public final class BaseMapBinding implements ViewBinding {
  /**
   * The inflated layout root. bind assigns it to mContentLayout as well, so both fields refer to
   * one object.
   */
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
  public final Button contactActionBtn;

  @NonNull
  public final ExpandableListView contentLv;

  @NonNull
  public final Button dlActionBtn;

  @NonNull
  public final Guideline dlContGuideline;

  @NonNull
  public final LinearLayout dlContentCont;

  @NonNull
  public final ProgressBar dlProgressBar;

  @NonNull
  public final TextView dlStatusTv;

  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final FloatingActionButton filterFab;

  @NonNull
  public final TextView filterStatusTv;

  @NonNull
  public final MapView googleMapView;

  @NonNull
  public final FrameLayout listAdCont;

  @NonNull
  public final AdView listAdView;

  /**
   * Stores a nested binding of type NativeAdBinding, built from the list_ad_view_cont child,
   * rather than the child view itself.
   */
  @NonNull
  public final NativeAdBinding listAdViewCont;

  @NonNull
  public final ProgressBar listProgressBar;

  @NonNull
  public final FloatingActionButton locationFab;

  /**
   * The root itself, not a separate child. bind casts the root view for this field instead of
   * searching for it.
   */
  @NonNull
  public final ConstraintLayout mContentLayout;

  @NonNull
  public final TouchInterceptFrameLayout mapViewContainer;

  @NonNull
  public final TextView missingTv;

  @NonNull
  public final Guideline pinGuideline;

  @NonNull
  public final FloatingActionButton pinListFab;

  @NonNull
  public final TextView placeholderTv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button recheckActionBtn;

  @NonNull
  public final LinearLayout searchTypeCont;

  @NonNull
  public final TextView searchTypeTv;

  @NonNull
  public final SlidingUpPanelLayout slidingLayout;

  @NonNull
  public final ImageView toggleBtn;

  @NonNull
  public final LinearLayout toggleCont;

  @NonNull
  public final TextView toggleTv;

  @NonNull
  public final RelativeLayout topContentCont;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final ImageView viewSelImg;

  /**
   * Only stores its arguments and performs no checks of its own. The non-null guarantees rest on
   * bind having verified each argument before calling it.
   */
  private BaseMapBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adBottomCont,
      @NonNull AdView adView, @NonNull NativeAdItemBinding adViewCont,
      @NonNull Button contactActionBtn, @NonNull ExpandableListView contentLv,
      @NonNull Button dlActionBtn, @NonNull Guideline dlContGuideline,
      @NonNull LinearLayout dlContentCont, @NonNull ProgressBar dlProgressBar,
      @NonNull TextView dlStatusTv, @NonNull LinearLayout dragView,
      @NonNull FloatingActionButton filterFab, @NonNull TextView filterStatusTv,
      @NonNull MapView googleMapView, @NonNull FrameLayout listAdCont, @NonNull AdView listAdView,
      @NonNull NativeAdBinding listAdViewCont, @NonNull ProgressBar listProgressBar,
      @NonNull FloatingActionButton locationFab, @NonNull ConstraintLayout mContentLayout,
      @NonNull TouchInterceptFrameLayout mapViewContainer, @NonNull TextView missingTv,
      @NonNull Guideline pinGuideline, @NonNull FloatingActionButton pinListFab,
      @NonNull TextView placeholderTv, @NonNull ProgressBar progressBar,
      @NonNull Button recheckActionBtn, @NonNull LinearLayout searchTypeCont,
      @NonNull TextView searchTypeTv, @NonNull SlidingUpPanelLayout slidingLayout,
      @NonNull ImageView toggleBtn, @NonNull LinearLayout toggleCont, @NonNull TextView toggleTv,
      @NonNull RelativeLayout topContentCont, @NonNull Guideline topGuideline,
      @NonNull ImageView viewSelImg) {
    this.rootView = rootView;
    this.adBottomCont = adBottomCont;
    this.adView = adView;
    this.adViewCont = adViewCont;
    this.contactActionBtn = contactActionBtn;
    this.contentLv = contentLv;
    this.dlActionBtn = dlActionBtn;
    this.dlContGuideline = dlContGuideline;
    this.dlContentCont = dlContentCont;
    this.dlProgressBar = dlProgressBar;
    this.dlStatusTv = dlStatusTv;
    this.dragView = dragView;
    this.filterFab = filterFab;
    this.filterStatusTv = filterStatusTv;
    this.googleMapView = googleMapView;
    this.listAdCont = listAdCont;
    this.listAdView = listAdView;
    this.listAdViewCont = listAdViewCont;
    this.listProgressBar = listProgressBar;
    this.locationFab = locationFab;
    this.mContentLayout = mContentLayout;
    this.mapViewContainer = mapViewContainer;
    this.missingTv = missingTv;
    this.pinGuideline = pinGuideline;
    this.pinListFab = pinListFab;
    this.placeholderTv = placeholderTv;
    this.progressBar = progressBar;
    this.recheckActionBtn = recheckActionBtn;
    this.searchTypeCont = searchTypeCont;
    this.searchTypeTv = searchTypeTv;
    this.slidingLayout = slidingLayout;
    this.toggleBtn = toggleBtn;
    this.toggleCont = toggleCont;
    this.toggleTv = toggleTv;
    this.topContentCont = topContentCont;
    this.topGuideline = topGuideline;
    this.viewSelImg = viewSelImg;
  }

  /**
   * Returns the view that bind received, which is the top of the bound tree.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_base_map and binds it. Passing parent lets the inflater derive layout
   * parameters from it even though attachment is handled separately. parent must be non-null when
   * attachToParent is true, because it is then dereferenced.
   */
  @NonNull
  public static BaseMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root itself. With true it would return parent, and
    // bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_base_map, parent, false);
    // Attaching by hand keeps root pointing at the inflated view rather than at parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a required view is missing, the exception is thrown
    // with the view already added to parent.
    return bind(root);
  }

  /**
   * Looks up every required child of rootView by id in a fixed order and builds the binding from
   * them. ViewBindings.findChildViewById searches the root's descendants but not the root itself.
   * The first absent id ends the search: for example, if ad_view is absent, id still holds
   * R.id.ad_view when the block is left, and the exception names that resource.
   */
  @NonNull
  public static BaseMapBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported below.
    int id;
    // Breaking out of this labelled block is the only way to reach the throw below. A full pass
    // returns from inside the block, so the code after it runs only on failure.
    missingId: {
      // id is assigned before every lookup so that, on a break, it names exactly the view that
      // failed. A lookup added without this assignment would report the previous id instead.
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
      // Found as a plain View because it is handed to a nested binding rather than stored
      // directly.
      View adViewCont = ViewBindings.findChildViewById(rootView, id);
      if (adViewCont == null) {
        break missingId;
      }
      // Built only after the null check, so the nested bind never receives a null root. Anything
      // it throws propagates out of this method uncaught.
      NativeAdItemBinding binding_adViewCont = NativeAdItemBinding.bind(adViewCont);

      id = R.id.contact_action_btn;
      Button contactActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactActionBtn == null) {
        break missingId;
      }

      id = R.id.content_lv;
      ExpandableListView contentLv = ViewBindings.findChildViewById(rootView, id);
      if (contentLv == null) {
        break missingId;
      }

      id = R.id.dl_action_btn;
      Button dlActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (dlActionBtn == null) {
        break missingId;
      }

      id = R.id.dl_cont_guideline;
      Guideline dlContGuideline = ViewBindings.findChildViewById(rootView, id);
      if (dlContGuideline == null) {
        break missingId;
      }

      id = R.id.dl_content_cont;
      LinearLayout dlContentCont = ViewBindings.findChildViewById(rootView, id);
      if (dlContentCont == null) {
        break missingId;
      }

      id = R.id.dl_progress_bar;
      ProgressBar dlProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (dlProgressBar == null) {
        break missingId;
      }

      id = R.id.dl_status_tv;
      TextView dlStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (dlStatusTv == null) {
        break missingId;
      }

      id = R.id.dragView;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.filter_fab;
      FloatingActionButton filterFab = ViewBindings.findChildViewById(rootView, id);
      if (filterFab == null) {
        break missingId;
      }

      id = R.id.filter_status_tv;
      TextView filterStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (filterStatusTv == null) {
        break missingId;
      }

      id = R.id.google_map_view;
      MapView googleMapView = ViewBindings.findChildViewById(rootView, id);
      if (googleMapView == null) {
        break missingId;
      }

      id = R.id.list_ad_cont;
      FrameLayout listAdCont = ViewBindings.findChildViewById(rootView, id);
      if (listAdCont == null) {
        break missingId;
      }

      id = R.id.list_ad_view;
      AdView listAdView = ViewBindings.findChildViewById(rootView, id);
      if (listAdView == null) {
        break missingId;
      }

      id = R.id.list_ad_view_cont;
      View listAdViewCont = ViewBindings.findChildViewById(rootView, id);
      if (listAdViewCont == null) {
        break missingId;
      }
      // Follows the same pattern as ad_view_cont, but the found view is wrapped in NativeAdBinding
      // instead.
      NativeAdBinding binding_listAdViewCont = NativeAdBinding.bind(listAdViewCont);

      id = R.id.list_progress_bar;
      ProgressBar listProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (listProgressBar == null) {
        break missingId;
      }

      id = R.id.location_fab;
      FloatingActionButton locationFab = ViewBindings.findChildViewById(rootView, id);
      if (locationFab == null) {
        break missingId;
      }

      // Taken from the root without a lookup and without changing id. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout mContentLayout = (ConstraintLayout) rootView;

      id = R.id.mapViewContainer;
      TouchInterceptFrameLayout mapViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapViewContainer == null) {
        break missingId;
      }

      id = R.id.missing_tv;
      TextView missingTv = ViewBindings.findChildViewById(rootView, id);
      if (missingTv == null) {
        break missingId;
      }

      id = R.id.pin_guideline;
      Guideline pinGuideline = ViewBindings.findChildViewById(rootView, id);
      if (pinGuideline == null) {
        break missingId;
      }

      id = R.id.pin_list_fab;
      FloatingActionButton pinListFab = ViewBindings.findChildViewById(rootView, id);
      if (pinListFab == null) {
        break missingId;
      }

      id = R.id.placeholder_tv;
      TextView placeholderTv = ViewBindings.findChildViewById(rootView, id);
      if (placeholderTv == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recheck_action_btn;
      Button recheckActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (recheckActionBtn == null) {
        break missingId;
      }

      id = R.id.search_type_cont;
      LinearLayout searchTypeCont = ViewBindings.findChildViewById(rootView, id);
      if (searchTypeCont == null) {
        break missingId;
      }

      id = R.id.search_type_tv;
      TextView searchTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (searchTypeTv == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingUpPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.toggle_btn;
      ImageView toggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (toggleBtn == null) {
        break missingId;
      }

      id = R.id.toggle_cont;
      LinearLayout toggleCont = ViewBindings.findChildViewById(rootView, id);
      if (toggleCont == null) {
        break missingId;
      }

      id = R.id.toggle_tv;
      TextView toggleTv = ViewBindings.findChildViewById(rootView, id);
      if (toggleTv == null) {
        break missingId;
      }

      id = R.id.top_content_cont;
      RelativeLayout topContentCont = ViewBindings.findChildViewById(rootView, id);
      if (topContentCont == null) {
        break missingId;
      }

      id = R.id.top_guideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.view_sel_img;
      ImageView viewSelImg = ViewBindings.findChildViewById(rootView, id);
      if (viewSelImg == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded. The root is cast again here for the
      // private rootView field, so rootView and mContentLayout hold the same object.
      return new BaseMapBinding((ConstraintLayout) rootView, adBottomCont, adView,
          binding_adViewCont, contactActionBtn, contentLv, dlActionBtn, dlContGuideline,
          dlContentCont, dlProgressBar, dlStatusTv, dragView, filterFab, filterStatusTv,
          googleMapView, listAdCont, listAdView, binding_listAdViewCont, listProgressBar,
          locationFab, mContentLayout, mapViewContainer, missingTv, pinGuideline, pinListFab,
          placeholderTv, progressBar, recheckActionBtn, searchTypeCont, searchTypeTv, slidingLayout,
          toggleBtn, toggleCont, toggleTv, topContentCont, topGuideline, viewSelImg);
    }
    // Turns the last attempted id into its full resource name for the message. getResourceName
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block. The message joins a fixed prefix with
    // the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
