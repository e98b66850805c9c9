/*
 * A TravelPlace for the user's own position, with a code and an optional city. The location text
 * it gives is a fixed English sentence and is not localised. UserLocationPlace shows this on the
 * map.
 */
package au.com.beldefen.travelmapper.model;

import com.google.gson.annotations.Expose;
import androidx.annotation.NonNull;
import androidx.room.PrimaryKey;

public class UserLocation extends TravelPlace {

    @PrimaryKey
    @Expose
    @NonNull
    private String code;
    private String city;

    @NonNull
    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setCode(@NonNull String code) {
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getLocationInfo() {
        // This string becomes the marker snippet through MapPlace's constructor.
        return "This is an approximate location, an internet connection may be required to obtain your location.";
    }

    @Override
    public String toString() {
        return "User (" + code + ") - " + super.getName();
    }
}
