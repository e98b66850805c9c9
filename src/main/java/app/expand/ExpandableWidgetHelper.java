/*
 * Keeps an expandable view's expanded flag and component id hint, and saves and restores both in a
 * Bundle. After restoring an expanded state, it tells a parent CoordinatorLayout that the view
 * changed, so that views depending on it can update.
 */
package app.expand;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.expandable.ExpandableWidget;

final public class ExpandableWidgetHelper {
    private boolean expanded;
    private int expandedComponentIdHint;
    private final View view;

    public ExpandableWidgetHelper(ExpandableWidget expandable) {
        this.expanded = false;
        this.expandedComponentIdHint = 0;
        // The widget must also be a View; the cast fails otherwise.
        this.view = (View) expandable;
    }

    private void dispatchDependentViewsChanged2() {
        ViewParent parent = this.view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).dispatchDependentViewsChanged(this.view);
        }
    }

    public int getExpandedComponentIdHint() {
        return this.expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    /**
     * Missing keys default to collapsed and 0. Only an expanded restore notifies the parent, and
     * only when the parent is a CoordinatorLayout.
     */
    public void onRestoreInstanceState(Bundle bundle) {
        this.expanded = bundle.getBoolean("expanded", false);
        this.expandedComponentIdHint = bundle.getInt("expandedComponentIdHint", 0);
        if (this.expanded) {
            dispatchDependentViewsChanged2();
        }
    }

    /**
     * Uses the same keys that onRestoreInstanceState reads.
     */
    public Bundle onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putBoolean("expanded", this.expanded);
        state.putInt("expandedComponentIdHint", this.expandedComponentIdHint);
        return state;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint2) {
        this.expandedComponentIdHint = expandedComponentIdHint2;
    }
}
