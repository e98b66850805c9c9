// Stand-in for interactive-info-window's InfoWindowManager (not served): shows one InfoWindow's
// fragment at a time in a container laid over the map, and hides it.
package com.appolica.interactiveinfowindow;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.appolica.interactiveinfowindow.customview.TouchInterceptFrameLayout;
import com.google.android.gms.maps.GoogleMap;

public class InfoWindowManager {
    private final FragmentManager fragmentManager;
    private FrameLayout container;
    private InfoWindow current;

    public InfoWindowManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void onParentViewCreated(TouchInterceptFrameLayout parent, Bundle savedInstanceState) {
        container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setVisibility(View.GONE);
        // Always centred here, ignoring position and offset.
        parent.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The map is ignored here, so the window stays put while the camera moves; the library keeps
     * it over its marker.
     */
    public void onMapReady(GoogleMap map) {
    }

    public void show(InfoWindow window) {
        show(window, true);
    }

    /** Shows the window (again, to redraw it); any other open window is closed first. */
    public void show(InfoWindow window, boolean animated) {
        if (container == null) {
            return;
        }
        current = window;
        fragmentManager.beginTransaction().replace(container.getId(), window.getWindowFragment())
                .commitNowAllowingStateLoss();
        container.setVisibility(View.VISIBLE);
    }

    public void hide(InfoWindow window, boolean animated) {
        if (container == null || window != current) {
            return;
        }
        fragmentManager.beginTransaction().remove(window.getWindowFragment()).commitNowAllowingStateLoss();
        container.setVisibility(View.GONE);
        current = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        container = null;
        current = null;
    }
}
