/*
 * A map marker for an airport, built from an Airport with place type 1. It copies the region code,
 * link, elevation, IATA code and airport type on top of the common MapPlace fields. getInfoWindow
 * pairs this marker with an AirportInfoWindowFragment placed at the shared offset.
 */
package au.com.beldefen.travelmapper.model.map;

import com.google.gson.annotations.Expose;
import com.appolica.interactiveinfowindow.InfoWindow;
import au.com.beldefen.travelmapper.map.AirportInfoWindowFragment;
import au.com.beldefen.travelmapper.model.Airport;

public class MapAirport extends MapPlace {

    @Expose
    private String iataCode;

    @Expose
    private Integer elevation;

    @Expose
    private int airportType;

    public MapAirport(Airport airport) {
        super(airport, 1);
        regionCode = airport.getRegionIsoCode();
        link = airport.getUrl();
        elevation = airport.getElevation();
        iataCode = airport.getIataCode();
        airportType = airport.getType();
    }

    @Override
    public InfoWindow getInfoWindow() {
        AirportInfoWindowFragment infoWindowFragment = AirportInfoWindowFragment.newInstance(this);
        initInfoWindow(infoWindowFragment);
        // Returns the window just stored by initInfoWindow, so getExistingInfoWindow returns the
        // same object afterwards.
        return infoWindow;
    }

    public void initInfoWindow(AirportInfoWindowFragment infoWindowFragment) {
        InfoWindow.MarkerSpecification infoWindowOffset = new InfoWindow.MarkerSpecification(INFO_WINDOW_OFFSET_X, INFO_WINDOW_OFFSET_Y);
        infoWindow = new InfoWindow(getPosition(), infoWindowOffset, infoWindowFragment);
    }

    public String getIataCode() {
        return iataCode;
    }

    public Integer getElevation() {
        return elevation;
    }

    public int getAirportType() {
        return airportType;
    }
}
