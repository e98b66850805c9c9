/*
 * A map marker for the user's own position, with place type 4 and no fields of its own. Its
 * snippet is the fixed text from UserLocation, and getInfoWindow uses a UserLocInfoWindowFragment
 * at the shared offset.
 */
package au.com.beldefen.travelmapper.model.map;

import com.appolica.interactiveinfowindow.InfoWindow;
import au.com.beldefen.travelmapper.map.UserLocInfoWindowFragment;
import au.com.beldefen.travelmapper.model.UserLocation;

public class UserLocationPlace extends MapPlace {

    public UserLocationPlace(UserLocation location) {
        super(location, 4);
    }

    @Override
    public InfoWindow getInfoWindow() {
        UserLocInfoWindowFragment userLocInfoWindowFragment = UserLocInfoWindowFragment.newUserLocInstance(this);
        initInfoWindow(userLocInfoWindowFragment);
        return infoWindow;
    }

    public void initInfoWindow(UserLocInfoWindowFragment userLocInfoWindowFragment) {
        InfoWindow.MarkerSpecification infoWindowOffset = new InfoWindow.MarkerSpecification(INFO_WINDOW_OFFSET_X, INFO_WINDOW_OFFSET_Y);
        infoWindow = new InfoWindow(getPosition(), infoWindowOffset, userLocInfoWindowFragment);
    }

    @Override
    public String toString() {
        // getPosition builds a LatLng on each call, so latitude and longitude here come from two
        // separate objects holding the same values.
        return "User location is at (" + super.getPosition().latitude + "," + super.getPosition().longitude + ")";
    }
}
