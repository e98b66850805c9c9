// Stand-in for SlidingUpPanelLayout's slide listener (the served 3.4.0 has another shape).
package com.sothree.slidinguppanel;

import android.view.View;

public interface PanelSlideListener {
    void onPanelSlide(View panel, float slideOffset);

    void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
}
