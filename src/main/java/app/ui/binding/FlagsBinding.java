/*
 * Keeps typed references to the flags screen: three AutofitRecyclerView grids with their titles, a
 * progress bar, the scroll view and container, and the bottom ad area. bind resolves each ID under
 * the supplied root in a fixed order and wraps the ad item container in a NativeAdItemBinding. It
 * then passes everything to the private constructor at once. The first ID not found aborts binding
 * with an exception naming it, so an instance always has every field set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.view.AutofitRecyclerView;

import com.google.android.gms.ads.AdView;

public final class FlagsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adBottomCont;

  @NonNull
  public final AdView adView;

  /**
   * A nested binding for the ad item container rather than the container view itself.
   */
  @NonNull
  public final NativeAdItemBinding adViewCont;

  @NonNull
  public final TextView citiesTitle;

  @NonNull
  public final AutofitRecyclerView cityFlagsRv;

  @NonNull
  public final TextView countriesTitle;

  @NonNull
  public final AutofitRecyclerView countryFlagsRv;

  @NonNull
  public final ConstraintLayout flagsCont;

  @NonNull
  public final ScrollView flagsSv;

  /**
   * The root cast to ConstraintLayout, not a separate child; getRoot returns the same object.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AutofitRecyclerView regionFlagsRv;

  @NonNull
  public final TextView regionsTitle;

  /**
   * Private and only stores its arguments, so bind is the only way to obtain an instance.
   */
  private FlagsBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adBottomCont,
      @NonNull AdView adView, @NonNull NativeAdItemBinding adViewCont,
      @NonNull TextView citiesTitle, @NonNull AutofitRecyclerView cityFlagsRv,
      @NonNull TextView countriesTitle, @NonNull AutofitRecyclerView countryFlagsRv,
      @NonNull ConstraintLayout flagsCont, @NonNull ScrollView flagsSv,
      @NonNull ConstraintLayout rootLayout, @NonNull ProgressBar progressBar,
      @NonNull AutofitRecyclerView regionFlagsRv, @NonNull TextView regionsTitle) {
    this.rootView = rootView;
    this.adBottomCont = adBottomCont;
    this.adView = adView;
    this.adViewCont = adViewCont;
    this.citiesTitle = citiesTitle;
    this.cityFlagsRv = cityFlagsRv;
    this.countriesTitle = countriesTitle;
    this.countryFlagsRv = countryFlagsRv;
    this.flagsCont = flagsCont;
    this.flagsSv = flagsSv;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.regionFlagsRv = regionFlagsRv;
    this.regionsTitle = regionsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The labelled block is left by break on the first null lookup, and id then still holds that ID
   * for the exception after the block. The return inside the block is reached only if all lookups
   * succeed.
   */
  @NonNull
  public static FlagsBinding bind(@NonNull View rootView) {
    int id;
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
      // Runs once the container is known to be non-null. The nested binding is built before the
      // city title and the grids are sought.
      NativeAdItemBinding binding_adViewCont = NativeAdItemBinding.bind(adViewCont);

      id = R.id.cities_title;
      TextView citiesTitle = ViewBindings.findChildViewById(rootView, id);
      if (citiesTitle == null) {
        break missingId;
      }

      id = R.id.city_flags_rv;
      AutofitRecyclerView cityFlagsRv = ViewBindings.findChildViewById(rootView, id);
      if (cityFlagsRv == null) {
        break missingId;
      }

      id = R.id.countries_title;
      TextView countriesTitle = ViewBindings.findChildViewById(rootView, id);
      if (countriesTitle == null) {
        break missingId;
      }

      id = R.id.country_flags_rv;
      AutofitRecyclerView countryFlagsRv = ViewBindings.findChildViewById(rootView, id);
      if (countryFlagsRv == null) {
        break missingId;
      }

      id = R.id.flags_cont;
      ConstraintLayout flagsCont = ViewBindings.findChildViewById(rootView, id);
      if (flagsCont == null) {
        break missingId;
      }

      id = R.id.flags_sv;
      ScrollView flagsSv = ViewBindings.findChildViewById(rootView, id);
      if (flagsSv == null) {
        break missingId;
      }

      // The root is the layout itself, so it is cast rather than searched for. A root that is not
      // a ConstraintLayout throws ClassCastException here, after the first nine lookups succeed.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.region_flags_rv;
      AutofitRecyclerView regionFlagsRv = ViewBindings.findChildViewById(rootView, id);
      if (regionFlagsRv == null) {
        break missingId;
      }

      id = R.id.regions_title;
      TextView regionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionsTitle == null) {
        break missingId;
      }

      return new FlagsBinding((ConstraintLayout) rootView, adBottomCont, adView, binding_adViewCont,
          citiesTitle, cityFlagsRv, countriesTitle, countryFlagsRv, flagsCont, flagsSv, rootLayout,
          progressBar, regionFlagsRv, regionsTitle);
    }
    // Converts the numeric ID into its full resource name, so a failure at regions_title reports a
    // name ending in id/regions_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
