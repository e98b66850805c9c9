/*
 * Draws each MapPlace as its own map marker, with clustering turned off, by rendering a circular
 * icon view into a bitmap for the marker image. Places of types 1 to 4 get a built-in icon, and
 * any other type gets a country flag that Glide loads asynchronously. Whether a marker shows
 * depends on the current zoom, the place's visited flag and a place-type filter; onCameraIdle
 * refreshes the zoom and setPlaceTypeFilter sets the filter. Once a marker's icon is set, a
 * selected place opens its info window and may move the camera onto it.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.model.map.MapPlace;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.mikhaellopez.circularimageview.CircularImageView;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.appolica.interactiveinfowindow.InfoWindowManager;
import app.placetypes.FilterTypes;
import app.support.FlagLoader;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.HashMap;
import java.util.Map;

public class PlaceMarkerRenderer
        extends DefaultClusterRenderer<MapPlace>
        implements GoogleMap.OnCameraIdleListener {
    private Context context;
    private GoogleMap map;
    /**
     * Last zoom level seen; inflateMarkerView and isMarkerVisible compare it with 5.5 when
     * deciding marker alpha and visibility.
     */
    private float currentZoom;
    private InfoWindowManager infoWindowHelper;
    /**
     * Place-type filter, 4 until setPlaceTypeFilter changes it; it is passed through
     * FilterTypes.getPlaceType before matching, where -1 lets every type through.
     */
    private int placeTypeFilter;
    /**
     * Icons keyed by place type, filled lazily in updateMarkerIcon; only types 1 and 4 are stored,
     * because those icons do not depend on the place or the zoom.
     */
    private Map<Integer, Bitmap> bitmapCache;

    public PlaceMarkerRenderer(Context context, GoogleMap mMap,
                               ClusterManager clusterManager,
                               InfoWindowManager infoWindowHelper) {
        super(context, mMap, clusterManager);

        this.context = context;
        this.map = mMap;
        this.infoWindowHelper = infoWindowHelper;
        this.placeTypeFilter = 4;
        this.bitmapCache = new HashMap<>();
        // Starts from the camera's zoom at construction, so visibility is correct before the first
        // onCameraIdle.
        this.currentZoom = this.map.getCameraPosition().zoom;
        // Don't allow the marker to be clustered.
        // Setting minClusterSize to 1000 is a way to avoid clustering
        setMinClusterSize(1000);
    }

    /**
     * The view must already be measured and laid out, as inflateMarkerView does, because the
     * bitmap takes the view's measured size; Bitmap.createBitmap throws if that size is zero.
     */
    private Bitmap renderViewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Exactly one of icRes and drawable is used: icRes wins if it is non-null, otherwise the
     * drawable (a flag) is centre-cropped into the circle.
     */
    private View inflateMarkerView(Integer icRes, Drawable drawable, MapPlace place) {
        View markerView = LayoutInflater.from(context)
                .inflate(R.layout.ci_view, null);
        CircularImageView markerImageView = markerView
                .findViewById(R.id.marker_iv);
        if (icRes != null) {
            markerImageView.setImageResource(icRes);
            // Landscape icons for unvisited places are always drawn at half alpha, whatever the
            // zoom.
            if (icRes == R.drawable.ic_landscape_white_14dp) {
                markerImageView.setCircleColor(ContextCompat
                        .getColor(context, R.color.ad_green));
                markerImageView.setBorderColor(ContextCompat
                        .getColor(context, R.color.flag_bg));
                markerImageView.setBorderWidth(1.5f);
                markerImageView.setShadowRadius(0f);
                if (!place.isVisited()) {
                    markerImageView.setAlpha(0.5f);
                }
            } else if (icRes == R.drawable.unesco_white_14dp) {
                markerImageView.setCircleColor(ContextCompat
                        .getColor(context, R.color.map_color_oceania));
                markerImageView.setBorderColor(ContextCompat
                        .getColor(context, R.color.flag_bg));
                markerImageView.setBorderWidth(1.5f);
                markerImageView.setShadowRadius(0f);
                // Unesco icons are dimmed for unvisited places only once zoomed in to 5.5 or more;
                // below that they stay fully opaque.
                if (currentZoom >= 5.5f) {
                    if (!place.isVisited()) {
                        markerImageView.setAlpha(0.5f);
                    }
                }
            } else if (icRes == R.drawable.ic_person_pin_white_14dp) {
                markerImageView.setCircleColor(ContextCompat
                        .getColor(context, R.color.colorPrimary));
                markerImageView.setBorderColor(ContextCompat
                        .getColor(context, R.color.flag_bg));
                markerImageView.setBorderWidth(1.5f);
                markerImageView.setShadowRadius(0f);
            }
        } else if (drawable != null) {
            markerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            markerImageView.setImageDrawable(drawable);
        }

        // An UNSPECIFIED spec of 0 lets the layout take its own natural size; layout then gives
        // the view bounds so draw() paints something.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        markerView.measure(measureSpec, measureSpec);
        markerView.layout(0, 0, markerView.getMeasuredWidth(),
                markerView.getMeasuredHeight());
        return markerView;
    }

    /**
     * For example, an unvisited type 1 place at zoom 4 fails the zoom test and is hidden whatever
     * the type filter; the same place at zoom 6 passes the zoom test and then depends only on the
     * type filter.
     */
    private boolean isMarkerVisible(MapPlace place) {
        int placeType = FilterTypes.getPlaceType(placeTypeFilter);
        boolean passedZoomLevel = true;
        // The zoom test passes for type 3 unless the filter is 3, at zoom 5.5 or more, or for type
        // 4; visited places skip it.
        if ((place.getType() == 3 &&
                placeTypeFilter != 3) ||
                currentZoom >= 5.5f ||
                place.getType() == 4) {
            passedZoomLevel = true;
        } else {
            passedZoomLevel = false;
        }
        boolean passedVisitedFilter = place.isVisited() || passedZoomLevel;
        // Type 4 places and a -1 filter always pass the type test.
        boolean passedTypeFilter = (placeType == -1) ||
                (place.getType() == 4) ||
                (placeType == place.getType());
        return passedVisitedFilter && passedTypeFilter;
    }

    /**
     * Pans to the place but keeps the zoom level the camera has when this runs.
     */
    private void animateCameraTo(MapPlace place) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(place.getPosition())
                .zoom(map.getCameraPosition().zoom)
                .build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Does nothing unless the place is flagged selected; both flags are cleared afterwards so
     * later re-renders do not reopen the window or move the camera again.
     */
    private void showInfoWindow(MapPlace place, Marker marker) {
        if (place.isSelected()) {
            // A place that already holds an info window is shown through the InfoWindowManager;
            // otherwise the marker's own title and snippet window is used.
            if (place.getExistingInfoWindow() != null) {
                infoWindowHelper.show(place.getExistingInfoWindow(),
                        place.isAnimate());
            } else {
                marker.setTitle(place.getTitle());
                marker.setSnippet(place.getSnippet());
                marker.showInfoWindow();
            }
            if (place.isAnimate()) {
                Handler handler = new Handler(Looper.getMainLooper());
                // The camera move runs 200 ms later on the main thread, after the info window has
                // been shown.
                handler.postDelayed(() -> {
                    animateCameraTo(place);
                }, 200);
                place.setAnimate(false);
            }
            place.setSelected(false);
        }
    }

    @Override
    protected void onBeforeClusterItemRendered(@NonNull MapPlace item,
                                               MarkerOptions markerOptions) {
        configureMarkerOptions(item, markerOptions);
    }

    @Override
    protected void onClusterItemRendered(@NonNull MapPlace clusterItem,
                                         Marker marker) {
        updateMarkerIcon(clusterItem, marker);
    }

    @Override
    protected void onClusterItemUpdated(MapPlace item, Marker marker) {
        updateMarkerVisibility(item, marker);
    }

    @Override
    protected boolean shouldRenderAsCluster(Cluster cluster) {
        // Never render items as a cluster.
        return false;
    }

    protected void configureMarkerOptions(MapPlace place,
                                          MarkerOptions markerOptions) {
        // Only type 2 places get an icon here, which resolves to the unesco drawable; every other
        // place starts hidden and gets its icon and visibility later in updateMarkerIcon.
        if (place.getType() == 2) {
            Integer icRes = null;
            if (place.getType() == 1) {
                icRes = R.drawable.ic_airport_black_16dp;
            } else if (place.getType() == 3) {
                icRes = R.drawable.ic_landscape_white_14dp;
            } else if (place.getType() == 2) {
                icRes = R.drawable.unesco_white_14dp;
            }
            View icMarkerView = inflateMarkerView(icRes, null, place);
            markerOptions.icon(BitmapDescriptorFactory
                    .fromBitmap(renderViewToBitmap(icMarkerView)))
                    .visible(isMarkerVisible(place));
        } else {
            markerOptions.visible(false);
        }
    }

    protected void updateMarkerIcon(MapPlace place, Marker marker) {
        Integer icRes = null;
        if (place.getType() == 1) {
            icRes = R.drawable.ic_airport_black_16dp;
        } else if (place.getType() == 3) {
            icRes = R.drawable.ic_landscape_white_14dp;
        } else if (place.getType() == 2) {
            icRes = R.drawable.unesco_white_14dp;
        } else if (place.getType() == 4) {
            icRes = R.drawable.ic_person_pin_white_14dp;
        }
        if (icRes != null) {
            // Types 3 and 2 are re-rendered on every call because their alpha depends on the
            // visited flag and the zoom.
            if (place.getType() == 3 ||
                    place.getType() == 2) {
                marker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(renderViewToBitmap(
                                inflateMarkerView(icRes, null, place))));
            } else {
                Bitmap bitmap = bitmapCache.get(place.getType());
                if (bitmap == null) {
                    bitmap = renderViewToBitmap(
                            inflateMarkerView(icRes, null, place));
                    bitmapCache.put(place.getType(), bitmap);
                }
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
            marker.setVisible(isMarkerVisible(place));
            showInfoWindow(place, marker);
        } else {
            // Any type outside 1 to 4 falls through to here and shows the flag for the place's
            // country code.
            String uriStr = FlagLoader.getRawResourceUri(context, place.getCountryCode());
            Glide.with(context)
                    .load(uriStr)
                    .into(new SimpleTarget<Drawable>() {
                        // Runs after the Glide load finishes, so the icon, visibility and info
                        // window are set at that point rather than before updateMarkerIcon
                        // returns.
                        @Override
                        public void onResourceReady(@NonNull Drawable resource,
                                                    @Nullable Transition<? super Drawable> transition) {
                            View flagMarkerView = inflateMarkerView(null,
                                    resource, place);
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(
                                    renderViewToBitmap(flagMarkerView)));
                            marker.setVisible(isMarkerVisible(place));
                            showInfoWindow(place, marker);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            showInfoWindow(place, marker);
                        }
                    });
        }
    }

    @Override
    public void onCameraIdle() {
        // Only updates the stored zoom; existing markers change only when they are next rendered
        // or updated.
        currentZoom = map.getCameraPosition().zoom;
    }

    protected void updateMarkerVisibility(MapPlace place, Marker marker) {
        marker.setVisible(isMarkerVisible(place));
    }

    /**
     * Takes effect on markers the next time their visibility is computed.
     */
    public void setPlaceTypeFilter(int placeTypeFilter) {
        this.placeTypeFilter = placeTypeFilter;
    }
}
