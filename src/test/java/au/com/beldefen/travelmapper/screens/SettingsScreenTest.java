/*
 * Tests the notification settings dialog. Tapping the country-update row and saving stores
 * NotifyNewCountry, requests the notification permission and schedules the unique
 * BackgroundLocationWork to repeat every 48 hours. Reopening the dialog shows the checkbox ticked,
 * and clearing it and saving cancels the work. dialogView finds the dialog by its tag on the
 * activity's fragment manager, and locationWork reads the first info of that unique work.
 */
package au.com.beldefen.travelmapper.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import app.loader.Prefs;
import au.com.beldefen.travelmapper.R;

public class SettingsScreenTest extends ScreenTest {
    /**
     * The default locale is captured when the test instance is built and restored after each test,
     * so no later test sees a changed locale.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void keepTheLocale() {
        Locale.setDefault(locale);
    }

    private View dialogView(int id) {
        // Runs frames first so a dialog just requested by showNotificationSettings is attached and
        // has a view before it is searched.
        frames();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("NotificationSettings")).getView().findViewById(id);
    }

    private WorkInfo locationWork() throws Exception {
        // Takes the first entry of the unique work's infos; get(0) throws if the work was never
        // enqueued.
        return WorkManager.getInstance(main).getWorkInfosForUniqueWork("BackgroundLocationWork").get().get(0);
    }

    @Test
    public void notificationSwitchesAreStoredAndScheduleOrCancelTheLocationWorker() throws Exception {
        start();

        main.showNotificationSettings();
        dialogView(R.id.loc_country_update_cont).performClick();
        dialogView(R.id.save_btn).performClick();
        assertTrue(Prefs.getBooleanPref("NotifyNewCountry"));
        assertFalse(Prefs.getBooleanPref("NotifyNewCity"));
        // The shadow records the last permission request, so the test can see it without granting
        // anything.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertFalse(locationWork().getState().isFinished());
        // 48 hours is 172,800,000 ms.
        assertEquals(TimeUnit.HOURS.toMillis(48), locationWork().getPeriodicityInfo().getRepeatIntervalMillis());

        main.showNotificationSettings();
        // The stored pref is read back into the checkbox when the dialog opens again.
        assertTrue(((CheckBox) dialogView(R.id.loc_country_update_cb)).isChecked());
        dialogView(R.id.loc_country_update_cont).performClick();
        dialogView(R.id.save_btn).performClick();
        assertFalse(Prefs.getBooleanPref("NotifyNewCountry"));
        // Saving with the switch off cancels the unique work rather than dropping it, so its state
        // reads CANCELLED.
        assertEquals(WorkInfo.State.CANCELLED, locationWork().getState());
    }
}
