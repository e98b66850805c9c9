package au.com.beldefen.travelmapper.model;

import androidx.annotation.NonNull;

import annotations.Exported;

import java.io.Serializable;

/**
 * A city with its country code, region code, and flag.
 */
public class City implements Serializable {

    @Exported
    private String countryCode;
    @Exported
    private String city;
    @Exported
    private String flag;
    /**
     * Declared non-null. The getter and setter carry the same contract.
     */
    @Exported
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

    /**
     * Callers must pass a non-null country code.
     */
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
