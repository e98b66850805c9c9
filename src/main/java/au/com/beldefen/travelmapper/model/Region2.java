/*
 * Room entity whose fields map to CountryRegion columns, with uid renamed to _id. Only code, name
 * and visited carry Expose, so Gson with exposure filtering writes just those three. visitDate
 * passes through DateConverter on its way to and from the table. Accessors read and write fields
 * directly. MainActivity finds regions by a code it builds as country code, hyphen, region code.
 */
package au.com.beldefen.travelmapper.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.Expose;

import converters.DateConverter;

import java.io.Serializable;
import java.util.Date;

/**
 * A region (state, province) of a country, stored in the CountryRegion table; the web map gets
 * its code, name and visited state.
 */
@Entity(tableName = "CountryRegion")
public class Region2 implements Serializable {
    /**
     * With autoGenerate, a row inserted with uid 0 gets a new id from Room, while a non-zero uid
     * is kept as given.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private long uid;
    @Expose
    private String code;
    @Expose
    private String name;
    private String altName;
    private String countryCode;
    private String countryName;
    @Expose
    private boolean visited;
    /**
     * Stored through DateConverter, as Room cannot store a Date directly. It is null while no date
     * is held.
     */
    @TypeConverters(DateConverter.class)
    private Date visitDate;
    /**
     * Set by MainActivity after the regions load, from the shipped flag rows matched to this
     * region by code.
     */
    private String flag;
    private String wiki;
    /**
     * Held apart from code; FlagInfo reads the two side by side with flag.
     */
    private String isoCode;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAltName() {
        return altName;
    }

    public void setAltName(String altName) {
        this.altName = altName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public Date getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(Date visitDate) {
        this.visitDate = visitDate;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getWiki() {
        return wiki;
    }

    public void setWiki(String wiki) {
        this.wiki = wiki;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }
}
