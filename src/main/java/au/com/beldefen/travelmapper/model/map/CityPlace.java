/*
 * A map marker for a city, built from a GeoName with place type 0. After the MapPlace constructor
 * has copied the common fields, this one overwrites displayName and sets regionCode and link from
 * the GeoName. It also adds flag, population, elevation and area for the city info window.
 */
package au.com.beldefen.travelmapper.model.map;

import com.google.gson.annotations.Expose;
import com.appolica.interactiveinfowindow.InfoWindow;
import au.com.beldefen.travelmapper.map.CityInfoWindowFragment;
import au.com.beldefen.travelmapper.model.GeoName;

public class CityPlace extends MapPlace {

    @Expose
    private Double area;

    @Expose
    private Integer elevation;

    @Expose
    private String flag;

    @Expose
    private int population;

    public CityPlace(GeoName geoName) {
        super(geoName, 0);
        regionCode = geoName.getRegionCode();
        flag = geoName.getFlag();
        // This replaces the display name already set by the superclass constructor from the same
        // object.
        displayName = geoName.getDisplayName();
        link = geoName.getWiki();
        population = geoName.getPopulation();
        elevation = geoName.getElevation();
        area = geoName.getArea();
    }

    @Override
    public InfoWindow getInfoWindow() {
        // A new fragment and InfoWindow are built on every call, replacing the one held in
        // infoWindow.
        CityInfoWindowFragment infoWindowFragment = CityInfoWindowFragment.newCityInstance(this);
        initInfoWindow(infoWindowFragment);
        return infoWindow;
    }

    /**
     * This takes the city fragment type, so it sits beside the base
     * initInfoWindow(BaseInfoWindowFragment) rather than replacing it.
     */
    public void initInfoWindow(CityInfoWindowFragment infoWindowFragment) {
        InfoWindow.MarkerSpecification infoWindowOffset = new InfoWindow.MarkerSpecification(INFO_WINDOW_OFFSET_X, INFO_WINDOW_OFFSET_Y);
        infoWindow = new InfoWindow(getPosition(), infoWindowOffset, infoWindowFragment);
    }

    public int getPopulation() {
        return population;
    }

    public Double getArea() {
        return area;
    }

    public String getFlag() {
        return flag;
    }

    public Integer getElevation() {
        return elevation;
    }
}
