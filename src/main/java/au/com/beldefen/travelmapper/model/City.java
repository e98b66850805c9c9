/*
 * Serializable value object holding a city name, a country code, a flag and a region code. All
 * four fields carry Gson's Expose annotation, and the class has no behaviour beyond getters and
 * setters.
 */
package au.com.beldefen.travelmapper.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class City implements Serializable {

    @Expose
    private String countryCode;
    @Expose
    private String city;
    @Expose
    private String flag;
    /**
     * The only field marked NonNull; the annotation is a hint, and setRegionCode stores whatever
     * it receives.
     */
    @Expose
    @NonNull
    private String regionCode;

    public String getCity() {
        return city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getFlag() {
        return flag;
    }

    @NonNull
    public String getRegionCode() {
        return regionCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountryCode(@NonNull String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setRegionCode(@NonNull String regionCode) {
        this.regionCode = regionCode;
    }
}
