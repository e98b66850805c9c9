/*
 * Builds the map info window for a UNESCO site. The site is created by the factory and rebuilt
 * from JSON in parseMarker; onCreateView binds the layout and calls bindViews with the options
 * row. bindViews adds a web button, a category label, the inscribed value, a banner for removed or
 * in-danger sites, an area row and a flag from the first listed country code. A change in visit
 * state is logged to analytics under an id-based place key.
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
import app.ui.binding.PlaceDetailBinding;
import app.ui.binding.VisitedItemBinding2;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.map.MapPlace;
import au.com.beldefen.travelmapper.model.map.UnescoSitePlace;

import app.support.AnalyticsLogger;
import app.support.FlagUrlHelper;
import app.park.SiteLabels;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UnescoInfoWindowFragment extends BaseInfoWindowFragment {
    
    private PlaceDetailBinding binding5;

    /**
     * The stored link is passed on as it is, with no search fallback; nothing happens if no
     * listener is attached.
     */
    private void openLink(UnescoSitePlace pln, View view) {
        if (linkListener != null) {
            linkListener.onLink(pln, pln.getLink());
        }
    }
    
    public static UnescoInfoWindowFragment newUnescoInstance(UnescoSitePlace place) {
        UnescoInfoWindowFragment f = new UnescoInfoWindowFragment();

        Bundle args = createArguments(place);
        f.setArguments(args);

        return f;
    }

    @Override
    protected void trackVisitedInteraction(MapPlace pln, boolean visitState) {
        Map<String, Object> params = new HashMap<>();
        // The id is prefixed to form the key, so id 42 is logged as "UNESCO_42".
        params.put("Place", "UNESCO_" + pln.getId());
        params.put("Visit_State", visitState);
        AnalyticsLogger.logEventWithParams("UNESCO_Map_IW_Interaction", params);
    }

    @Override
    protected void bindViews(VisitedItemBinding2 viewBinding) {
        super.bindViews(viewBinding);
        
        // This local variable hides the field of the same name, so the click lambda below captures
        // the cast site.
        UnescoSitePlace place = (UnescoSitePlace) this.place;

        viewBinding.linkImage.setVisibility(View.VISIBLE);
        viewBinding.linkImage.setImageResource(R.drawable.ic_web_black_32dp);
        viewBinding.linkImage.setOnClickListener(view -> {
            openLink(place, view);
        });

        binding5.categoryTv.setText(SiteLabels.getCategoryLabel(getContext(), place.getCategory()));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String inscTxt = getString(R.string.inscribed);
        SpannableString inscStr = new SpannableString(inscTxt);
        inscStr.setSpan(new StyleSpan(Typeface.BOLD), 0, inscTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(inscStr);
        // %d needs an integer value from getInscribed; the result reads as "label: value" with
        // only the label in bold.
        builder.append(String.format(": %d", place.getInscribed()));
        binding5.inscribedTv.setText(builder, TextView.BufferType.SPANNABLE);

        // The end check below runs after this visibility line. A site with an end value always
        // shows the removed text, even when it is also in danger; an in-danger site without one
        // shows the danger text; any other site hides the banner.
        binding5.dangerTv.setVisibility(place.isInDanger() ? View.VISIBLE :
                View.GONE);
        if (place.getEnded() != null) {
            binding5.dangerTv.setVisibility(View.VISIBLE);
            binding5.dangerTv.setText(R.string.site_removed);
        } else if (place.isInDanger()) {
            binding5.dangerTv.setText(R.string.site_in_danger);
        }

        // Both names refer to the same formatter, so the pattern applies to both
        NumberFormat nFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        DecimalFormat f2 = (DecimalFormat) nFormat;
        // The pattern "0.#" drops grouping and keeps at most one decimal place.
        f2.applyPattern("0.#");

        if (place.getArea() == null) {
            binding5.areaTv.setVisibility(View.GONE);
        } else {
            builder = new SpannableStringBuilder();
            String areaTxt = getString(R.string.area);
            SpannableString areaStr = new SpannableString(areaTxt);
            areaStr.setSpan(new StyleSpan(Typeface.BOLD), 0, areaTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(areaStr);
            // Because of the shared pattern, both values get at most one decimal: 10 km² gives 10
            // / 2.58999 = 3.861, shown as "10 km² (3.9 mi²)".
            builder.append(
                    String.format(": %s km\u00B2 (%s mi\u00B2)",
                            f2.format(place.getArea()),
                            nFormat.format(place.getArea() / 2.58999)));
            binding5.areaTv.setVisibility(View.VISIBLE);
            binding5.areaTv.setText(builder, TextView.BufferType.SPANNABLE);
        }
        String countryCd = place.getCountryCode();
        // A code longer than two characters is treated as a comma-separated list and its first
        // entry is used: "FR,ES" becomes "FR". A longer code with no comma stays as it is.
        if (countryCd.length() > 2) {
            String[] countCds = countryCd.split(",", -1);
            countryCd = countCds[0];
        }
        if (TextUtils.isEmpty(countryCd)) {
            binding5.flagIv.setVisibility(View.GONE);
            // Returning early here skips only the flag loading, because it is the last step of
            // bindViews.
            return;
        }

        binding5.flagIv.setVisibility(View.VISIBLE);

        // Only the country code feeds the flag URL; the flag value and region code are passed as
        // null.
        String uri = FlagUrlHelper.getFlagUrl(null, null, countryCd);

        Glide.with(this).load(Uri.parse(uri))
                .error(Glide.with(this)
                        .load(Uri.parse(FlagLoader.getRawResourceUri(getContext(), countryCd)))
                        .error(R.drawable.ic_broken_image_32dp))
                .into(binding5.flagIv);
    }

    @Override
    protected void parseMarker(String data) {
        place = new com.google.gson.GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(data, UnescoSitePlace.class);
        place.initInfoWindow(this);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View iw_view = inflater
                .inflate(R.layout.unsite_iw_form_fragment, container, false);

        binding5 = PlaceDetailBinding.bind(iw_view);
        binding5.titleTv.setText(place.getTitle());
        binding5.descTv.setText(place.getSnippet());

        bindViews(this.viewBinding = binding5.placeIwOptions);
        return iw_view;
    }
}
