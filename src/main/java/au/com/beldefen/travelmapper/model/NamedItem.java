/*
 * Holds a place's name, ASCII name and coordinates in a Serializable bean. Gson @Expose marks
 * name, lat and lng, the only fields written when Gson is set to skip fields without Expose.
 */
package au.com.beldefen.travelmapper.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A named place on the map. code is kept here for subclasses; each table keys it its own way.
 */
public class NamedItem implements Serializable {
    /**
     * Room's Ignore keeps code out of the columns this class gives a table. Having no Expose, code
     * is also left out of filtered Gson output.
     */
    @androidx.room.Ignore
    protected String code;
    @Expose
    @NonNull
    private String name;
    /**
     * Has no Expose, so filtered Gson output leaves the ASCII form out.
     */
    @NonNull
    private String asciiName;
    @Expose
    private double lat;
    @Expose
    private double lng;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the plain name here, the same value as getName.
     */
    public String getDisplayName() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAsciiName() {
        return asciiName;
    }

    public void setAsciiName(String asciiName) {
        this.asciiName = asciiName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
