/*
 * Turns string-keyed maps into JSON text and back with one shared Gson; fromString and mapToString
 * are the pair Room uses, while toMap is a plain helper for Boolean values. Because the value type
 * is Object, Gson reads JSON numbers as Double, so {"n":3} comes back holding 3.0.
 */
package converters;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Room type converter for a country's translations and custom-list states, also used for map
 * preferences: a map is stored as a JSON object, e.g. {"de":"Deutschland"} or {"Wishlist":true}.
 * Null, empty or "null" text reads as null; a null map is written as "null".
 */
public class ListConverter {

    /**
     * Package-private so MapConverter parses with the same Gson object, which keeps no per-call
     * state.
     */
    static final Gson GSON = new Gson();

    @TypeConverter
    public static Map<String, Object> fromString(String value) {
        return GSON.fromJson(value, new TypeToken<Map<String, Object>>() {}.getType());
    }

    @TypeConverter
    public static String mapToString(Map map) {
        return GSON.toJson(map);
    }

    public static Map<String, Boolean> toMap(String value) {
        return GSON.fromJson(value, new TypeToken<Map<String, Boolean>>() {}.getType());
    }
}
