/*
 * Shows country filter lists in a BaseAdapter, one row each with a name, an optional colour
 * swatch, a delete icon and a selected tick. Rows are reused through a FilterHolder tag. The
 * delete icon reports the row root to selectClickListener, and the row container reports it to
 * infoClickListener. Some rows are recognised by exact English names: "All Countries" counts as
 * selected when no filter is chosen. The two visa lists gain a passport line and, until the
 * "FilterFeature_Opened" preference is set, a badge in place of the tick.
 */
package app.browse;

import app.loader.Prefs;
import text.TextFormatter;
import app.ui.binding.FilterRowBinding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.CountryList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FilterListAdapter extends BaseAdapter {
    private List items;
    private Context context;
    /**
     * Name of the selected list. Empty or null means "All Countries" is treated as selected.
     */
    private String selectedFilter;
    /**
     * Shown on the visa rows. When empty or null, the no-passport message appears instead.
     */
    private String passportNumber;
    private View.OnClickListener selectClickListener;
    private View.OnClickListener infoClickListener;

    public static class FilterHolder {
        FilterRowBinding binding;
        public CountryList filter;
    }


    public FilterListAdapter(Context context,
                             String selectedFilter,
                             String passportNumber,
                             View.OnClickListener infoClickListener) {
        this.context = context;
        // Starts empty, so getCount is 0 until setItems is called.
        items = new ArrayList();
        this.selectedFilter = selectedFilter;
        this.passportNumber = passportNumber;
        this.infoClickListener = infoClickListener;
    }

    private void onSelectClicked(View root,
                                 View view) {
        if (selectClickListener != null) {
            selectClickListener.onClick(root);
        }
    }

    private void onInfoClicked(View root,
                               View view) {
        if (infoClickListener != null) {
            infoClickListener.onClick(root);
        }
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectClickListener(View.OnClickListener selectClickListener) {
        this.selectClickListener = selectClickListener;
    }

    public void setSelectedFilter(String selectedFilter) {
        this.selectedFilter = selectedFilter;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryList current = (CountryList) items.get(position);

        FilterHolder holder;
        FilterRowBinding binding;

        if (convertView == null) {
            holder = new FilterHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_custom_list_filter, parent, false);
            binding = FilterRowBinding.bind(convertView);
            holder.binding = binding;
            View root = convertView;
            // Both listeners pass the row root, whose tag holds the FilterHolder and therefore the
            // list currently bound to that row.
            binding.deleteIv.setOnClickListener(view -> onSelectClicked(root, view));
            binding.containerLl.setOnClickListener(v -> onInfoClicked(root, v));

            convertView.setTag(holder);
        } else {
            holder = (FilterHolder) convertView.getTag();
            binding = holder.binding;
        }

        // custom and read-only lists have associated colour
        Integer colour = current.isCustomList() || current.isReadOnlyList() ?
                current.parseListColor() : null;

        if (colour == null) {
            // default for lists without colour
            colour = ContextCompat.getColor(context, R.color.map_color_oceania);
        }

        holder.filter = current;

        // Only the "All Countries" suffix depends on the language; the visa lines are added in any
        // locale.
        boolean isEnglish = Locale.getDefault().getLanguage().equals("en");

        String passportInfo = "";

        // Visa rows get a second line: the passport text followed by passportNumber when one is
        // set, otherwise the no-passport message.
        if (current.getName().equals("All Countries") && isEnglish) {
            passportInfo = " (Default)";
        } else if (current.getName().equals("Visa Required") || current.getName().equals("Visa Free")) {
            if (TextUtils.isEmpty(passportNumber)) {
                passportInfo = "\n" + context.getString(R.string.no_passport_set);
            } else {
                passportInfo =
                        "\n" + "(" + context.getString(R.string.passport_of) + " " + passportNumber + ")";
            }
        }

        binding.filterTv.setText(
                String.format("%s%s",
                        TextFormatter.formatListName(context, current.getName()),
                        passportInfo)
                );

        binding.colorTv.setVisibility(
                current.isCustomList() || current.isReadOnlyList() ? View.VISIBLE : View.GONE);

        // A read-only list keeps the delete icon's space but hides it, a custom list shows it, and
        // any other list removes it with GONE. Other lists also have their swatch hidden above, so
        // no colour is set on it.
        if (current.isReadOnlyList()) {
            binding.colorTv.setBackgroundColor(colour);
            binding.deleteIv.setVisibility(View.INVISIBLE);
        } else if (current.isCustomList()) {
            binding.colorTv.setBackgroundColor(colour);
            binding.deleteIv.setVisibility(View.VISIBLE);
        } else {
            binding.deleteIv.setVisibility(View.GONE);
        }

        // Reset on every bind because a recycled row may still show the badge.
        binding.rowBadgeTv.setVisibility(View.INVISIBLE);

        // With no selection, only the "All Countries" row is ticked.
        if (TextUtils.isEmpty(selectedFilter)) {
            binding.selectedIv.setVisibility(
                    current.getName().equals("All Countries") ? View.VISIBLE : View.INVISIBLE);
        } else {
            binding.selectedIv.setVisibility(
                    current.getName().equals(selectedFilter) ? View.VISIBLE : View.INVISIBLE);
        }

        // Read on every getView call, so setting the preference takes effect at the next redraw.
        boolean visaFilterOpened = Prefs.getBooleanPref("FilterFeature_Opened");

        // Until the preference is true, each visa row that is not the selected filter shows the
        // badge instead of a tick.
        if (!visaFilterOpened &&
                (current.getName().equals("Visa Free") || current.getName().equals("Visa Required")) &&
                !current.getName().equals(selectedFilter)) {
            binding.selectedIv.setVisibility(View.INVISIBLE);
            binding.rowBadgeTv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
