/*
 * Supplies the rows of a list of map filters, each a label plus an integer type, and shows a
 * selection image on the row whose type equals the type given at construction. The constructor
 * builds the item list once. It uses either the given type codes, named through FilterTypes, or a
 * default set of three city filters. getView recycles rows through a holder stored in the row's
 * tag and forwards taps on a row's filter view to the caller's listener.
 */
package app.browse;

import app.placetypes.FilterTypes;
import app.ui.binding.FilterItemBinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import au.com.beldefen.travelmapper.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private Context context;
    private List items;
    private View.OnClickListener listener;
    private int selectedType;

    /**
     * Passes the whole row to the listener, not the tapped view in selectedView, so the listener
     * can reach the row's tag holder and its filterType.
     */
    private void notifyClick(View view, View selectedView) {
        if (listener != null)
            listener.onClick(view);
    }

    public FilterAdapter(Context context, List filters, int type, View.OnClickListener listener) {

        this.context = context;
        this.selectedType = type;

        items = new ArrayList<>();
        // A null or empty list falls back to three fixed entries with types 0, 1 and 2, for cities
        // not visited, visited and all marked.
        if (filters == null || filters.size() == 0) {
            String places = context.getString(R.string.cities);
            items.add(new FilterItem(context.getString(R.string.cities_not_visited), 0));
            items.add(new FilterItem(context.getString(R.string.cities_visited), 1));
            items.add(new FilterItem(context.getString(R.string.all_marked, places), 2));
        } else {
            // The cast is unchecked, so an element that is not an Integer throws
            // ClassCastException here.
            for (Integer filter : (List<Integer>)filters) {
                items.add(new FilterItem(FilterTypes.getFilterListName(context, filter), filter));
            }
        }

        this.listener = listener;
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

        FilterItem item = (FilterItem)items.get(position);
        FilterViewHolder holder;
        View child = convertView;
        if (child == null) {
            holder = new FilterViewHolder();
            child = LayoutInflater.from(context).inflate(R.layout.row_place_map_filter, parent, false);
            holder.binding = FilterItemBinding.bind(child);
            // The click lambda captures this row once, at inflation; a recycled row keeps it,
            // which still reports the right item because filterType is rewritten on every bind.
            final View row = child;
            holder.binding.filterView.setOnClickListener(view -> notifyClick(row, view));
            child.setTag(holder);
        } else {
            holder = (FilterViewHolder) child.getTag();
        }
        // Rewritten on each bind so a reused row reports the item it now shows.
        holder.filterType = FilterItem.getType(item);

        FilterItemBinding binding = holder.binding;
        binding.filterTv.setText(FilterItem.getLabel(item));
        // INVISIBLE rather than GONE keeps the image's space, so unselected rows keep the same
        // layout.
        binding.selectedIv.setVisibility(selectedType == FilterItem.getType(item) ? View.VISIBLE : View.INVISIBLE);

        return child;
    }

    private static class FilterItem {

        private String label;
        private int type;

        public FilterItem(String label, int type) {
            this.label = label;
            this.type = type;
        }

        static String getLabel(FilterItem item) {
            return item.label;
        }
        static int getType(FilterItem item) {
            return item.type;
        }
    }

    /**
     * Stored as the row's tag; filterType is public so click listeners outside this class can read
     * the tapped row's type.
     */
    public static class FilterViewHolder {
        FilterItemBinding binding;
        public int filterType;
    }
}
