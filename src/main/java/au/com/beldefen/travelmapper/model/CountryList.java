package au.com.beldefen.travelmapper.model;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import logging.Logger2;

import java.io.Serializable;

@Entity(tableName = "customlist")
public class CountryList implements Serializable {

    /**
     * List names double as identifiers. The predicates match them by exact, case-sensitive
     * equality, so renaming a list changes how it is classified.
     */
    public static final String LIST_ALL_COUNTRIES = "All Countries";
    public static final String LIST_VISITED_COUNTRIES = "Countries Visited";
    public static final String LIST_NOT_VISITED_COUNTRIES = "Countries Not Visited";
    public static final String LIST_NEW = "New List";
    public static final String LIST_VISA_FREE = "Visa Free";
    public static final String LIST_VISA_REQ = "Visa Required";

    /**
     * Every predicate dereferences name, which is NonNull by annotation only; a null name makes
     * them throw NullPointerException.
     */
    public boolean defaultCountryList() {
        return (name.equals(LIST_ALL_COUNTRIES)
                || name.equals(LIST_NOT_VISITED_COUNTRIES)
                || name.equals(LIST_VISITED_COUNTRIES));
    }

    /**
     * For example, "Visa Free" with editable true still returns false because it is read-only,
     * while "New List" with editable true returns true.
     */
    public boolean editableList() {
        return !defaultCountryList() && !isReadOnlyList() && isEditable();
    }

    public String getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public long getUid() {
        return uid;
    }

    public boolean isCustomList() {
        // Repeats the default-name test from defaultCountryList inline, so it returns the same
        // result as editableList for every name; adding a default list means updating both places.
        return !name.equals(LIST_ALL_COUNTRIES)
                && !name.equals(LIST_NOT_VISITED_COUNTRIES)
                && !name.equals(LIST_VISITED_COUNTRIES)
                && !isReadOnlyList() && isEditable();
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isFilteredList() {
        // Only the visited and not-visited lists count as filtered; "All Countries" is a default
        // list but not a filtered one.
        return (name.equals(LIST_NOT_VISITED_COUNTRIES)
                || name.equals(LIST_VISITED_COUNTRIES));
    }

    public boolean isReadOnlyList() {
        return name.equals(LIST_VISA_FREE) || name.equals(LIST_VISA_REQ);
    }

    public Integer parseListColor() {
        // Returns null for a null or empty colour, and also for any string Color.parseColor
        // rejects, which is logged. For example, "#FF0000" yields an opaque red int.
        if (!TextUtils.isEmpty(color)) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                Logger2.error(e, "Failed to parse custom list color code: %s", color);
            }
        }
        return null;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Expose
    @NonNull
    private String name;
    @Expose
    private boolean editable;
    @Expose
    private String color;
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private long uid;
}
