/*
 * Shows a dialog that cannot be cancelled, where the user names a new custom country list and
 * picks one of seven colours. Create checks the trimmed name and, if it passes, stores a built
 * CountryList in newList and dismisses. Cancel clears newList and dismisses. Saving happens only
 * in onDismiss: it inserts newList through the view model and then tells the listener, so a list
 * is stored only when a listener was set and Create succeeded. The injected factory must be in
 * place before onCreateView builds the view model.
 */
package au.com.beldefen.travelmapper.view.dialog;

import dagger.android.support.AndroidSupportInjection;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.browse.ColorListAdapter;
import app.support.AnalyticsLogger;
import app.viewmodel.CustomListViewModel;
import app.viewmodel.ViewModelFactory;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.CountryList;
import au.com.beldefen.travelmapper.view.AutofitRecyclerView;

import java.util.Arrays;

import javax.inject.Inject;

public class AddListDialogFragment extends DialogFragment {

    @Inject
    ViewModelFactory viewModelFactory;

    /**
     * Hex code of the chosen colour. It is set to the first palette entry in onCreateView and
     * replaced on each colour tap.
     */
    private String selectedColor;
    private OnListAddedListener listener;
    private EditText nameEditText;

    private CustomListViewModel listViewModel;
    /**
     * Carries the list from the Create handler to onDismiss; null means there is nothing to save.
     */
    private CountryList newList;

    /**
     * Each colour row carries its ColorHolder as the view tag. The tag's code becomes the
     * selection, and notifyDataSetChanged makes every row rebind.
     */
    private void onColorClicked(ColorListAdapter adapter, View v) {

        ColorListAdapter.ColorHolder ch = (ColorListAdapter.ColorHolder) v.getTag();
        selectedColor = ch.colorCode;
        adapter.notifyDataSetChanged();
    }

    private void onCreateClicked(View v) {

        // The checks run in order (empty, too long, duplicate), and the first failure puts the
        // error on the field and stops. Trimming comes first, so "  Rome  " is checked as the
        // 4-character "Rome"; 35 characters after trimming passes and 36 is rejected.
        String listName = nameEditText.getText().toString().trim();

        if (listName.isEmpty()) {
            nameEditText.setError("Enter a name");
            nameEditText.requestFocus();
            return;
        }

        if (listName.length() > 35) {
            nameEditText.setError("Name is too long");
            nameEditText.requestFocus();
            return;
        }

        if (listViewModel.countByName(listName) > 0) {
            nameEditText.setError("This list already exists");
            nameEditText.requestFocus();
            return;
        }

        CountryList list = new CountryList();
        list.setName(listName);
        list.setColor(selectedColor);
        // Lists made here are user-created, so they are marked editable.
        list.setEditable(true);

        newList = list;
        this.dismiss();
    }

    private void onCancelClicked(View v) {
        newList = null;
        this.dismiss();
    }

    public static AddListDialogFragment newInstance() {
        return new AddListDialogFragment();
    }

    public void setOnListAddedListener(OnListAddedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context){
        // Injection runs before super.onAttach so viewModelFactory is set before any later
        // lifecycle step uses it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog d = super.onCreateDialog(savedInstanceState);
        // Neither outside taps nor back close the dialog, so only the two buttons end it.
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);

        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_list, container, false);

        // The view model is scoped to this fragment, so the same instance serves both countByName
        // and insertCustomList.
        listViewModel = new ViewModelProvider(this, viewModelFactory).get(CustomListViewModel.class);

        nameEditText = view.findViewById(R.id.name_et);

        AutofitRecyclerView colorList = view.findViewById(R.id.colors_rv);

        String[] colorCodes = new String[] {"#3498DB", "#2ECC71", "#D9508A", "#F1C40F",
                "#FE9507","#E64A3C", "#B36435"};

        // Add colours
        selectedColor = colorCodes[0];

        ColorListAdapter adapter = new ColorListAdapter(getContext(), Arrays.asList(colorCodes), selectedColor);
        adapter.setClickListener(v -> onColorClicked(adapter, v));

        colorList.setHasFixedSize(true);
        colorList.setAdapter(adapter);

        Button createButton = view.findViewById(R.id.create_btn);
        createButton.setOnClickListener(v -> onCreateClicked(v));

        Button cancelButton = view.findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(v -> onCancelClicked(v));

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // The insert happens after the dialog is gone and before the listener runs, so the
        // listener gets a list already passed to the view model.
        if (listener == null || newList == null) {
            return;
        }

        listViewModel.insertCustomList(newList);

        listener.onListAdded(newList);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(getActivity(), "WM_Add_List", getClass().getSimpleName());
    }

    public interface OnListAddedListener {

        void onListAdded(CountryList list);
    }
}
