/*
 * Supplies an AdapterView with Passport rows showing a country name, a flag and a mark on the
 * selected country, and filters the rows by name prefix. countries is the list currently shown,
 * while allCountries is a copy of the starting list made only in the constructor. The filter
 * searches allCountries and publishes its result into countries. Row clicks reach the listener
 * with the row view, whose tag is a PassportViewHolder naming the bound Passport.
 */
package app.browse;

import app.ui.binding.StateRowBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Passport;

import app.support.FlagLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PassportAdapter extends BaseAdapter implements Filterable {

    private List countries;
    private List allCountries;
    private String selectedCode;
    private Context context;
    private Map countryNames;
    private View.OnClickListener clickListener;

    public PassportAdapter(Context context, List countries, String selectedCode, Map countryNames, View.OnClickListener listener){
        this.context = context;
        // The caller's list is kept as given until the first filter result replaces it.
        this.countries = countries;
        this.allCountries = new ArrayList(countries);
        this.selectedCode = selectedCode;
        this.countryNames = countryNames;
        clickListener = listener;
    }

    private void dispatchClick(View view, View v) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int i) {
        return countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Passport country = (Passport) countries.get(position);
        PassportViewHolder holder;
        StateRowBinding binding;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_passport, viewGroup, false);
            binding = StateRowBinding.bind(view);
            final View countryRow = view;
            binding.stateRow.setOnClickListener((v) -> {
                dispatchClick(countryRow, v);
            });

            holder = new PassportViewHolder();
            holder.binding = binding;
            view.setTag(holder);
        } else {
            holder = (PassportViewHolder) view.getTag();
            binding = holder.binding;
        }
        holder.country = country;

        // The label comes from countryNames keyed by country code, not from getCountryName, which
        // is what the filter matches on.
        binding.nameTv.setText((CharSequence) countryNames.get(country.getCountryCode()));
        binding.stateIv.setVisibility(country.getCountryCode().equals(selectedCode) ? View.VISIBLE : View.GONE);
        FlagLoader.loadFlag(context, binding.flagIv, country.getCountryCode(), null);
        return view;
    }

    public static class PassportViewHolder {
        StateRowBinding binding;
        public Passport country;
    }

    @Override
    public Filter getFilter() {
        return new CountryFilter();
    }
    private class CountryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List referenceList = allCountries;
            if (constraint != null && constraint.length() != 0) {
                List filteredList = new ArrayList();
                for (Object countryObj : referenceList) {
                    Passport country = (Passport) countryObj;
                    if (country.getCountryName().regionMatches(true, 0, constraint.toString(), 0, constraint.length())) {
                        filteredList.add(country);
                    }
                }
                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
            } else {
                filterResults.values = referenceList;
                filterResults.count = referenceList.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result becomes an empty list. allCountries is untouched, so the next filter
            // starts again from every country.
            List countries = (List) results.values;
            PassportAdapter.this.countries = countries != null ? countries : new ArrayList();
            notifyDataSetChanged();
        }
    }
}
