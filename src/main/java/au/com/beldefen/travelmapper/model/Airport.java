/*
 * Airport record persisted by Room in the "Airport" table. It adds an identifying code, a region
 * ISO code, an IATA code, elevation, a URL and a size type to the place fields inherited from
 * TravelPlace. Equality and the display name both use the IATA code when one is present, and
 * equality falls back to the primary code. toString joins the IATA code, name, country and code
 * into one line for logging.
 */
package au.com.beldefen.travelmapper.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

@Entity(tableName = "Airport")
public class Airport extends TravelPlace {

    /**
     * Size categories for the type field; this class only stores and returns type and never checks
     * it against these three values.
     */
    public static final int AIRPORT_SMALL = 0;
    public static final int AIRPORT_MEDIUM = 1;
    public static final int AIRPORT_LARGE = 2;

    @Expose
    @PrimaryKey
    @NonNull
    private String code;
    @NonNull
    private String regionIsoCode;
    private String iataCode;
    private Integer elevation;
    private String url;
    @Expose
    private int type;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof Airport) {
            Airport airport = (Airport) obj;
            // Either match is enough: a non-null IATA code here that equals the other airport's
            // IATA code, or equal primary codes. For example, two records with codes "A1" and "B2"
            // that both have IATA "ABC" compare equal. A null IATA code on this side goes straight
            // to the code comparison.
            return (iataCode != null && iataCode.equals(airport.iataCode)) || code.equals(airport.code);
        }
        return false;
    }

    @NonNull
    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getDisplayName() {
        StringBuilder sb = new StringBuilder();
        String name = getName();
        if (!TextUtils.isEmpty(name)) {
            sb.append(name);
        }
        // The suffix needs a non-empty name and an IATA code of exactly three characters. Name
        // "Sample" with IATA "XYZ" gives "Sample (XYZ)". A two- or four-character code adds no
        // suffix, and an empty name yields an empty string.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(iataCode) && iataCode.length() == 3) {
            sb.append(" (").append(iataCode).append(")");
        }
        return sb.toString();
    }

    public Integer getElevation() {
        return elevation;
    }

    public String getIataCode() {
        return iataCode;
    }

    public String getRegionIsoCode() {
        return regionIsoCode;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void setCode(@NonNull String code) {
        this.code = code;
    }

    public void setElevation(Integer elevation) {
        this.elevation = elevation;
    }

    public void setIataCode(String iataCode) {
        this.iataCode = iataCode;
    }

    public void setRegionIsoCode(String regionIsoCode) {
        this.regionIsoCode = regionIsoCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Airport (");
        sb.append(iataCode).append(")");
        sb.append(" - ").append(getName());
        sb.append(", country: ").append(getCountry());
        sb.append(", code: ").append(code);
        return sb.toString();
    }
}
