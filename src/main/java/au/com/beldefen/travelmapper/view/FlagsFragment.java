/*
 * Shows the flags the user has collected in three grids: visited countries, regions and cities.
 * Each grid's data is loaded on an RxJava io thread and then applied on the main thread to its own
 * FlagAdapter. Tapping a flag shows a name tooltip above it and restarts a 5000 ms timer. The
 * share menu item saves the flags container as an image and opens a share chooser. Ads are shown,
 * and the ad-free menu item stays visible, only while no ad-free purchase flag is stored. Dagger
 * injection in onAttach must set factory before onCreateView builds the view models. onDetach
 * releases the subscriptions, timer and popup, and onDestroy releases the ads.
 */
package au.com.beldefen.travelmapper.view;

import io.reactivex.disposables.CompositeDisposable;

import app.ads.QuickAdController;
import app.ui.binding.FlagsBinding;
import app.browse.FlagAdapter;
import app.loader.Prefs;
import app.loader.RemoteConfigDefaults;
import app.loader.ShareImages;
import app.purchase.NpProductCatalog;
import app.support.AnalyticsLogger;
import app.support.ViewAnimations;
import app.viewmodel.CityViewModel;
import app.viewmodel.CountryRegionViewModel;
import app.viewmodel.CountryViewModel;
import app.viewmodel.ViewModelFactory;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlagsFragment extends Fragment {

  /**
   * Holds the three loading subscriptions. Disposing it in onDetach stops pending callbacks from
   * touching views that are gone.
   */
  private CompositeDisposable disposables;

  /**
   * showTooltip, shareFlags and container clicks dismiss the current popup before anything
   * replaces it.
   */
  private PopupWindow tooltipPopup;

  private static final String ADMOB_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

  /**
   * Replaced and started again on every tooltip, and cancelled in onDetach.
   */
  private CountDownTimer tooltipTimer;

  private CountryViewModel countriesViewModel;

  private CityViewModel citiesViewModel;

  private CountryRegionViewModel regionsViewModel;

  /**
   * The flags container. It is the source of the shared image, and clicking it dismisses the
   * tooltip.
   */
  private ConstraintLayout captureView;

  /**
   * Stays null unless onCreateView finds no ad-free purchase.
   */
  private  QuickAdController adManager;

  /**
   * Package-private so FlagsFragmentInjector can assign it. It must be set before onCreateView
   * passes it to ViewModelProvider.
   */
  ViewModelFactory factory;

    public FlagsFragment() {
    }

  /**
   * Static, package-private access to the private tooltipPopup field for other classes in this
   * package.
   */
  static PopupWindow getTooltip(FlagsFragment fragment) {
    return fragment.tooltipPopup;
  }

  static void setTooltip(FlagsFragment fragment, PopupWindow popup) {
    fragment.tooltipPopup = popup;
  }


  private void shareFlags()  {
    if (tooltipPopup != null) {
      tooltipPopup.dismiss();
    }

    AnalyticsLogger.logEvent2("Share_Flags");

    Intent share = new Intent(Intent.ACTION_SEND);

      // The share text is built in two steps: the store URL is formatted into download_app_text,
      // and that result is formatted into share_flags_text.
      share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_flags_text
        , getString(R.string.download_app_text
            , "https://play.google.com/store/apps/details?id=au.com.beldefen.travelmapper")));

      // Saves captureView to an image and returns its Uri, which becomes the EXTRA_STREAM
      // attachment.
      Uri sharableUri = ShareImages.saveView(
          getContext(), captureView, "Travelmapperapp_Flag_Collection");
    share.putExtra(Intent.EXTRA_STREAM, sharableUri);
    share.setType("image/*");

    // Lets the app that receives the share read the content Uri.
    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    startActivity(Intent.createChooser(share, getString(R.string.share_flags)));

  }

  /**
   * When the flags container is clicked, hide any visible tooltip
   */
  private void onCaptureClick(View v) {
    if (tooltipPopup != null) {
      tooltipPopup.dismiss();
    }
  }


  private void showTooltip(View v) {

    Object tag = v.getTag();
    // Views whose tag is not a FlagViewHolder are ignored, so no popup or analytics event is
    // produced for them.
    if (!(tag instanceof FlagAdapter.FlagViewHolder)) {
      return;
    }

    if (tooltipPopup!= null) {
      tooltipPopup.dismiss();
    }

    FlagAdapter.FlagViewHolder h = (FlagAdapter.FlagViewHolder) v.getTag();

    String locationName = h.name;
    View container = getLayoutInflater().inflate(R.layout.tooltip_view, null);
    ((TextView) container.findViewById(R.id.tool_tip_tv)).setText(locationName);

    tooltipPopup = new PopupWindow(container
        , ConstraintLayout.LayoutParams.WRAP_CONTENT
        , ConstraintLayout.LayoutParams.WRAP_CONTENT
        , false);

    // Measures the unattached tooltip so its height is known before it is positioned.
    container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    // showAsDropDown anchors at the item's bottom-left. An offset of minus the item height minus
    // the tooltip height puts the tooltip just above the item. For example, a 120px item and a
    // 40px tooltip give a yoff of -160.
    tooltipPopup.showAsDropDown(h.itemView
        , 0, -h.itemView.getHeight()  - container.getMeasuredHeight());

    Map<String, String> tooltipParams = new HashMap<>();
    // An empty or null name is logged as "N/A".
    tooltipParams.put("ToolTip", TextUtils.isEmpty(locationName)?"N/A":locationName);
    AnalyticsLogger.logEventWithParams("Flag_ToolTip_Clicked"
        , tooltipParams);

    // Cancels the previous tooltip's timer so only the newest one keeps running. A total of 5000
    // ms with a 5000 ms interval gives a single tick at the end.
    if (tooltipTimer != null) {
      tooltipTimer.cancel();
    }

    tooltipTimer = new TooltipTimer(this, 5000, 5000);
    tooltipTimer.start();

  }

  /**
   * Runs on an io thread. It keeps only the countries whose isVisited() is true, casting each
   * element to Country.
   */
  private List getCountries() {
    if (countriesViewModel == null) {
      return new ArrayList();
    }
    // The flags collected are those of the visited countries.
    List visited = new ArrayList();
    for (Object country : countriesViewModel.getAllCountries()) {
      if (((Country) country).isVisited()) visited.add(country);
    }
    return visited;
  }


  /**
   * totalCountries is the denominator of the percentage. onCreateView passes it the value of
   * countAllParks().
   */
  private void updateCountriesSection(FlagAdapter flagAdapter
      , AutofitRecyclerView parentView, int totalCountries
      , TextView flagsHeading, List onscreenFlags) {
    flagAdapter.setFlags(onscreenFlags);

    // An empty list hides the grid completely.
    parentView.setVisibility(onscreenFlags.size() == 0?View.GONE:View.VISIBLE);

    double percentVisited = 0.0;
    // A total of zero leaves the percentage at 0.0 instead of producing NaN or Infinity. Otherwise
    // the percentage is floored: 7 of 195 gives 3.589…, shown as 3.0.
    if (totalCountries != 0) {
     percentVisited = Math.floor((double) onscreenFlags.size() / totalCountries * 100.0);
    }




    flagsHeading.setText(getString(R.string.country_flags_collected
        , onscreenFlags.size(), totalCountries, percentVisited));
  }


  private List getRegions() {
    if (regionsViewModel == null) {
      return new ArrayList();
    }
    return regionsViewModel.getRegionList();
  }


  private void updateRegionsSection(FlagAdapter flagAdapter
      , AutofitRecyclerView parentView, TextView flagsHeading, List regions) {
    flagAdapter.refreshFlags(regions);

    parentView.setVisibility(regions.size() == 0?View.GONE:View.VISIBLE);

    flagsHeading.setText(getString(R.string.region_flags_collected, regions.size()));
  }

  private List getCities() {
    if (citiesViewModel == null) {
      return new ArrayList();
    }
    return citiesViewModel.findCityRecords();
  }

  /**
   * Only this callback cross-fades from the progress bar to the content. The switch therefore
   * happens when the city data arrives, whether or not the country and region data have loaded.
   */
  private void updateCitiesSection(FlagAdapter flagAdapter
      , AutofitRecyclerView parentView, TextView flagsHeading
      , ScrollView content, ProgressBar progress,
      List cityFlags) {
    flagAdapter.setFlags(cityFlags);

    parentView.setVisibility(cityFlags.size() == 0?View.GONE:View.VISIBLE);

    flagsHeading.setText(getString(R.string.city_flags_collected
        , cityFlags.size()));
    ViewAnimations.crossFade(content, progress, false);
  }


  private void onAdFreeClick(View v) {

    // The instanceof test is false for a null activity, so the cast only runs on a MainActivity.
    if (getActivity() != null && getActivity() instanceof MainActivity) {
      ((MainActivity) getActivity()).startPurchase("tm_upgrade_ad_free");
    }


  }


  @Override
  public void onAttach(Context context) {
      // Injection runs before super.onAttach, so factory is set before onCreateView uses it.
      dagger.android.support.AndroidSupportInjection.inject(this);
      super.onAttach(context);
      if (getActivity() != null) {
          getActivity().setRequestedOrientation(
              ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_stats, menu);

  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
    // fragment.
    setHasOptionsMenu(true);
    View result =  inflater.inflate(R.layout.fragment_flags, container, false);

    FlagsBinding bindings = FlagsBinding.bind(result);

    ProgressBar progress = bindings.progressBar;
    ScrollView content = bindings.flagsSv;

    captureView = bindings.flagsCont;

    captureView.setOnClickListener(v -> onCaptureClick(v));

    TextView countriesHeading = result.findViewById(R.id.countries_title);

    TextView regionsHeading =(TextView) result.findViewById(R.id.regions_title);

    TextView citiesHeading =(TextView) result.findViewById(R.id.cities_title);

    // All three view models are scoped to this fragment and come from the injected factory.
    countriesViewModel = new ViewModelProvider(this, factory)
        .get(CountryViewModel.class);

    regionsViewModel = new ViewModelProvider(this, factory)
        .get(CountryRegionViewModel.class);

    citiesViewModel = new ViewModelProvider(this, factory)
        .get(CityViewModel.class);

    // to get statistic




    int totalParks = countriesViewModel == null
        ?0
        :countriesViewModel.countAllParks();


    // A new container is created on every view creation. Each of the three Singles below loads on
    // Schedulers.io(), delivers on the main thread, and is added here.
    disposables = new CompositeDisposable();

    // One listener is shared by all three adapters, so every grid leads to the same tooltip.
    View.OnClickListener tooltipListener = v -> showTooltip(v);

    // country flags
    AutofitRecyclerView countries = result.findViewById(R.id.country_flags_rv);
    // setHasFixedSize tells RecyclerView that adapter changes do not alter the grid's own size.
    countries.setHasFixedSize(true);
    FlagAdapter countryFlagsAdapter = new FlagAdapter(getContext());
    countryFlagsAdapter.setItemClickListener(tooltipListener);
    countries.setAdapter(countryFlagsAdapter);

    // region flags
    AutofitRecyclerView region = result.findViewById(R.id.region_flags_rv);
    region.setHasFixedSize(true);
    FlagAdapter regionFlagAdapter = new FlagAdapter(getContext());
    regionFlagAdapter.setItemClickListener(tooltipListener);
    region.setAdapter(regionFlagAdapter);

    // city flags
    AutofitRecyclerView cities = result.findViewById(R.id.city_flags_rv);
    cities.setHasFixedSize(true);
    FlagAdapter cityFlagAdapter = new FlagAdapter(getContext());
    cityFlagAdapter.setItemClickListener(tooltipListener);
    cities.setAdapter(cityFlagAdapter);



    // Country flags
    disposables.add(
        io.reactivex.Single.fromCallable(() -> getCountries())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((data) ->
                updateCountriesSection(countryFlagsAdapter, countries, totalParks, countriesHeading, (List) data)));

    // Region Flags
    disposables.add(
        io.reactivex.Single.fromCallable(() -> getRegions())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((data) ->
                updateRegionsSection(regionFlagAdapter, region, regionsHeading, (List) data)));

    // City Flags
    disposables.add(
        io.reactivex.Single.fromCallable(() -> getCities())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((data) ->
                updateCitiesSection(cityFlagAdapter, cities, citiesHeading, content, progress, (List) data)));


    // Ads are only shown until the ad-free upgrade has been purchased
    if (!Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free")) ) {

      // The controller receives the ad container, the ad view, a placement name and a callback
      // that starts the ad-free purchase.
      adManager =
          new QuickAdController(
          getActivity()
                , bindings.adViewCont
                , bindings.adView
                , "Flag_Collection"
                , (v) -> onAdFreeClick(v)
      );

      // Reads the remote-config ad limit, which defaults to 3.
      int adLimit =
          RemoteConfigDefaults
              .readDefaultRemoteInt("Flag_Collection_Ad_Limit", 3);


          // The limit is capped at 5. A configured 8 requests 5 ads, and the default 3 requests 3.
          adManager
              .requestNativeAds(ADMOB_AD_UNIT_ID
                  , Math.min(adLimit, 5), "Flag_Collection");

    }




      return result;


  }



  @Override
  public void onDestroy() {
    // Ads are destroyed only once, and the field is cleared so the controller is not kept.
    QuickAdController ctrl = adManager;
    if (ctrl != null) {
      ctrl.destroyAds();
      adManager = null;
    }


    super.onDestroy();

  }


  @Override
  public void onDetach() {
    super.onDetach();
    // Pending work is stopped here: the timer is cancelled, the load callbacks are disposed, and
    // the popup window is dismissed.
    if (tooltipTimer != null) {
      tooltipTimer.cancel();
    }

    if (disposables != null) {
      disposables.dispose();
    }

    if (tooltipPopup != null) {
      tooltipPopup.dismiss();
    }


    // Hands orientation control back to the activity, undoing the portrait lock set in onAttach.
    if (getActivity() != null) {
      getActivity().setRequestedOrientation(
          ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == R.id.menu_share) {
      shareFlags();
      return true;
    } else if (item.getItemId() == R.id.ad_free) {

      // The add-on dialog opens only when no purchase is stored and the host is a MainActivity.
      // Every other case, including a different host, shows the already-ad-free toast.
      if (!Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free") )
          && getActivity() instanceof MainActivity) {
        ((MainActivity) getActivity())
            .showAddonDialog("tm_upgrade_ad_free"
                , "Flags");
      } else {
        messages.MessageDialogs
            .makeToast(getContext(), R.string.already_ad_free)

            .show();
      }


      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // The item is looked up with a null check, and it is hidden once the purchase flag is stored.
    MenuItem adFreeBtn = menu.findItem(R.id.ad_free);

    if (adFreeBtn != null) {
      adFreeBtn.setVisible(
          !Prefs.getBooleanPref(NpProductCatalog.getProductPurchaseSharedPrefKey("tm_upgrade_ad_free") ));
    }
  }


    @Override
    public void onResume() {
      super.onResume();
      // Logs a screen view named "FlagRoom" on each resume.
      AnalyticsLogger.logScreenView(getActivity(), "FlagRoom",  this.getClass().getSimpleName());


    }

}
