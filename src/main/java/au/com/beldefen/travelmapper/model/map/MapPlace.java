/*
 * The base map marker for the clustering library, built from a TravelPlace. It copies the shared
 * identity, place, coordinates and visit data into fields marked @Expose. type identifies the
 * subclass: -1 for a generic place, 0 city, 1 airport, 2 UNESCO, 3 national park and 4 user
 * location. Subclasses fill the protected regionCode, displayName and link after calling the
 * constructor. They override getInfoWindow to pair their own fragment with the shared offset, and
 * the InfoWindow is kept in infoWindow for later reuse.
 */
package au.com.beldefen.travelmapper.model.map;

import com.google.gson.annotations.Expose;
import com.appolica.interactiveinfowindow.InfoWindow;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.beldefen.travelmapper.map.BaseInfoWindowFragment;
import au.com.beldefen.travelmapper.model.TravelPlace;
import app.placetypes.PlaceType;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MapPlace implements ClusterItem {

    /**
     * The marker offset in pixels passed to every InfoWindow.MarkerSpecification.
     */
    public static final int INFO_WINDOW_OFFSET_X = 5;
    public static final int INFO_WINDOW_OFFSET_Y = 39;

    @Expose
    private String id;

    @Expose
    private int type;

    @Expose
    private String name;

    @Expose
    private String region;

    @Expose
    private String country;

    @Expose
    @NonNull
    private String countryCode;

    @Expose
    private double latitude;

    @Expose
    private double longitude;

    @Expose
    private boolean selected;

    @Expose
    private boolean animate;

    @Expose
    private boolean visited;

    @Expose
    private Long visitDate;

    @Expose
    protected String regionCode;

    @Expose
    protected String displayName;

    @Expose
    protected String snippet;

    @Expose
    protected String link;

    protected InfoWindow infoWindow;

    /**
     * With no type given, the place type is -1.
     */
    public MapPlace(TravelPlace place) {
        this(place, -1);
    }

    public MapPlace(TravelPlace place, int type) {
        id = place.getCode();
        this.type = type;
        name = place.getName();
        // The snippet is worked out once here from the place's getLocationInfo, so later changes
        // to the place do not reach the marker.
        snippet = place.getLocationInfo();
        region = place.getRegion();
        country = place.getCountry();
        countryCode = place.getCountryCode();
        latitude = place.getLat();
        longitude = place.getLng();
        visited = place.isVisited();
        visitDate = place.getVisitDate();
        displayName = place.getDisplayName();
    }

    @Override
    public String toString() {
        return displayName;
    }

    @NonNull
    @Override
    public LatLng getPosition() {
        // A new LatLng is made on each call from the stored coordinates.
        return new LatLng(latitude, longitude);
    }

    /**
     * Unlike getInfoWindow, this builds nothing and returns null before the first getInfoWindow
     * call.
     */
    public InfoWindow getExistingInfoWindow() {
        return infoWindow;
    }

    public InfoWindow getInfoWindow() {
        BaseInfoWindowFragment baseInfoWindowFragment = BaseInfoWindowFragment.newInstance(this);
        initInfoWindow(baseInfoWindowFragment);
        return infoWindow;
    }

    public void initInfoWindow(BaseInfoWindowFragment baseInfoWindowFragment) {
        InfoWindow.MarkerSpecification infoWindowOffset = new InfoWindow.MarkerSpecification(INFO_WINDOW_OFFSET_X, INFO_WINDOW_OFFSET_Y);
        infoWindow = new InfoWindow(getPosition(), infoWindowOffset, baseInfoWindowFragment);
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    @Nullable
    @Override
    public Float getZIndex() {
        // Every marker reports the same z-index, 0.
        return 0f;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isAnimate() {
        return animate;
    }

    public boolean isVisited() {
        return visited;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLink() {
        return link;
    }

    public Long getVisitDate() {
        return visitDate;
    }

    public String getTypeTrackingName() {
        // Passes the numeric type to PlaceType to get its tracking label.
        return PlaceType.getTrackingName(type);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setVisitDate(Long visitDate) {
        this.visitDate = visitDate;
    }
}
