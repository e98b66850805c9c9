/*
 * Holds a World Heritage site as a Room row in the "Unesco" table, keyed by its site code. It
 * builds on TravelPlace for the shared name and country data. toString, equals and getLocationInfo
 * all read those inherited fields or the code. UnescoSitePlace copies these values into a map
 * marker.
 */
package au.com.beldefen.travelmapper.model;

import com.google.gson.annotations.Expose;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;

@Entity(tableName = "Unesco")
public class UnescoSite extends TravelPlace {

    /**
     * The three values category is compared against; "C/N" marks a site that is both C and N.
     */
    public static final String CATEGORY_C = "C";
    public static final String CATEGORY_N = "N";
    public static final String CATEGORY_CN = "C/N";

    @Expose
    @PrimaryKey
    @NonNull
    private String code;
    private String category;
    private int inscribed;
    private Integer ended;
    private Double area;
    private boolean inDanger;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UnescoSite)) return false;
        UnescoSite that = (UnescoSite) o;
        // Equality uses only the site code, and subclasses also pass the instanceof check.
        return code.equals(that.code);
    }

    @Override
    public String toString() {
        return "UNESCO (" + code + ") - " + getName() + " - " + category;
    }

    @NonNull
    @Override
    public String getCode() {
        return code;
    }

    public String getCategory() {
        return category;
    }

    public int getInscribed() {
        return inscribed;
    }

    public Integer getEnded() {
        return ended;
    }

    public Double getArea() {
        return area;
    }

    public boolean isInDanger() {
        return inDanger;
    }

    @Override
    public void setCode(@NonNull String siteId) {
        this.code = siteId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setInscribed(int inscribed) {
        this.inscribed = inscribed;
    }

    public void setEnded(Integer ended) {
        this.ended = ended;
    }

    public void setArea(Double area) {
        this.area = area;
    }

    public void setInDanger(boolean inDanger) {
        this.inDanger = inDanger;
    }

    @Override
    public String getLocationInfo() {
        // The country field may hold several countries separated by "/"; a null or empty value
        // gives an empty string.
        if (!TextUtils.isEmpty(getCountry())) {
            String[] countries = getCountry().split("/", -1);
            // Only lists of three or more are shortened. For "FR/DE/IT" the length is 3, so the
            // result is "FR" followed by the x_others text built from countries_count with 2.
            // "FR/DE" is returned as it is.
            if (countries.length > 2) {
                String countryCount = TravelMapperApp.getAppContext().getString(R.string.countries_count, countries.length - 1);
                return countries[0] + TravelMapperApp.getAppContext().getString(R.string.x_others, countryCount);
            }
            return getCountry();
        }
        return "";
    }
}
