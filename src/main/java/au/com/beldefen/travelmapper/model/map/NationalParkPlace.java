/*
 * A map marker for a national park, built from a NationalPark with place type 3. It adds category,
 * area, elevation, free entry and stamp location to the MapPlace fields, and takes its region code
 * from the park's region codes. Only category and elevation can be changed after construction.
 * getInfoWindow gives this marker an NParkInfoWindowFragment at the shared offset.
 */
package au.com.beldefen.travelmapper.model.map;

import com.google.gson.annotations.Expose;
import com.appolica.interactiveinfowindow.InfoWindow;
import au.com.beldefen.travelmapper.map.NParkInfoWindowFragment;
import au.com.beldefen.travelmapper.model.NationalPark;

public class NationalParkPlace extends MapPlace {

    @Expose
    private String category;

    @Expose
    private Double area;

    @Expose
    private Integer elevation;

    @Expose
    private boolean freeEntry;

    @Expose
    private String stampLoc;

    public NationalParkPlace(NationalPark park) {
        super(park, 3);
        // The park's value comes from getRegionCodes and may hold more than one code, unlike the
        // single code used by other places.
        regionCode = park.getRegionCodes();
        link = park.getUrl();
        category = park.getCategory();
        elevation = park.getElevation();
        area = park.getArea();
        freeEntry = park.isFreeEntry();
        stampLoc = park.getStampLoc();
    }

    public String getCategory() {
        return category;
    }

    public Integer getElevation() {
        return elevation;
    }

    public Double getArea() {
        return area;
    }

    @Override
    public InfoWindow getInfoWindow() {
        // Each call builds a new fragment and replaces the stored window.
        NParkInfoWindowFragment infoWindowFragment = NParkInfoWindowFragment.newNParkInstance(this);
        initInfoWindow(infoWindowFragment);
        return infoWindow;
    }

    /**
     * This takes the park fragment type, so it sits beside the base
     * initInfoWindow(BaseInfoWindowFragment) rather than replacing it.
     */
    public void initInfoWindow(NParkInfoWindowFragment infoWindowFragment) {
        InfoWindow.MarkerSpecification infoWindowOffset = new InfoWindow.MarkerSpecification(INFO_WINDOW_OFFSET_X, INFO_WINDOW_OFFSET_Y);
        infoWindow = new InfoWindow(getPosition(), infoWindowOffset, infoWindowFragment);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setElevation(Integer elevation) {
        this.elevation = elevation;
    }

    public boolean isFreeEntry() {
        return freeEntry;
    }

    public String getStampLoc() {
        return stampLoc;
    }
}
