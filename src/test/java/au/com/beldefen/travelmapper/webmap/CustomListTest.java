/*
 * Tests user-made country lists on the world map. The first test creates "Ski trips" through the
 * filter and add dialogs with the third colour and checks what is stored. It then chooses the list
 * so the page draws in that colour, adds NO from the map without marking it visited, and deletes
 * the list after confirming. The second test checks the name rules: a blank name and a
 * 36-character name are refused with the dialog still open, and 35 characters are accepted.
 */
package au.com.beldefen.travelmapper.webmap;

import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.CountryList;

public class CustomListTest extends WebMapTest {

    private DialogFragment filter() {
        // The filter dialog is a child of the current screen, found by its tag.
        return (DialogFragment) screen().getChildFragmentManager().findFragmentByTag("WorldMap_FilterList");
    }

    private CountryList stored(String name) {
        // Looks the list up by its lowercased name.
        return AppDatabase.getInstance(main).getCustomListDao().findTrip(name.toLowerCase());
    }

    /** Names a new list in the add dialog, picks its third colour and taps Create. */
    private DialogFragment create(String name) {
        DialogFragment add = (DialogFragment) filter().getChildFragmentManager().findFragmentByTag("Add_Custom_List");
        View view = add.getView();
        ((EditText) view.findViewById(R.id.name_et)).setText(name);
        RecyclerView colours = view.findViewById(R.id.colors_rv);
        // The colour list has no size under the test until measured and laid out. Without this,
        // findViewHolderForAdapterPosition gives null.
        colours.measure(1000, 1000);
        colours.layout(0, 0, 1000, 1000);
        // Position 2 is the third colour, stored for this list as #D9508A.
        colours.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.color_cont).performClick();
        view.findViewById(R.id.create_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is returned so the caller can check its error and whether it is still added.
        return add;
    }

    @Test
    public void aNewListIsNamedColouredFilledFromTheMapAndDeleted() {
        start().showWorldMap();
        pageLoaded();
        screen().getView().findViewById(R.id.filter_fab).performClick();
        ShadowLooper.idleMainLooper();
        filter().getView().findViewById(R.id.add_iv).performClick();
        ShadowLooper.idleMainLooper();
        create("Ski trips");
        assertEquals("#D9508A", stored("Ski trips").getColor());
        assertTrue(stored("Ski trips").isCustomList());
        filter().dismiss();
        ShadowLooper.idleMainLooper();

        chooseList("Ski trips");
        // Choosing the list redraws the page in list mode, with the list's colour as the last
        // argument.
        assertTrue(lastScript(), lastScript().contains("','3','") && lastScript().endsWith("','#D9508A')"));
        bridge("updateVisitState", "NO", 1);
        // While a custom list is chosen, a map tap changes list membership and leaves the visited
        // flag alone.
        assertTrue(country("NO").getCustomListState("Ski trips"));
        assertFalse(country("NO").isVisited());
        assertTrue(row("NO").views.visitedCb.isChecked());
        assertFalse(row("GB").views.visitedCb.isChecked());

        screen().getView().findViewById(R.id.filter_fab).performClick();
        ShadowLooper.idleMainLooper();
        ListView lists = filter().getView().findViewById(R.id.filter_lv);
        // The new list is the last row of the filter list; its delete icon asks for confirmation.
        lists.getAdapter().getView(lists.getAdapter().getCount() - 1, null, lists).findViewById(R.id.delete_iv).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(stored("Ski trips"));
        // Deleting the list also clears its membership on countries.
        assertFalse(country("NO").getCustomListState("Ski trips"));
    }

    @Test
    public void anEmptyOrOverlongNameIsRefusedAndTheDialogStaysOpen() {
        // Opening with "New List" brings up the filter dialog with its add dialog already shown,
        // so create can find it without any taps.
        start().showWorldMapFor(null, "New List");
        ShadowLooper.idleMainLooper();
        // A name of only spaces is refused: the field gets an error and the dialog stays added.
        DialogFragment add = create("   ");
        EditText name = add.getView().findViewById(R.id.name_et);
        assertNotNull(name.getError());
        assertTrue(add.isAdded());
        // "abcdefghij" three times plus six letters is 36 characters, refused and not stored.
        create("abcdefghij".repeat(3) + "abcdef");
        assertNotNull(name.getError());
        assertNull(stored("abcdefghij".repeat(3) + "abcdef"));
        // 35 characters are accepted, so the dialog closes and the list is stored.
        create("abcdefghij".repeat(3) + "abcde");
        assertFalse(add.isAdded());
        assertNotNull(stored("abcdefghij".repeat(3) + "abcde"));
    }
}
