/*
 * Holds one passport's visa rules as a Room row in the "passport" table, keyed by the issuing
 * country's code. The destinations map goes from a destination key to a free-text status and is
 * stored through MapConverter. getVisaStatus turns that text into a string resource id for
 * display, and isVisaRequired turns it into a yes/no answer. countryName is not persisted, so it
 * stays null until setCountryName is called after loading.
 */
package au.com.beldefen.travelmapper.model;

import com.google.gson.annotations.Expose;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import au.com.beldefen.travelmapper.R;
import constants.Constants;
import converters.MapConverter;
import markers.Exposed;
import app.loader.ParseUtils;

import java.io.Serializable;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

@Entity(tableName = "passport")
public class Passport implements Serializable {

    @PrimaryKey
    @Expose
    @NonNull
    private String countryCode;
    @Expose
    @NonNull
    @TypeConverters(MapConverter.class)
    private Map<String, String> destinations;

    @Ignore
    private String countryName;

    /**
     * Returns null when the status is unknown, so callers must handle a null resource id.
     */
    @Exposed
    public Integer getVisaStatus(String destination) {
        String status = destinations.get(destination);
        // "-1" is caught here before the numeric check below; otherwise it would parse as a number
        // and be shown as a count of visa-free days.
        if (status == null || status.isEmpty() || status.equals("-1")) return null;
        // Text statuses are compared case-insensitively, so "Visa Free" and "visa free" give the
        // same resource.
        if (status.equalsIgnoreCase("visa free")) return R.string.no_visa_req;
        if (status.equalsIgnoreCase("visa on arrival")) return R.string.on_arrival;
        if (status.equalsIgnoreCase("e-visa")) return R.string.e_travel_auth_req;
        if (status.equalsIgnoreCase("visa required")) return R.string.visa_req;
        // A numeric status is the number of visa-free days
        if (ParseUtils.parseIntOr(status, null) != null) return R.string.visa_days;
        // Any other non-numeric text, such as a status not listed above, falls through to the
        // custom-status resource.
        return R.string.custom_visa_status;
    }

    @Exposed
    public boolean isVisaRequired(String destination) {
        String status = destinations.get(destination);
        // A missing or empty status counts as required. Lower-casing with Locale.ENGLISH keeps the
        // lookup independent of the device locale.
        return (status == null || status.isEmpty() || Constants.VISA_REQUIRED_STATUSES.contains(status.toLowerCase(Locale.ENGLISH)));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Passport passport = (Passport) o;
        // Identity is the country code alone, matching hashCode, so two passports with different
        // destination maps are still equal.
        return countryCode.equals(passport.countryCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(countryCode);
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Map<String, String> getDestinations() {
        return destinations;
    }

    public void setCountryCode(@NonNull String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDestinations(@NonNull Map<String, String> destinations) {
        this.destinations = destinations;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
