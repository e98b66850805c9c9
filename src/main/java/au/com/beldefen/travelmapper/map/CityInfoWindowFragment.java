/*
 * Builds the map info window for a city place. The static factory packs the place into fragment
 * arguments, and parseMarker rebuilds a CityPlace from JSON. onCreateView inflates the layout,
 * fills the title and snippet, and passes the options row to bindViews; it reads place, so place
 * must already be set by then. bindViews runs the base binding first, then shows population,
 * elevation and area in the default-locale number format with imperial conversions, and loads a
 * flag image. A change in visit state is logged to analytics with the city name, country code and
 * new state.
 */
package au.com.beldefen.travelmapper.map;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.support.FlagLoader;
import app.ui.binding.PlacePopupBinding;
import app.ui.binding.VisitedItemBinding2;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.map.CityPlace;
import au.com.beldefen.travelmapper.model.map.MapPlace;

import app.support.AnalyticsLogger;
import app.support.FlagUrlHelper;

import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CityInfoWindowFragment extends BaseInfoWindowFragment {
    /**
     * The place goes into the arguments bundle that the base class's createArguments builds, so
     * callers should use this factory rather than the constructor.
     */
    public static CityInfoWindowFragment newCityInstance(CityPlace place) {
        CityInfoWindowFragment f = new CityInfoWindowFragment();
        Bundle args = createArguments(place);
        f.setArguments(args);
        return f;
    }

    /**
     * Set in onCreateView and read throughout bindViews, so bindViews must not run before the
     * layout is bound.
     */
    private PlacePopupBinding binding3;

    @Override
    protected void trackVisitedInteraction(MapPlace place, boolean visitState) {
        // The cast assumes every place given to this fragment is a CityPlace; any other subtype
        // throws ClassCastException.
        CityPlace city = (CityPlace) place;
        Map<String, Object> params = new HashMap<>();
        params.put("City", city.getDisplayName());
        params.put("Country", city.getCountryCode());
        params.put("Visit_State", visitState);
        AnalyticsLogger.logEventWithParams("City_Map_IW_Interaction", params);
    }

    @Override
    protected void bindViews(VisitedItemBinding2 viewBinding) {
        super.bindViews(viewBinding);
        CityPlace pln = (CityPlace) place;

        // Default-locale formatting adds grouping, so 1234567 becomes "1,234,567" in an English
        // locale.
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());

        // Zero or negative population shows "N/A" instead of a number.
        this.binding3.popTv.setText(pln.getPopulation() <= 0 ? "N/A" : format.format(pln.getPopulation()));

        // Only a null elevation hides the row here; an elevation of zero is still shown.
        if (pln.getElevation() == null) {
            this.binding3.elevationTv.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String elev = getString(R.string.elevation);
            SpannableString span = new SpannableString(elev);
            // Only the label is bold. Feet come from metres × 3.28084, rounded: 100 m gives
            // 328.084, which is shown as "label: 100 m (328 ft)".
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, elev.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
            builder.append(
                    String.format(": %s m (%s ft)",
                            format.format(pln.getElevation()),
                            format.format(Math.round(pln.getElevation() * 3.28084))));
            this.binding3.elevationTv.setText(builder, TextView.BufferType.SPANNABLE);
        }

        // Both figures are rounded to whole numbers, and square miles are km² / 2.58999: 100 km²
        // gives 38.61, shown as "100 km² (39 mi²)".
        if (pln.getArea() == null) {
            binding3.areaTv.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String area = getString(R.string.area);
            SpannableString span = new SpannableString(area);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, area.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
            builder.append(
                    String.format(": %s km\u00B2 (%s mi\u00B2)",
                            format.format(Math.round(pln.getArea())),
                            format.format(Math.round(pln.getArea() / 2.58999))));
            binding3.areaTv.setText(builder, TextView.BufferType.SPANNABLE);
        }

        // The flag URL is built from the place's own flag value, its region code and its country
        // code.
        String uri = FlagUrlHelper.getFlagUrl(pln.getFlag(), pln.getRegionCode(), pln.getCountryCode());
        // Falls back to the bundled raw flag, then to a broken-image drawable
        Glide.with(this).load(Uri.parse(uri))
                .error(Glide.with(this).load(Uri.parse(FlagLoader.getRawResourceUri(getContext(), pln.getCountryCode())))
                        .error(R.drawable.ic_broken_image_32dp))
                .into(this.binding3.flagIv);
    }

    @Override
    protected void parseMarker(String data) {
        // Only fields marked with @Expose are read from the JSON. initInfoWindow then links the
        // new place to this fragment.
        place = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(data, CityPlace.class);
        place.initInfoWindow(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View iw_view = inflater
                .inflate(R.layout.city_iw_form_fragment, container, false);

        this.binding3 = PlacePopupBinding.bind(iw_view);
        // Title and snippet are set before bindViews so they are filled even though bindViews only
        // handles the detail rows.
        this.binding3.titleTv.setText(this.place.getTitle());
        this.binding3.descTv.setText(this.place.getSnippet());

        // The assignment stores placeIwOptions in viewBinding before the base bindViews receives it.
        bindViews(this.viewBinding = this.binding3.placeIwOptions);
        return iw_view;
    }
}
