/*
 * Verifies that each feedback entry point starts the expected outside activity: four buttons on
 * the feedback screen reached from the city map, and four tiles in the dashboard's feedback list.
 * Both tests reduce every started intent to its action, data and optional subject with
 * described(). They then compare the ordered list against the same OPENED string, so both entry
 * points must open the same four targets.
 */
package au.com.beldefen.travelmapper.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import au.com.beldefen.travelmapper.R;

public class FeedbackScreenTest extends ScreenTest {

    private String described(Intent intent) {
        String subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        // Only the mail intent carries a subject. The other intents add nothing, so their strings
        // have no trailing space.
        return intent.getAction() + " " + intent.getData() + (subject == null ? "" : " " + subject);
    }

    /**
     * Expected order is rating, mail, then the two social pages; both tests must produce exactly
     * this sequence.
     */
    private static final String OPENED = "[android.intent.action.VIEW market://details?id=au.com.beldefen.travelmapper, "
            + "android.intent.action.SENDTO mailto:feedback@example.com Travel Mapper feedback, "
            + "android.intent.action.VIEW https://www.instagram.com/exampleapp, "
            + "android.intent.action.VIEW https://www.facebook.com/exampleapp]";

    @Test
    public void feedbackScreenRatesMailsAndOpensThePages() {
        start();
        main.showCityMap();
        frames();
        // the city map offers the feedback screen while it has no city data
        view(R.id.contact_action_btn).performClick();
        frames();

        List<String> opened = new ArrayList<>();
        for (int button : new int[]{R.id.rate_btn, R.id.email_btn, R.id.insta_btn, R.id.fb_like_btn}) {
            view(button).performClick();
            // nextStarted removes the intent it returns, so each click must start exactly one
            // activity or every later entry shifts by one.
            opened.add(described(nextStarted()));
        }
        assertEquals(OPENED, opened.toString());
    }

    @Test
    public void dashboardFeedbackTilesDoTheSame() {
        start();
        RecyclerView tiles = view(R.id.feedback_rv);

        List<String> opened = new ArrayList<>();
        // The dashboard tiles are clicked as 1, 0, 2, 3 so the resulting list lines up with
        // OPENED's order.
        for (int position : new int[]{1, 0, 2, 3}) {
            // Scrolling and running frames gets the tile bound first;
            // findViewHolderForAdapterPosition gives null for a position that has no laid-out
            // holder.
            tiles.scrollToPosition(position);
            frames();
            tiles.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.map_item_cont).performClick();
            opened.add(described(nextStarted()));
        }
        assertEquals(OPENED, opened.toString());
    }
}
