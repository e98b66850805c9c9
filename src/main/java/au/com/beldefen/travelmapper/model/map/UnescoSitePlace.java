/*
 * A map marker for a World Heritage site, built from a UnescoSite with place type 2. It copies the
 * category, inscription year, area, in-danger flag and end year. regionCode is not set here, so it
 * stays null. getInfoWindow pairs the marker with a UnescoInfoWindowFragment at the shared offset.
 */
package au.com.beldefen.travelmapper.model.map;

import com.google.gson.annotations.Expose;
import com.appolica.interactiveinfowindow.InfoWindow;
import au.com.beldefen.travelmapper.map.UnescoInfoWindowFragment;
import au.com.beldefen.travelmapper.model.UnescoSite;

public class UnescoSitePlace extends MapPlace {

    @Expose
    private String category;

    @Expose
    private int inscribed;

    @Expose
    private Double area;

    @Expose
    private boolean inDanger;

    @Expose
    private Integer ended;

    public UnescoSitePlace(UnescoSite unescoSite) {
        super(unescoSite, 2);
        // The link is a fixed list address with the site code appended, so it changes only when
        // the code does.
        link = "https://whc.unesco.org/en/list/" + unescoSite.getCode();
        category = unescoSite.getCategory();
        inscribed = unescoSite.getInscribed();
        area = unescoSite.getArea();
        inDanger = unescoSite.isInDanger();
        ended = unescoSite.getEnded();
    }

    public String getCategory() {
        return category;
    }

    public int getInscribed() {
        return inscribed;
    }

    public Double getArea() {
        return area;
    }

    public boolean isInDanger() {
        return inDanger;
    }

    public Integer getEnded() {
        return ended;
    }

    @Override
    public InfoWindow getInfoWindow() {
        // Each call builds a new fragment and replaces the stored window.
        UnescoInfoWindowFragment unescoInfoWindowFragment = UnescoInfoWindowFragment.newUnescoInstance(this);
        initInfoWindow(unescoInfoWindowFragment);
        return infoWindow;
    }

    public void initInfoWindow(UnescoInfoWindowFragment unescoInfoWindowFragment) {
        InfoWindow.MarkerSpecification infoWindowOffset = new InfoWindow.MarkerSpecification(INFO_WINDOW_OFFSET_X, INFO_WINDOW_OFFSET_Y);
        infoWindow = new InfoWindow(getPosition(), infoWindowOffset, unescoInfoWindowFragment);
    }
}
