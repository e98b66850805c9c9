/*
 * Gives every item the same half-space inset on all four sides, so two neighbours end up a full
 * space apart.
 */
package ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space in pixels between a list's items: half of it on each side of each item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int half;

    public SpaceItemDecoration(int space) {
        // Integer division: a space of 9 gives 4 per side, so neighbours sit 8 apart and the list
        // edges get 4.
        half = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
