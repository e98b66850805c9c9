/*
 * Holds direct references to every view of the dashboard screen, so callers can reach them without
 * repeated ID lookups. Instances come only from bind. It walks a fixed list of IDs under the given
 * root view, types each hit as its widget class and passes all of them to the private constructor
 * in one call. The nested ad item container is wrapped in its own NativeAdItemBinding rather than
 * kept as a raw view. If any listed ID is not found, bind throws before an object is built, so a
 * DashboardBinding never holds a partial set of views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;

import com.google.android.gms.ads.AdView;

public final class DashboardBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, returned by getRoot. It is the same object as dashboardLayout,
   * because bind passes the one root view for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View accBorderView;

  @NonNull
  public final RecyclerView accountRv;

  @NonNull
  public final TextView accountTv;

  @NonNull
  public final FrameLayout adBottomCont;

  @NonNull
  public final AdView adView;

  /**
   * Unlike the other fields, this is a binding, not a view. bind locates the ad_view_cont
   * container and then binds it with NativeAdItemBinding, so the inner ad views are reached
   * through this object.
   */
  @NonNull
  public final NativeAdItemBinding adViewCont;

  @NonNull
  public final ImageView cArrowLeftIv;

  @NonNull
  public final ImageView cArrowRightIv;

  @NonNull
  public final View cBorderView;

  @NonNull
  public final View coBorderView;

  @NonNull
  public final RecyclerView continentRv;

  @NonNull
  public final TextView continentTv;

  @NonNull
  public final RecyclerView countryRv;

  @NonNull
  public final ConstraintLayout countryRvCont;

  @NonNull
  public final TextView countryTv;

  /**
   * Not looked up by ID: bind casts the root itself, so this field and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout dashboardLayout;

  @NonNull
  public final ConstraintLayout dashboardMain;

  @NonNull
  public final ScrollView dashboardSv;

  @NonNull
  public final View fbBorderView;

  @NonNull
  public final RecyclerView feedbackRv;

  @NonNull
  public final TextView feedbackTv;

  @NonNull
  public final View pBorderView;

  @NonNull
  public final RecyclerView placesRv;

  @NonNull
  public final TextView placesTv;

  @NonNull
  public final ImageView wArrowLeftIv;

  @NonNull
  public final ImageView wArrowRightIv;

  @NonNull
  public final RecyclerView worldRv;

  @NonNull
  public final ConstraintLayout worldRvCont;

  @NonNull
  public final TextView worldTv;

  /**
   * Private and only stores its arguments, so bind is the sole way to create an instance, and
   * every argument has been found before construction.
   */
  private DashboardBinding(@NonNull ConstraintLayout rootView, @NonNull View accBorderView,
      @NonNull RecyclerView accountRv, @NonNull TextView accountTv,
      @NonNull FrameLayout adBottomCont, @NonNull AdView adView,
      @NonNull NativeAdItemBinding adViewCont, @NonNull ImageView cArrowLeftIv,
      @NonNull ImageView cArrowRightIv, @NonNull View cBorderView, @NonNull View coBorderView,
      @NonNull RecyclerView continentRv, @NonNull TextView continentTv,
      @NonNull RecyclerView countryRv, @NonNull ConstraintLayout countryRvCont,
      @NonNull TextView countryTv, @NonNull ConstraintLayout dashboardLayout,
      @NonNull ConstraintLayout dashboardMain, @NonNull ScrollView dashboardSv,
      @NonNull View fbBorderView, @NonNull RecyclerView feedbackRv, @NonNull TextView feedbackTv,
      @NonNull View pBorderView, @NonNull RecyclerView placesRv, @NonNull TextView placesTv,
      @NonNull ImageView wArrowLeftIv, @NonNull ImageView wArrowRightIv,
      @NonNull RecyclerView worldRv, @NonNull ConstraintLayout worldRvCont,
      @NonNull TextView worldTv) {
    this.rootView = rootView;
    this.accBorderView = accBorderView;
    this.accountRv = accountRv;
    this.accountTv = accountTv;
    this.adBottomCont = adBottomCont;
    this.adView = adView;
    this.adViewCont = adViewCont;
    this.cArrowLeftIv = cArrowLeftIv;
    this.cArrowRightIv = cArrowRightIv;
    this.cBorderView = cBorderView;
    this.coBorderView = coBorderView;
    this.continentRv = continentRv;
    this.continentTv = continentTv;
    this.countryRv = countryRv;
    this.countryRvCont = countryRvCont;
    this.countryTv = countryTv;
    this.dashboardLayout = dashboardLayout;
    this.dashboardMain = dashboardMain;
    this.dashboardSv = dashboardSv;
    this.fbBorderView = fbBorderView;
    this.feedbackRv = feedbackRv;
    this.feedbackTv = feedbackTv;
    this.pBorderView = pBorderView;
    this.placesRv = placesRv;
    this.placesTv = placesTv;
    this.wArrowLeftIv = wArrowLeftIv;
    this.wArrowRightIv = wArrowRightIv;
    this.worldRv = worldRv;
    this.worldRvCont = worldRvCont;
    this.worldTv = worldTv;
  }

  /**
   * Satisfies ViewBinding by returning the layout root, typed as ConstraintLayout so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the root of the inflated dashboard layout, which must be a ConstraintLayout or the
   * casts throw ClassCastException. Each ID is resolved with ViewBindings.findChildViewById in a
   * fixed order, and the first failure decides which ID the exception names.
   */
  @NonNull
  public static DashboardBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up. After a break it still holds the view that was not found,
    // which the code after the block uses for the message.
    int id;
    // Every lookup breaks out of this labelled block on null, which skips the return and falls
    // through to the throw below. Reaching the end of the block means all views were found.
    missingId: {
      id = R.id.acc_border_view;
      View accBorderView = ViewBindings.findChildViewById(rootView, id);
      if (accBorderView == null) {
        break missingId;
      }

      id = R.id.account_rv;
      RecyclerView accountRv = ViewBindings.findChildViewById(rootView, id);
      if (accountRv == null) {
        break missingId;
      }

      id = R.id.account_tv;
      TextView accountTv = ViewBindings.findChildViewById(rootView, id);
      if (accountTv == null) {
        break missingId;
      }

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
      // Runs only after the container check passes, so NativeAdItemBinding.bind never receives
      // null here. The nested binding is built before the arrow and border views below are sought.
      NativeAdItemBinding binding_adViewCont = NativeAdItemBinding.bind(adViewCont);

      id = R.id.c_arrow_left_iv;
      ImageView cArrowLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (cArrowLeftIv == null) {
        break missingId;
      }

      id = R.id.c_arrow_right_iv;
      ImageView cArrowRightIv = ViewBindings.findChildViewById(rootView, id);
      if (cArrowRightIv == null) {
        break missingId;
      }

      id = R.id.c_border_view;
      View cBorderView = ViewBindings.findChildViewById(rootView, id);
      if (cBorderView == null) {
        break missingId;
      }

      id = R.id.co_border_view;
      View coBorderView = ViewBindings.findChildViewById(rootView, id);
      if (coBorderView == null) {
        break missingId;
      }

      id = R.id.continent_rv;
      RecyclerView continentRv = ViewBindings.findChildViewById(rootView, id);
      if (continentRv == null) {
        break missingId;
      }

      id = R.id.continent_tv;
      TextView continentTv = ViewBindings.findChildViewById(rootView, id);
      if (continentTv == null) {
        break missingId;
      }

      id = R.id.country_rv;
      RecyclerView countryRv = ViewBindings.findChildViewById(rootView, id);
      if (countryRv == null) {
        break missingId;
      }

      id = R.id.country_rv_cont;
      ConstraintLayout countryRvCont = ViewBindings.findChildViewById(rootView, id);
      if (countryRvCont == null) {
        break missingId;
      }

      id = R.id.country_tv;
      TextView countryTv = ViewBindings.findChildViewById(rootView, id);
      if (countryTv == null) {
        break missingId;
      }

      // The root is cast here rather than looked up, because the root view is the dashboard layout
      // itself. This cast sits between lookups, so a root of the wrong type fails with
      // ClassCastException only after the fifteen earlier lookups succeed.
      ConstraintLayout dashboardLayout = (ConstraintLayout) rootView;

      id = R.id.dashboard_main;
      ConstraintLayout dashboardMain = ViewBindings.findChildViewById(rootView, id);
      if (dashboardMain == null) {
        break missingId;
      }

      id = R.id.dashboard_sv;
      ScrollView dashboardSv = ViewBindings.findChildViewById(rootView, id);
      if (dashboardSv == null) {
        break missingId;
      }

      id = R.id.fb_border_view;
      View fbBorderView = ViewBindings.findChildViewById(rootView, id);
      if (fbBorderView == null) {
        break missingId;
      }

      id = R.id.feedback_rv;
      RecyclerView feedbackRv = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRv == null) {
        break missingId;
      }

      id = R.id.feedback_tv;
      TextView feedbackTv = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTv == null) {
        break missingId;
      }

      id = R.id.p_border_view;
      View pBorderView = ViewBindings.findChildViewById(rootView, id);
      if (pBorderView == null) {
        break missingId;
      }

      id = R.id.places_rv;
      RecyclerView placesRv = ViewBindings.findChildViewById(rootView, id);
      if (placesRv == null) {
        break missingId;
      }

      id = R.id.places_tv;
      TextView placesTv = ViewBindings.findChildViewById(rootView, id);
      if (placesTv == null) {
        break missingId;
      }

      id = R.id.w_arrow_left_iv;
      ImageView wArrowLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (wArrowLeftIv == null) {
        break missingId;
      }

      id = R.id.w_arrow_right_iv;
      ImageView wArrowRightIv = ViewBindings.findChildViewById(rootView, id);
      if (wArrowRightIv == null) {
        break missingId;
      }

      id = R.id.world_rv;
      RecyclerView worldRv = ViewBindings.findChildViewById(rootView, id);
      if (worldRv == null) {
        break missingId;
      }

      id = R.id.world_rv_cont;
      ConstraintLayout worldRvCont = ViewBindings.findChildViewById(rootView, id);
      if (worldRvCont == null) {
        break missingId;
      }

      id = R.id.world_tv;
      TextView worldTv = ViewBindings.findChildViewById(rootView, id);
      if (worldTv == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is passed both as rootView and again as
      // dashboardLayout.
      return new DashboardBinding((ConstraintLayout) rootView, accBorderView, accountRv, accountTv,
          adBottomCont, adView, binding_adViewCont, cArrowLeftIv, cArrowRightIv, cBorderView,
          coBorderView, continentRv, continentTv, countryRv, countryRvCont, countryTv,
          dashboardLayout, dashboardMain, dashboardSv, fbBorderView, feedbackRv, feedbackTv,
          pBorderView, placesRv, placesTv, wArrowLeftIv, wArrowRightIv, worldRv, worldRvCont,
          worldTv);
    }
    // getResourceName turns the stored int ID into its full resource name, for example one ending
    // in id/world_tv when the last lookup failed. The message then names the missing view rather
    // than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying that name. Nothing is
    // returned, so callers never see a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
