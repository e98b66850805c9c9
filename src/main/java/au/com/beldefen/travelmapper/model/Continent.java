package au.com.beldefen.travelmapper.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

@Entity
public class Continent implements Serializable {

    @Expose
    private String code;
    @Expose
    private String name;
    @Expose
    private boolean subContinent;
    /**
     * The convenience constructors leave this at 0, which Room's autoGenerate treats as unset, so
     * an insert assigns a new id.
     */
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private long uid;
    /**
     * Parent continent code; the constructors fill it only for sub-continents.
     */
    @Expose
    private String continent;

    @Ignore // for sub-continents
    public Continent(String code, String name, String continent) {
        super();
        this.code = code;
        this.name = name;
        this.continent = continent;
        this.subContinent = true;
    }

    public Continent() {
        super();
    }

    @Ignore // for continents
    public Continent(String code, String name) {
        super();
        this.code = code;
        this.name = name;
        this.continent = null;
        this.subContinent = false;
    }

    public String getCode() {
        return code;
    }

    public String getContinent() {
        return continent;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public boolean isSubContinent() {
        return subContinent;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubContinent(boolean subContinent) {
        this.subContinent = subContinent;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
