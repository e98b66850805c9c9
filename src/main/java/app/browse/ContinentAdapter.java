/*
 * Supplies continent rows to an ArrayAdapter, using one row layout for both the closed view and
 * the dropdown. getRowView reuses a recycled view when one is given and otherwise inflates
 * row_continent. It then sets the name text from the continent's name through TextFormatter.
 */
package app.browse;

import text.TextFormatter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Continent;

import java.util.List;

public class ContinentAdapter extends ArrayAdapter {
    private List items;
    private Context context;

    public ContinentAdapter(Context context, List items) {
        super(context, R.layout.row_continent, items);
        this.context = context;
        this.items = items;
    }

    /**
     * Shared by getView and getDropDownView, so the selected item and the dropdown entries look
     * the same.
     */
    public View getRowView(int position, View convertView, ViewGroup parent) {
        Continent item = (Continent) items.get(position);
        View inner = convertView;

        if (inner == null) {
            inner =
                    LayoutInflater.from(context).inflate(R.layout.row_continent, parent, false);
        }

        TextView nameTv = inner.findViewById(R.id.name_tv);
        nameTv.setText(TextFormatter.formatContinentName(context, item.getName()));

        return inner;
    }

    @Override
    public int getCount() {
        // Counts the list given to the constructor, which is also handed to the superclass.
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getRowView(position, convertView, parent);
    }
}
