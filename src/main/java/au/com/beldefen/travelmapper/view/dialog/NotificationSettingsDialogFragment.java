/*
 * Lets the user choose whether to be notified on reaching a new country or a new city, and warns
 * when the system blocks the app's notifications. onCreate reads the saved choices from Prefs and
 * the view shows them as two checkboxes. Save writes them back and logs them. With a MainActivity
 * host, Save then asks the activity to check notification permission (either option on) or to
 * cancel background location (both off). onViewCreated sets notificationsEnabled from the system
 * state, and onResume re-checks it each time, touching the warning views only when it changed,
 * such as after returning from system settings.
 */
package au.com.beldefen.travelmapper.view.dialog;

import messages.MessageDialogs;

import app.ui.binding.NotificationSettingsBinding;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import app.loader.Prefs;
import app.support.AnalyticsLogger;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.view.MainActivity;

import logging.Logger2;

import java.util.HashMap;
import java.util.Map;

public class NotificationSettingsDialogFragment extends DialogFragment {

    private NotificationSettingsBinding binding;
    /**
     * Last known system notification state. The initial true is overwritten in onViewCreated
     * before onResume compares against it.
     */
    private boolean notificationsEnabled;
    private boolean notifyCountry;
    private boolean notifyCity;

    /**
     * Returns false when there is no host activity or below API 24. On API 24–25 only the app-wide
     * switch counts. On API 26+ the named channel must also exist and not be set to
     * IMPORTANCE_NONE, so a channel not yet created reads as disabled.
     */
    private boolean checkNotificationsEnabled() {
        if (getActivity() != null) {
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                boolean channelEnabled = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = manager.getNotificationChannel("BackgroundLocationNotificationChannel");
                    channelEnabled = channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
                }

                return manager.areNotificationsEnabled() && channelEnabled;
            }
        }

        return false;
    }

    /**
     * The whole row is the tap target. Toggling changes only the checkbox; nothing is stored until
     * Save.
     */
    private void onCountryToggleClicked(View v) {

        binding.locCountryUpdateCb.toggle();
    }

    private void onCityToggleClicked(View v) {

        binding.locCityUpdateCb.toggle();
    }

    private void onSaveClicked(View v) {

        // The checkbox states, not the values loaded in onCreate, decide what is stored.
        notifyCountry = binding.locCountryUpdateCb.isChecked();
        notifyCity = binding.locCityUpdateCb.isChecked();

        // Save notification preference
        Prefs.putBooleanPref("NotifyNewCountry", notifyCountry);
        Prefs.putBooleanPref("NotifyNewCity", notifyCity);

        // Analytics gets Yes/No strings; for example, country on and city off gives Country=Yes,
        // City=No.
        Map<String, String> data = new HashMap<>();
        data.put("Country", notifyCountry? "Yes" : "No");
        data.put("City", notifyCity? "Yes" : "No");
        AnalyticsLogger.logEventWithParams("Notification_Settings_Saved", data);
        Logger2.tag("Notification").log("Notification settings update for country: %s and city: %s",
                        notifyCountry, notifyCity);

        if (getActivity() != null && getActivity() instanceof MainActivity) {

            // Either option enabled marks a recent update and asks the activity to check the
            // permission. With both off, background location is cancelled instead.
            if (notifyCountry || notifyCity) {
                Prefs.putBooleanPref("NotificationRecentUpdate", true);

                // Check notification permission
                ((MainActivity)getActivity()).checkNotificationPermission();
            }
            else {
                if (getContext() != null) {
                    ((MainActivity) getActivity()).cancelBackgroundLocation();
                }
            }
        }

        if (getContext() != null) {
            // The toast shows even when the host is not MainActivity and no permission or location
            // step ran.
            MessageDialogs.makeToast(getContext(), R.string.settings_saved).show();
        }

        dismiss();
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * On API 33+, when the system reports that a rationale should be shown, the request goes back
     * through the activity. Otherwise, and on older versions, the user is sent to system settings.
     */
    private void onEnableNotificationsClicked(View v) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && getActivity() != null && getActivity() instanceof MainActivity) {
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.POST_NOTIFICATIONS);
            if (showRationale) {
                ((MainActivity)getActivity()).checkNotificationPermission();
            }
            else {
                openNotificationSettings();
            }
        }
        else {
            openNotificationSettings();
        }
    }

    public static NotificationSettingsDialogFragment newInstance() {
        return new NotificationSettingsDialogFragment();
    }

    /**
     * API 26+ opens the app's notification settings page. Older versions open the app details
     * page, addressed by a package: URI.
     */
    private void openNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().getPackageName());
            startActivity(intent);
        }
        else {
            if (getActivity() != null) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                intent.setData(uri);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        notifyCountry = Prefs.getBooleanPref("NotifyNewCountry");
        notifyCity = Prefs.getBooleanPref("NotifyNewCity");
        // Overwritten in onViewCreated with the real system state.
        notificationsEnabled = true;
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

        binding = NotificationSettingsBinding.inflate(inflater, container, false);

        // Inflate the layout for this fragment
        View view = binding.getRoot();
        // Both rows share one format string, filled with the lowercased word for country or city.
        binding.locCountryUpdateTv.setText(getString(R.string.notify_new_location_text, getString(R.string.country).toLowerCase()));
        binding.locCityUpdateTv.setText(getString(R.string.notify_new_location_text, getString(R.string.city).toLowerCase()));

        binding.locCountryUpdateCb.setChecked(notifyCountry);
        binding.locCityUpdateCb.setChecked(notifyCity);

        binding.locCountryUpdateCont.setOnClickListener(v -> onCountryToggleClicked(v));
        binding.locCityUpdateCont.setOnClickListener(v -> onCityToggleClicked(v));
        binding.saveButton.setOnClickListener(v -> onSaveClicked(v));
        binding.cancelButton.setOnClickListener(v -> onCancelClicked(v));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsLogger.logScreenView(getActivity(), "Notification_Settings", getClass().getSimpleName());

        // Comparing with the stored state means the views change only on a transition. For
        // example, if notifications were off at creation and turned on in settings, the warning
        // and button hide on return.
        boolean _notificationsEnabled = checkNotificationsEnabled();
        if (_notificationsEnabled != notificationsEnabled) {
            notificationsEnabled = _notificationsEnabled;

            binding.warningTv.setVisibility(notificationsEnabled? View.GONE : View.VISIBLE);
            binding.settingsButton.setVisibility(notificationsEnabled? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        notificationsEnabled = checkNotificationsEnabled();

        // The settings button gets its click handler only here, when notifications are off at view
        // creation.
        if (!notificationsEnabled) {
            binding.warningTv.setVisibility(View.VISIBLE);
            binding.settingsButton.setVisibility(View.VISIBLE);
            binding.settingsButton.setOnClickListener(v -> onEnableNotificationsClicked(v));
        }
    }
}
