/*
 * Dialog that lists the user's custom country lists. It lets the user pick one as a filter, delete
 * one after a confirmation, or open AddListDialogFragment to create a new one, up to a limit.
 * Dagger fills the view-model factory in onAttach. onCreateView builds the view models and the
 * adapter and observes all lists. The chosen list name and the newList flag come from arguments on
 * first creation and from saved state after recreation. On dismissal the Listener receives the
 * selection, unless the user cancelled without deleting the selected list.
 */
package au.com.beldefen.travelmapper.view.dialog;

import messages.MessageDialogs;

import app.browse.FilterListAdapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.CountryList;

import dagger.android.support.AndroidSupportInjection;

import app.support.AnalyticsLogger;

import app.loader.AppUtils;
import app.loader.Prefs;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import app.viewmodel.ViewModelFactory;
import app.viewmodel.CountryViewModel;
import app.viewmodel.CustomListViewModel;

public class WorldFilterDialogFragment extends DialogFragment {

    /**
     * Package-visible so injection can set it. It must be set before onCreateView, which builds
     * both view models from it.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    private CountryViewModel placeViewModel;
    private CustomListViewModel customListViewModel;

    /**
     * Only the name survives recreation. selectedList is set just by a row tap, so after a restore
     * it is null until the user taps again.
     */
    private String selectedListName;
    private CountryList selectedList;
    private Listener listener;
    private Country country;
    /**
     * cancelled and listChanged are set by onCancel and deleteList, read together in onDismiss,
     * then reset there.
     */
    private boolean cancelled;
    private boolean listChanged;
    /**
     * Held so onDestroy can remove this fragment's observers.
     */
    private LiveData<List> listLiveData;
    private boolean newList = false;

    /**
     * The adapter stores a FilterHolder in each row's tag. Dismissing here leaves cancelled false,
     * so onDismiss reports this list.
     */
    private void onRowSelected(View view) {
        FilterListAdapter.FilterHolder holder = (FilterListAdapter.FilterHolder) view.getTag();
        selectedList = holder.filter;
        selectedListName = selectedList.getName();
        dismiss();
    }

    /**
     * Removes the list's name from every country's list states and saves each changed country,
     * then deletes the list by uid. If the deleted list was the selected one, the selection is
     * cleared and listChanged set. onDismiss then reports null even when the dialog is cancelled.
     */
    private void deleteList(View view, FilterListAdapter listAdapter, DialogInterface dialog, int id) {
        dialog.cancel();
        CountryList list = ((FilterListAdapter.FilterHolder) view.getTag()).filter;

        if (list != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("Name", list.getName());
            map.put("Colour", list.getColor());
            AnalyticsLogger.logEventWithParams("Delete_Custom_List", map);

            List<Country> panels = placeViewModel.getPlacesByName(list.getName());
            for (Country p: panels) {
                // Countries with null list states are skipped and not saved.
                if (p.getListStates() != null) {
                    p.getListStates().remove(list.getName());
                    placeViewModel.saveCountry(p);
                }
            }

            //delete from CustomList table
            customListViewModel.deleteCustomList(list.getUid());
        }

        // Lists are matched by name, not uid, when deciding whether the deleted list was the
        // selected one.
        if (selectedListName == null || list == null || !selectedListName.equals(list.getName())) {
            return;
        }

        selectedList = null;
        selectedListName = null;
        listChanged = true;

        listAdapter.setSelectedFilter(null);
    }

    private static void cancelDelete(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    private void confirmDelete(FilterListAdapter listAdapter, View view) {
        AlertDialog custom = new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_list_prompt)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    deleteList(view, listAdapter, dialog, which);
                })
                .setNegativeButton(R.string.no, (dialog, which) -> {
                    cancelDelete(dialog, which);
                })
                .create();
        custom.show();
    }

    private void onAddClicked(View view) {
        if (getContext() != null) {
            long count =customListViewModel.countByFlag(true);
            // Example: with 5 flagged lists already stored, the event is logged, the limit message
            // is shown and no add dialog opens. When getContext() is null the check is skipped and
            // the add dialog is shown anyway.
            if (count >= 5) {
                AnalyticsLogger.logEvent2("Max_Custom_List");
                MessageDialogs.create(getContext(), getString(R.string.custom_list_limit)).show();
                return;
            }
        }
        showAddListDialog();
    }

    /**
     * Static, so it can be passed as a method reference that doesn't hold this fragment.
     */
    private static void logListAdded(CountryList list) {
        Map<String, Object> map = new HashMap<>();
        map.put("Name", list.getName());
        map.put("Colour", list.getColor());

        AnalyticsLogger.logEventWithParams("Add_Custom_List", map);
    }

    /**
     * The keys "SelectedList" and "New List" must match those read in onCreate and written in
     * onSaveInstanceState.
     */
    public static WorldFilterDialogFragment newInstance(String selectedList, boolean newList) {

        WorldFilterDialogFragment df = new WorldFilterDialogFragment();

        Bundle args = new Bundle();
        args.putString("SelectedList", selectedList);
        args.putBoolean("New List", newList);
        df.setArguments(args);

        return df;
    }

    private void showAddListDialog() {
        AddListDialogFragment dialog = AddListDialogFragment.newInstance();
        dialog.setOnListAddedListener(WorldFilterDialogFragment::logListAdded);
        // The child fragment manager nests the add dialog under this fragment.
        dialog.show(getChildFragmentManager(), "Add_Custom_List");
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so viewModelFactory is set before later lifecycle
        // steps use it.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Set before super.onCancel because the dismissal that follows a cancel reads it. Callers
        // see onCancelled first, then possibly onSelected(null).
        cancelled = true;
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelled();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over arguments once the fragment has been recreated.
        if (savedInstanceState == null) {
            selectedListName = getArguments().getString("SelectedList");
            newList = getArguments().getBoolean("New List");
        } else {
            selectedListName = savedInstanceState.getString("SelectedList");
            newList = savedInstanceState.getBoolean("New List");
        }
        cancelled = false;
        listChanged = false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside taps no longer close the dialog, but the back key still cancels it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_world_filter_list, container, false);
        ListView listView = rootView.findViewById(R.id.filter_lv);

        // Both view models are scoped to this fragment.
        placeViewModel = new ViewModelProvider(this, viewModelFactory).get(CountryViewModel.class);
        customListViewModel = new ViewModelProvider(this, viewModelFactory).get(CustomListViewModel.class);

        String passportCode = Prefs.getStringPref("UserPassport");
        String flag = null;

        // flag stays null when no passport is saved or the code matches no country.
        if (!TextUtils.isEmpty(passportCode)) {
            country = placeViewModel.findCountry(passportCode);
        }

        String name = (country == null) ? null : country.getTranslatedName(Locale.getDefault().getLanguage());
        if (country != null) {
            flag = AppUtils.flagEmoji(name, country.getCode());
        }

        FilterListAdapter listAdapter = new FilterListAdapter(
            getContext(),
            selectedListName,
            flag,
                this::onRowSelected);

        listAdapter.setSelectClickListener(view -> confirmDelete(listAdapter, view)
        );

        listView.setAdapter(listAdapter);

        listLiveData = customListViewModel.getAllLists();
        // Each emission replaces the adapter's rows. The observer is bound to the fragment, not
        // its view, and is removed in onDestroy.
        listLiveData.observe(this, listAdapter::setItems);

        ImageView addButton = rootView.findViewById(R.id.add_iv);
        addButton.setOnClickListener(this::onAddClicked);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listLiveData != null) {
            listLiveData.removeObservers(this);
            listLiveData = null;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Recorded on every dismissal, whether by selection or by cancel.
        Prefs.putBooleanPref("FilterFeature_Opened", true);
        // Example: a row tap reports that list. A cancel with no deletion reports nothing. A
        // cancel after deleting the selected list reports null. Any other dismissal reports
        // selectedList, which may be null.
        if (!cancelled || listChanged) {
            if (listener != null) {
                listener.onSelected(selectedList);
            }
        }
        // Cleared so a later showing of the same instance starts fresh.
        cancelled = false;
        listChanged = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(this.getActivity(), "WM_FilterDi", getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("SelectedList", selectedListName);
        outState.putBoolean("New List", newList);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cleared before opening the dialog, so saved state stores false and recreation doesn't
        // open a second add dialog.
        if (newList) {
            newList = false;
            showAddListDialog();
        }
    }

    /**
     * onSelected can receive null when the selected list was deleted or no row was tapped.
     */
    public interface Listener {
        void onSelected(CountryList list);
        void onCancelled();
    }
}
