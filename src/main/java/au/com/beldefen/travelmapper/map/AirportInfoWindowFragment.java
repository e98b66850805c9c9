/*
 * Shows the map info window for an airport marker, reusing the shared visited, date and zoom
 * controls from BaseInfoWindowFragment. The marker JSON is parsed as a MapAirport, which is why
 * bindViews can cast the base class's place. onCreateView inflates the airport layout, stores both
 * bindings and only then calls bindViews. After the shared controls, it adds a website link, an
 * elevation line in metres and feet, and a region flag loaded with Glide.
 */
package au.com.beldefen.travelmapper.map;

import app.ui.binding.PlaceElevationBinding;
import app.ui.binding.VisitedItemBinding2;
import app.support.FlagUrlHelper;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.map.MapAirport;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.NumberFormat;
import java.util.Locale;

public class AirportInfoWindowFragment extends BaseInfoWindowFragment {

  private PlaceElevationBinding binding2;

  public static AirportInfoWindowFragment newInstance(MapAirport mapAirport) {
    AirportInfoWindowFragment fragment = new AirportInfoWindowFragment();

    fragment.setArguments(createArguments(mapAirport));
    return fragment;
  }

  /**
   * Shows the link icon even when the place has no link, because onWebsiteClicked falls back to an
   * airport page URL.
   */
  @Override protected void bindViews(VisitedItemBinding2 viewBinding) {
    super.bindViews(viewBinding);
    MapAirport place = (MapAirport) super.place;
    viewBinding.linkImage.setVisibility(View.VISIBLE);
    viewBinding.linkImage.setImageResource(R.drawable.ic_web_black_32dp);
    viewBinding.linkImage.setOnClickListener(v -> onWebsiteClicked(place, v));

    final NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());

    // A null or zero elevation hides the row entirely.
    if (place.getElevation() != null && place.getElevation() != 0) {
      SpannableStringBuilder finalDesc = new SpannableStringBuilder();
      String elevation = getString(R.string.elevation);
      Spannable elevTextSpan = new SpannableString(elevation);
      elevTextSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, elevation.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      finalDesc.append(elevTextSpan);
      // Feet are metres × 3.28084, rounded to a whole number; for example 100 m gives 328.084,
      // shown as "100 m (328 ft)". Both numbers use the default locale's grouping.
      finalDesc.append(String.format(": %s m (%s ft)", format.format(place.getElevation()), format.format(Math.round(place.getElevation() * 3.28084))));
      binding2.elevationTv.setText(finalDesc, TextView.BufferType.SPANNABLE);
    } else {
      binding2.elevationTv.setVisibility(View.GONE);
    }
    String countryCode = place.getCountryCode();
    // Strips the "countryCode-" prefix from the region code, so "AU-NSW" with country "AU" becomes
    // "NSW". replaceAll treats the prefix as a regular expression.
    String flagUrl = FlagUrlHelper.getFlagUrl(null, place.getRegionCode().replaceAll(countryCode+"-", ""), countryCode);

    // The Glide request is tied to this fragment's lifecycle, and a failed load shows the
    // broken-image drawable.
    RequestBuilder<Drawable> request = Glide.with(AirportInfoWindowFragment.this).load(Uri.parse(flagUrl))
        .error(R.drawable.ic_broken_image_32dp);

    request.into(binding2.flagIv);
  }

  @Override protected void parseMarker(String markerJson) {
    Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    // Only @Expose fields are read, matching what createArguments wrote.
    place = gson.fromJson(markerJson, MapAirport.class);
    place.initInfoWindow(this);
  }

  private void onWebsiteClicked(MapAirport place, View view) {
    if (linkListener != null) {
      // Uses the place's own link when one is set; otherwise it builds the ourairports URL from
      // the airport id.
      String url = !TextUtils.isEmpty(place.getLink()) ? place.getLink() :
          "https://ourairports.com/airports/"+place.getId();
      linkListener.onLink(place, url);
    }
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.airport_iw_form_fragment, container, false);
    // binding2 must be set before bindViews, because bindViews writes to its elevation and flag
    // views. viewBinding points at the nested options so base-class methods such as
    // updateVisitDateText use the same views.
    binding2 = PlaceElevationBinding.bind(view);
    binding2.titleTv.setText(place.getTitle());
    binding2.descTv.setText(place.getSnippet());
    viewBinding = binding2.placeIwOptions;
    bindViews(viewBinding);
    return view;
  }
}
