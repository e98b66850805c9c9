/*
 * Shows a searchable list of passports so the user can pick theirs, marking the one whose code is
 * stored under UserPassport. onCreate resolves that stored code to a Passport. onCreateView builds
 * a map from country code to translated name, names every passport from it, sorts them, and gives
 * them to an adapter whose filter follows the search box. Tapping a row records that passport and
 * dismisses; onDismiss then reports selectedPassport to the listener unless onCancel set the
 * cancelled flag. The header shows the current passport's name and a remote flag image, or a stock
 * icon when none is set.
 */
package au.com.beldefen.travelmapper.view.dialog;

import app.browse.PassportAdapter;

import app.ui.binding.PassportListBinding;

import app.imaging.DiskCacheOptions;

import dagger.android.support.AndroidSupportInjection;

import app.viewmodel.CountryViewModel;
import app.viewmodel.PassportDataViewModel;
import app.viewmodel.ViewModelFactory;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import app.loader.Prefs;
import app.support.AnalyticsLogger;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.model.Passport;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class PassportDialogFragment extends DialogFragment {

    @Inject
    ViewModelFactory viewModelFactory;

    private CountryViewModel countryViewModel;
    private PassportDataViewModel passportDataViewModel;
    private Passport selectedPassport;
    private OnPassportSelectedListener listener;
    private PassportListBinding binding;
    private boolean cancelled;

    /**
     * Empty or null names sort first and tie with each other. The rest use String.compareTo, which
     * is case-sensitive, so "Zambia" sorts before "albania".
     */
    private static int compareCountryNames(Passport p1, Passport p2) {

        boolean p1IsEmpty = TextUtils.isEmpty(p1.getCountryName());
        boolean p2IsEmpty = TextUtils.isEmpty(p2.getCountryName());

        if (p1IsEmpty) {
            return p2IsEmpty? 0 : -1;
        }

        if (p2IsEmpty) {
            return 1;
        }

        return p1.getCountryName().compareTo(p2.getCountryName());
    }

    /**
     * Each row's view tag is its view holder, whose country field holds that row's Passport.
     */
    private void onCountryClicked(View v) {
        PassportAdapter.PassportViewHolder ch = (PassportAdapter.PassportViewHolder) v.getTag();
        selectedPassport = ch.country;
        this.dismiss();
    }

    public static PassportDialogFragment newInstance() {
        return new PassportDialogFragment();
    }

    public void setOnPassportSelectedListener(OnPassportSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context){
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Set before super.onCancel so the onDismiss that follows skips the report.
        cancelled = true;
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An empty or missing code leaves selectedPassport null. That later means no marked row,
        // no name in the title, and the stock icon.
        String passportCode = Prefs.getStringPref("UserPassport");

        passportDataViewModel = new ViewModelProvider(this, viewModelFactory).get(PassportDataViewModel.class);

        if (!TextUtils.isEmpty(passportCode)) {
            selectedPassport = passportDataViewModel.findByCode(passportCode);
        }

        cancelled = false;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog d = super.onCreateDialog(savedInstanceState);
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);

        return d;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = PassportListBinding.inflate(inflater, container, false);

        // Inflate the layout for this fragment
        View view = binding.getRoot();

        countryViewModel = new ViewModelProvider(this, viewModelFactory).get(CountryViewModel.class);

        // Names use the device language. A passport whose code has no matching country gets a null
        // name and so sorts to the top.
        Map<String, String> countryCodeMap = new HashMap<>();
        List<Country> countries = countryViewModel.getStates();
        for (Country country : countries) {
            countryCodeMap.put(country.getCode(), country.getTranslatedName(Locale.getDefault().getLanguage()));
        }

        if (selectedPassport != null) {
            // The title reads the selected passport's name, so it is named here as well as the
            // list entries.
            selectedPassport.setCountryName(countryCodeMap.get(selectedPassport.getCountryCode()));
        }

        List<Passport> passports = passportDataViewModel.getAll();
        for (Passport passport : passports) {
            passport.setCountryName(countryCodeMap.get(passport.getCountryCode()));
        }

        Collections.sort(passports, (o1, o2) -> compareCountryNames(o1, o2));

        // The adapter gets the current passport's code rather than the object to mark its row,
        // plus the name map.
        PassportAdapter adapter = new PassportAdapter(getContext(), passports,
                selectedPassport == null ? null : selectedPassport.getCountryCode(), countryCodeMap, v -> onCountryClicked(v));

        binding.contentLv.setAdapter(adapter);
        // The format argument is either empty or ": " followed by the name, such as ": Japan".
        binding.titleTv.setText(getString(R.string.my_passport, selectedPassport == null? "": (": " + selectedPassport.getCountryName())));

        if (selectedPassport == null) {
            binding.iconImage.setImageResource(R.drawable.passport_icon);
        }
        else {
            // The image address is built from the lowercased country code. The stock icon shows
            // while the image loads, and the shared disk-cache strategy applies.
            Glide.with(this).load(String.format("https://www.passportindex.org/countries/%s.png", selectedPassport.getCountryCode().toLowerCase()))
                    .placeholder(R.drawable.passport_icon)
                    .apply(DiskCacheOptions.defaultStrategy())
                    .centerInside()
                    .into(binding.iconImage);
        }

        binding.nameSv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // A dismiss without a tap reports whatever selectedPassport held, so the listener may get
        // the stored passport or null.
        if (!cancelled && listener != null) {
            listener.onPassportSelected(selectedPassport);
        }

        // Reset so the flag does not carry over to a later dismissal.
        cancelled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.logScreenView(getActivity(), "Passport_List", getClass().getSimpleName());
    }

    public interface OnPassportSelectedListener {

        void onPassportSelected(Passport selectedPassport);
    }
}
