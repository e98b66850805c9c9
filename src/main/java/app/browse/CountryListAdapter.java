/*
 * Specialises the expandable search adapter for countries. searchType is fixed to 0, group headers
 * gain a state-completion hint and a child count, and each child row loads a flag image. A header
 * whose group qualifies shows visited and total state counts with a floored percentage; other
 * headers show a no-state-data message. Flags come from a URL built by FlagUrlHelper, falling back
 * first to a bundled raw resource and then to a broken-image icon.
 */
package app.browse;

import region.RegionMapping;
import app.imaging.DiskCacheOptions;
import app.placetypes.PlaceType;
import app.support.FlagLoader;
import app.support.FlagUrlHelper;
import app.ui.binding.DateVisitedBinding;
import app.ui.binding.PlaceHintBinding;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.search.CountryGroup;
import au.com.beldefen.travelmapper.model.search.CountryPlace;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import au.com.beldefen.travelmapper.model.search.TerritoryResult;

public class CountryListAdapter extends ExpandableSearchAdapter {
    public CountryListAdapter(Context context,
                              View.OnClickListener rowClickListener,
                              View.OnClickListener childClickListener) {
        super(context, rowClickListener, childClickListener);
        // Assigned after super() because the base constructor never sets searchType. It selects
        // the place-type names used in the header count text.
        this.searchType = 0;
    }

    @Override
    protected void bindGroupHeader(PlaceHintBinding binding,
                                   CountryGroup group,
                                   int groupPosition) {
        super.bindGroupHeader(binding, group, groupPosition);
        TerritoryResult territoryResult = (TerritoryResult) group;

        binding.mapIv.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.VISIBLE);

        // Percentages are shown only for groups that have more than one state, are not
        // territories, and whose country code is not in RegionMapping.codes.
        if (territoryResult.getTotalCount() > 1 &&
                !territoryResult.isTerritory() &&
                !RegionMapping.codes.contains(territoryResult.getCountryCode())) {
            // Example: 3 of 8 states visited gives 0.375, which becomes 37 after multiplying by
            // 100 and flooring.
            double percent = territoryResult.getVisitCount() / (double) territoryResult.getTotalCount();
            if (territoryResult.getTotalCount() == 0) {
                percent = 0.0;
            } else {
                percent = Math.floor(percent * 100.0);
            }
            binding.hintTv.setText(
                    context.getString(R.string.states_complete_percent,
                            territoryResult.getVisitCount(),
                            territoryResult.getTotalCount(),
                            percent
                    )
            );
        } else {
            binding.hintTv.setText(context.getString(R.string.no_country_state_data));
        }

        // Taken from the children map keyed by country code, so it counts only children whose
        // country code matches this group's key.
        int childCount = getChildrenCount(groupPosition);

        // Uses the singular place-type name when the count is exactly 1 and the plural otherwise,
        // both lowercased and prefixed with the number.
        binding.statsTv.setText(String.format("%d %s",
                childCount,
                childCount == 1 ?
                        PlaceType.getName(context, searchType).toLowerCase() :
                        PlaceType.getPluralName(context, searchType).toLowerCase()));
    }

    @Override
    protected void bindChildView(ChildHolder holder,
                                 DateVisitedBinding binding,
                                 SearchPlace data) {
        super.bindChildView(holder, binding, data);
        CountryPlace countryPlace = (CountryPlace) data;

        // The flag at this URL loads with a 10% thumbnail and fit-centre scaling. If that request
        // fails, Glide loads the country's raw resource URI from FlagLoader, and if that also
        // fails, the broken-image drawable. DiskCacheOptions.create() applies to the primary
        // request.
        String low =
                FlagUrlHelper.getFlagUrl(countryPlace.getFlag(), countryPlace.getRegionCode(), countryPlace.getCountryCode());

        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(Uri.parse(low))
                .thumbnail(0.10f)
                .fitCenter())
                .error(
                        (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                                .load(Uri.parse(
                                        FlagLoader.getRawResourceUri(context, countryPlace.getCountryCode())))
                                .error(R.drawable.ic_broken_image_32dp)
                )
                .apply(DiskCacheOptions.create())
                .into(binding.flagIv);
    }
}
