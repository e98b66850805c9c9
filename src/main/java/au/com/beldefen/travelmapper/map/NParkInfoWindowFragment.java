/*
 * Builds the map info window for a national park place. The park is created by the factory and
 * rebuilt from JSON in parseMarker; onCreateView binds the layout and calls bindViews with the
 * options row. On top of the base binding, bindViews adds a web button, elevation and area rows, a
 * free-entry note, a summary of stamp locations and a flag. The flag can use a US region's code
 * instead of the country code. The web button sends either the stored link or a generated search
 * URL to linkListener.
 */
package au.com.beldefen.travelmapper.map;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.support.FlagLoader;
import app.ui.binding.PlaceInfoBinding;
import app.ui.binding.VisitedItemBinding2;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.map.NationalParkPlace;

import app.support.FlagUrlHelper;

import com.bumptech.glide.Glide;

import java.text.NumberFormat;
import java.util.Locale;

public class NParkInfoWindowFragment extends BaseInfoWindowFragment {

    /**
     * Bound in onCreateView before bindViews runs; bindViews reads it without a null check.
     */
    private PlaceInfoBinding binding4;

    private void openLink(NationalParkPlace pln, boolean external, View view) {
        String url = pln.getLink();
        if (external) {
            String name = pln.getTitle();
            if (name == null) {
                name = "";
            }
            boolean isNationalPark = name.toLowerCase(Locale.ENGLISH).contains("national park");

            url = "http://www.google.com/search?q=";
            String q = name;
            if (!isNationalPark) {
                q += " National Park";
            }
            url = url + q;
        }

        // With no listener attached, a tap on the link does nothing.
        if (linkListener != null) {
            linkListener.onLink(pln, url);
        }
    }

    public static NParkInfoWindowFragment newNParkInstance(NationalParkPlace place) {
        NParkInfoWindowFragment f = new NParkInfoWindowFragment();

        Bundle args = createArguments(place);
        f.setArguments(args);

        return f;
    }

    @Override
    protected void bindViews(VisitedItemBinding2 viewBinding) {
        super.bindViews(viewBinding);

        NationalParkPlace pln = (NationalParkPlace) place;

        // Computed once at bind time and captured by the click lambda, so a null or empty link
        // always leads to the search URL.
        boolean externalLink = pln.getLink() == null || pln.getLink().isEmpty();

        // The link button is shown for every park, whether or not a stored link exists.
        viewBinding.linkImage.setVisibility(View.VISIBLE);
        viewBinding.linkImage.setImageResource(R.drawable.ic_web_black_32dp);
        viewBinding.linkImage.setOnClickListener(view -> {
            openLink(pln, externalLink, view);
        });

        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());

        // Unlike the city window, a zero elevation is hidden along with a null one. Otherwise the
        // figure is shown in metres and in feet, with feet = metres × 3.28084, rounded.
        if (pln.getElevation() == null ||
                pln.getElevation() == 0) {
            binding4.elevationTv.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String s_elevText = getString(R.string.elevation);
            SpannableString elevStr = new SpannableString(s_elevText);
            elevStr.setSpan(new StyleSpan(Typeface.BOLD), 0, s_elevText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(elevStr);
            builder.append(
                    String.format(": %s m (%s ft)",
                            format.format(pln.getElevation()),
                            format.format(Math.round(pln.getElevation() * 3.28084))));
            // Each branch sets visibility explicitly, so a row hidden by an earlier bind is shown
            // again when data appears.
            binding4.elevationTv.setVisibility(View.VISIBLE);
            binding4.elevationTv.setText(builder, TextView.BufferType.SPANNABLE);
        }

        if (pln.getArea() == null) {
            binding4.areaTv.setVisibility(View.GONE);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String str = getString(R.string.area);
            SpannableString elevStr = new SpannableString(str);
            elevStr.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(elevStr);
            // Square miles are km² / 2.58999 and both values are rounded: 259 km² gives 100.0,
            // shown as "259 km² (100 mi²)".
            builder.append(
                    String.format(": %s km\u00B2 (%s mi\u00B2)",
                            format.format(Math.round(pln.getArea())),
                            format.format(Math.round(pln.getArea() / 2.58999))));
            binding4.areaTv.setVisibility(View.VISIBLE);
            binding4.areaTv.setText(builder, TextView.BufferType.SPANNABLE);
        }

        // The free-entry note is shown only when the park reports free entry.
        binding4.entryTv.setVisibility(pln.isFreeEntry() ? View.VISIBLE : View.GONE);
        if (TextUtils.isEmpty(pln.getStampLoc())) {
            binding4.stampsTv.setVisibility(View.GONE);
        } else {
            String loc = pln.getStampLoc();
            // Locations are separated by '/'; show the first and a count of the rest
            String[] locs = loc.split("/", -1);
            if (locs.length > 1) {
                String x_others = getContext().getString(R.string.locations_count, (locs.length - 1));
                loc = locs[0] + getContext().getString(R.string.x_others, x_others);
            } else {
                loc = locs[0];
            }
            String s_loc = loc;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String elev = getString(R.string.stamp_available_at);
            SpannableString span = new SpannableString(elev);
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, elev.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
            builder.append(
                    String.format(":\n%s", s_loc));
            binding4.stampsTv.setVisibility(View.VISIBLE);
            binding4.stampsTv.setText(builder, TextView.BufferType.SPANNABLE);
        }

        String nCountryCode = pln.getCountryCode();
        // A place coded US whose country name is not "United States" and whose region code is two
        // characters uses that region code for the flag: country "X" with region "AB" gives "AB".
        if (pln.getCountryCode().equals("US") &&
                !pln.getCountry().equals("United States") &&
                !TextUtils.isEmpty(pln.getRegionCode()) && pln.getRegionCode().length() == 2) {
            nCountryCode = pln.getRegionCode();
        }

        // No flag value is passed, so the URL depends only on the region code and the chosen
        // country code. The bundled fallback uses the same chosen code.
        String uri = FlagUrlHelper.getFlagUrl(null, pln.getRegionCode(), nCountryCode);
        Glide.with(this).load(Uri.parse(uri))
                .error(Glide.with(this)
                        .load(Uri.parse(FlagLoader.getRawResourceUri(getContext(), nCountryCode)))
                        .error(R.drawable.ic_broken_image_32dp))
                .into(binding4.flagIv);
    }

    @Override
    protected void parseMarker(String data) {
        // Only fields marked with @Expose are read. The result is stored as the shared place and
        // linked to this fragment.
        place = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(data, NationalParkPlace.class);
        place.initInfoWindow(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View iw_view = inflater
                .inflate(R.layout.npark_iw_form_fragment, container, false);

        binding4 = PlaceInfoBinding.bind(iw_view);
        binding4.titleTv.setText(place.getTitle());
        binding4.descTv.setText(place.getSnippet());

        // binding4 is already set, and the assignment stores placeIwOptions in viewBinding before
        // the base bindViews receives it.
        bindViews(viewBinding = binding4.placeIwOptions);
        return iw_view;
    }
}
