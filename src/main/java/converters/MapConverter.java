/*
 * Only the reading direction lives here: JSON text is parsed into a Map<String, String> by the
 * Gson object ListConverter holds, with a TypeToken carrying the generic type Gson would otherwise
 * lose.
 */
package converters;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Room type converter for a passport's destinations (country code to visa status, e.g.
 * {"FR":"visa free","IN":"e-visa","TH":"30"}) and for translated names: a JSON object whose values
 * are read as text. Null, empty or "null" text reads as null.
 */
public class MapConverter {

    @TypeConverter
    public static Map<String, String> toMap(String value) {
        return ListConverter.GSON.fromJson(value, new TypeToken<Map<String, String>>() {}.getType());
    }
}
