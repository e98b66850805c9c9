/*
 * Room entity in the "NationalPark" table for protected sites such as parks, monuments and
 * historic sites, keyed by its own code. It adds category, area, elevation, native name, stamp
 * location, a free-entry flag, region codes and a URL to TravelPlace. Category names are fixed
 * string constants, grouped into a US type list and a site-category array that leaves out plain
 * national parks. getLocationInfo replaces the inherited version whenever a region string is
 * present. It treats that string as a slash-separated list and shortens lists of three or more
 * using the app's string resources.
 */
package au.com.beldefen.travelmapper.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;

import java.util.Arrays;
import java.util.List;

@Entity(tableName = "NationalPark")
public class NationalPark extends TravelPlace {

    public static final String TYPE_NATIONAL_PARK = "National Park";
    public static final String TYPE_NATIONAL_PARK_PRESERVE = "National Park & Preserve";
    public static final String TYPE_NATIONAL_MONUMENT = "National Monument";
    public static final String TYPE_NATIONAL_HIST_SITE = "National Historic Site";
    public static final String TYPE_NATIONAL_HIST_PARK = "National Historical Park";
    public static final String TYPE_NATIONAL_HIST_TRAIL = "National Historic Trail";
    public static final String TYPE_NATIONAL_HAREA = "National Heritage Area";
    public static final String TYPE_NATIONAL_MEMORIAL = "National Memorial";
    public static final String TYPE_NATIONAL_TRAIL = "National Trail";
    public static final String TYPE_NATIONAL_SCENIC_TRAIL = "National Scenic Trail";
    public static final String TYPE_NATIONAL_REC_AREA = "National Recreation Area";
    public static final String TYPE_NATIONAL_BATTLEFIELD = "National Battlefield";

    /**
     * Built with Arrays.asList, so it is fixed-size and add or remove throws
     * UnsupportedOperationException. National Park & Preserve, National Historic Trail and
     * National Scenic Trail are defined above but appear in neither this list nor
     * NATIONAL_PARK_SITE_CATS.
     */
    public static final List<String> TYPES_NATIONAL_PARK_US = Arrays.asList(
            TYPE_NATIONAL_PARK, TYPE_NATIONAL_MONUMENT, TYPE_NATIONAL_HIST_SITE,
            TYPE_NATIONAL_HIST_PARK, TYPE_NATIONAL_HAREA, TYPE_NATIONAL_MEMORIAL,
            TYPE_NATIONAL_TRAIL, TYPE_NATIONAL_REC_AREA, TYPE_NATIONAL_BATTLEFIELD);
    /**
     * The same types as TYPES_NATIONAL_PARK_US, minus TYPE_NATIONAL_PARK.
     */
    public static final String[] NATIONAL_PARK_SITE_CATS = {TYPE_NATIONAL_MONUMENT,
            TYPE_NATIONAL_HIST_SITE, TYPE_NATIONAL_HIST_PARK, TYPE_NATIONAL_HAREA,
            TYPE_NATIONAL_MEMORIAL, TYPE_NATIONAL_TRAIL, TYPE_NATIONAL_REC_AREA,
            TYPE_NATIONAL_BATTLEFIELD};

    @PrimaryKey
    @Expose
    @NonNull
    private String code;
    private String nativeName;
    private Double area;
    private Integer elevation;
    private String category;
    private String stampLoc;
    private boolean freeEntry;
    /**
     * Stored as a single string, which toString prints after the region text.
     */
    @NonNull
    private String regionCodes;
    private String url;

    public Double getArea() {
        return area;
    }

    public String getCategory() {
        return category;
    }

    @NonNull
    @Override
    public String getCode() {
        return code;
    }

    public Integer getElevation() {
        return elevation;
    }

    @Override
    public String getLocationInfo() {
        String locationInfo;
        if (!TextUtils.isEmpty(getRegion())) {
            // A limit of -1 keeps trailing empty segments, so "A/B/" splits into three parts and
            // counts as three regions.
            String[] regions = getRegion().split("/", -1);
            // Three or more segments collapse to the first region plus a count of the rest. For
            // example, "A/B/C" takes "A", formats states_count with 2, and appends that through
            // x_others. Two or fewer segments keep the raw region string, slash included.
            if (regions.length > 2) {
                String sCount = TravelMapperApp.getAppContext().getString(R.string.states_count, regions.length - 1);
                locationInfo = regions[0] + TravelMapperApp.getAppContext().getString(R.string.x_others, sCount);
            } else {
                StringBuilder sb = new StringBuilder(getRegion());
                String country = getCountry();
                if (!TextUtils.isEmpty(country)) {
                    // The country code is read only when a country name exists. United States and
                    // Great Britain are shortened as in TravelPlace, so "California" with "United
                    // States" and code "US" gives "California, USA".
                    if (getCountryCode().equals("US")) {
                        country = "USA";
                    } else if (getCountryCode().equals("GB")) {
                        country = "UK";
                    }
                    sb.append(", ").append(country);
                }
                locationInfo = sb.toString();
            }
        } else {
            // Without a region, falls back to TravelPlace's text, which can still show the
            // country.
            locationInfo = super.getLocationInfo();
        }

        return locationInfo;
    }

    public String getNativeName() {
        return nativeName;
    }

    @NonNull
    public String getRegionCodes() {
        return regionCodes;
    }

    public String getStampLoc() {
        return stampLoc;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFreeEntry() {
        return freeEntry;
    }

    public void setArea(Double area) {
        this.area = area;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @Override
    public void setCode(@NonNull String code) {
        this.code = code;
    }

    public void setElevation(Integer elevation) {
        this.elevation = elevation;
    }

    public void setFreeEntry(boolean freeEntry) {
        this.freeEntry = freeEntry;
    }

    public void setNativeName(String nativeName) {
        this.nativeName = nativeName;
    }

    public void setRegionCodes(@NonNull String regionCodes) {
        this.regionCodes = regionCodes;
    }

    public void setStampLoc(String stampLoc) {
        this.stampLoc = stampLoc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NationalPark (");
        sb.append(code).append(")");
        sb.append(" - ").append(getName());
        sb.append(", country: ").append(getCountry());
        sb.append(", region: ").append(getRegion()).append(" - ").append(getRegionCodes());
        sb.append(", elevation: ").append(elevation);
        sb.append(", area: ").append(area);
        return sb.toString();
    }
}
