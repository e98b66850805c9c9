/*
 * Room entity in the "City" table, keyed by a geonames id. It adds population, elevation, area,
 * flag, region code, wiki link and alternative names to TravelPlace's place fields. Setting the id
 * also copies it into the inherited code field, which TravelPlace.toString reads. The display text
 * is the name followed by TravelPlace's location string, and a full region ISO code is built by
 * joining the country and region codes.
 */
package au.com.beldefen.travelmapper.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Entity(tableName = "City")
public class GeoName extends TravelPlace implements Serializable {

    @PrimaryKey
    @Expose
    @NonNull
    private String geonameId;
    private int population;
    private Integer elevation;
    private Double area;
    private String flag;
    private String regionCode;
    private String wiki;
    private String altNames;

    public String getAltNames() {
        return altNames;
    }

    public Double getArea() {
        return area;
    }

    @Override
    public String getCode() {
        return geonameId;
    }

    @Override
    public String getDisplayName() {
        return getDisplayName(null);
    }

    public Integer getElevation() {
        return elevation;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * Null when regionCode is null; otherwise it joins country code, a hyphen and region code. For
     * example, "AU" and "NSW" give "AU-NSW".
     */
    public String getFullRegionIsoCode() {
        if (regionCode == null) return null;
        return getCountryCode() + "-" + regionCode;
    }

    public String getGeonameId() {
        return geonameId;
    }

    public int getPopulation() {
        return population;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getWiki() {
        return wiki;
    }

    public void setAltNames(String altNames) {
        this.altNames = altNames;
    }

    public void setArea(Double area) {
        this.area = area;
    }

    @Override
    public void setCode(String code) {
        // Goes through setGeonameId so the primary key and the inherited code field change
        // together.
        setGeonameId(code);
    }

    public void setElevation(Integer elevation) {
        this.elevation = elevation;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGeonameId(String geonameId) {
        // Keeps the inherited code field equal to the primary key, since TravelPlace.toString
        // prints code rather than geonameId.
        this.code = geonameId;
        this.geonameId = geonameId;
    }

    public void setPopulation(int population) {
        this.population = population;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setWiki(String wiki) {
        this.wiki = wiki;
    }

    @Override
    public @NonNull String toString() {
        return geonameId + " - " + getDisplayName();
    }

    public String getDisplayName(String countryCode) {
        // The result is the name, plus ", " and getLocationInfo() when both are non-empty. For
        // example, "Springfield" with location "Ohio, USA" gives "Springfield, Ohio, USA". An
        // empty name gives an empty string even when a location is known.
        StringBuilder sb = new StringBuilder();
        String name = getName();
        if (!TextUtils.isEmpty(name)) {
            sb.append(name);
        }
        String locationStr = getLocationInfo();
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(locationStr)) {
            sb.append(", ").append(locationStr);
        }
        return sb.toString();
    }
}
