package au.com.beldefen.travelmapper.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.Expose;
import converters.DateConverter;
import converters.ListConverter;
import markers.Exposed;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

@Entity(tableName = "country")
public class Country implements Serializable {

    public static final String NOT_AVAILABLE_CODE = "NotAvailable";

    @Expose
    private String code;
    @Expose
    private String name;
    @Expose
    private String region;
    @Expose
    private String subregion;
    @Expose
    private boolean visited;
    private double lat;
    private double lng;
    private boolean territory;
    private String capital;
    private String languages;
    /**
     * Keyed by language. getTranslatedName uses a value only when it is a non-empty String.
     */
    @TypeConverters(ListConverter.class)
    private Map<String, Object> translations;
    private String flag;
    private int population;
    private double area;
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private long uid;
    private String altSpellings;
    private String wiki;
    /**
     * Maps a custom list name to its membership flag; getCustomListState casts each value it finds
     * to boolean.
     */
    @TypeConverters(ListConverter.class)
    private Map<String, Object> listStates;
    @TypeConverters(DateConverter.class)
    private Date visitDate;

    public String getAltSpellings() {
        return altSpellings;
    }

    public double getArea() {
        return area;
    }

    public String getCapital() {
        return capital;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns false when listStates is null or has no entry for listName; otherwise it unboxes the
     * stored value. A stored value that is not a Boolean makes the cast throw ClassCastException.
     * For example, with listStates {"Visa Free": true}, "Visa Free" gives true and any other name
     * gives false.
     */
    @Exposed
    public boolean getCustomListState(String listName) {
        boolean result = false;
        if (listStates != null) {
            Object o = listStates.get(listName);
            if (o != null) {
                result = (boolean) o;
            }
        }
        return result;
    }

    public String getFlag() {
        return flag;
    }

    public String getLanguages() {
        return languages;
    }

    public double getLat() {
        return lat;
    }

    public Map<String, Object> getListStates() {
        return listStates;
    }

    public double getLng() {
        return lng;
    }

    public String getName() {
        return name;
    }

    public int getPopulation() {
        return population;
    }

    public String getRegion() {
        return region;
    }

    public String getSubregion() {
        return subregion;
    }

    /**
     * Starts from name and replaces it only when translations holds a non-empty String for
     * language. A null map, a missing key, a non-string value or an empty string all fall back to
     * name, which may itself be null.
     */
    public String getTranslatedName( String language) {
        String translatedName = name;
        if (translations != null) {
            Object o = translations.get(language);
            if (o instanceof String) {
                String s = (String)o;
                if (!TextUtils.isEmpty(s)) {
                    translatedName = s;
                }
            }
        }
        return translatedName;
    }

    public Map<String, Object> getTranslations() {
        return translations;
    }

    public long getUid() {
        return uid;
    }

    public Date getVisitDate() {
        return visitDate;
    }

    public String getWiki() {
        return wiki;
    }

    public boolean isTerritory() {
        return territory;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setAltSpellings(String altSpellings) {
        this.altSpellings = altSpellings;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setListStates(Map<String, Object> listStates) {
        this.listStates = listStates;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPopulation(int population) {
        this.population = population;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSubregion(String subregion) {
        this.subregion = subregion;
    }

    public void setTerritory(boolean territory) {
        this.territory = territory;
    }

    public void setTranslations(Map<String, Object> translations) {
        this.translations = translations;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVisitDate(Date visitDate) {
        this.visitDate = visitDate;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public void setWiki(String wiki) {
        this.wiki = wiki;
    }

    @Override
    public @NonNull String toString() {
        // Plain concatenation, so null fields appear as "null".
        return code + ": " + name+ " - " + region;
    }
}
