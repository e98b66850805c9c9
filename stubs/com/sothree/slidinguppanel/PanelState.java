// Stand-in for SlidingUpPanelLayout's panel state (the served 3.4.0 has another shape).
package com.sothree.slidinguppanel;

public enum PanelState {
    /**
     * There is no DRAGGING state here, unlike the library.
     */
    EXPANDED, COLLAPSED, ANCHORED, HIDDEN
}
