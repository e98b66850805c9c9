/*
 * Presents a list of filter types and returns the chosen one to a listener. The factories put the
 * title, an optional list of allowed types and the current selection into the arguments. onCreate
 * reads them back from there, or after recreation from the saved state that onSaveInstanceState
 * writes under the same keys. Tapping a row replaces filterType and dismisses. When a listener is
 * set, both cancel and dismiss report filterType, so closing without a tap reports the value
 * passed in.
 */
package au.com.beldefen.travelmapper.view.dialog;

import app.browse.FilterAdapter;

import app.ui.binding.FilterBinding;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import app.support.AnalyticsLogger;

import au.com.beldefen.travelmapper.R;

import java.util.ArrayList;

public class PlaceMapFilterDiFrag extends DialogFragment {

    private String title;
    private int filterType;
    /**
     * Raw list of integer type codes, passed to the adapter as is. It is null when the dialog is
     * built through newInstance.
     */
    private ArrayList availTypes;
    private OnFilterSelectedListener listener;

    private void onFilterTypeClicked(View v) {
        FilterAdapter.FilterViewHolder ch = (FilterAdapter.FilterViewHolder) v.getTag();
        filterType = ch.filterType;
        this.dismiss();
    }

    /**
     * Same as newInstanceWithTypes with no type list.
     */
    public static PlaceMapFilterDiFrag newInstance(String title, int currentSelected) {
        return newInstanceWithTypes(title, null, currentSelected);
    }

    public static PlaceMapFilterDiFrag newInstanceWithTypes(String title, ArrayList availTypes, int currentSelected) {
        PlaceMapFilterDiFrag frag = new PlaceMapFilterDiFrag();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putIntegerArrayList("availTypes", availTypes);
        args.putInt("filterType", currentSelected);
        frag.setArguments(args);

        return frag;
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) {
            listener.onFilterSelected(filterType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the saved values replace the factory arguments; both use the same three
        // keys.
        if (savedInstanceState == null) {
            title = getArguments().getString("title");
            availTypes = getArguments().getIntegerArrayList("availTypes");
            filterType = getArguments().getInt("filterType");
        }
        else {
            title = savedInstanceState.getString("title");
            availTypes = savedInstanceState.getIntegerArrayList("availTypes");
            filterType = savedInstanceState.getInt("filterType");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog d = super.onCreateDialog(savedInstanceState);
        // Outside taps are ignored, but back still cancels, which reaches onCancel.
        d.setCanceledOnTouchOutside(false);

        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_place_map_filter_list, container, false);

        FilterBinding binding = FilterBinding.bind(view);
        // A null title falls back to the default filter heading.
        binding.filterTitleTv.setText(title == null? getString(R.string.filter_list_results) : title);

        // Set up adapter
        FilterAdapter adapter = new FilterAdapter(getContext(), availTypes,
                filterType, v -> onFilterTypeClicked(v));

        binding.filterLv.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onFilterSelected(filterType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(getActivity(), "Pin_Map_FilterDi", getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("title", title);
        // A null type list is left out. Reading the missing key on restore yields null again,
        // matching the value before saving.
        if (availTypes != null) {
            outState.putIntegerArrayList("availTypes", availTypes);
        }
        outState.putInt("filterType", filterType);
    }

    public interface OnFilterSelectedListener {

        void onFilterSelected(int filterType);
    }
}
