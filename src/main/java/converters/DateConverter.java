/*
 * Converts between Date and nullable epoch milliseconds for Room columns, e.g. 1000L becomes one
 * second after the epoch; toDate carries no @TypeConverter and only delegates to fromTimestamp.
 */
package converters;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Room type converter: a Date is stored as its epoch milliseconds; null stays null.
 */
public class DateConverter {

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date toDate(Long value) {
        return fromTimestamp(value);
    }
}
