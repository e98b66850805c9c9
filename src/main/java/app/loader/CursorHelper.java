/*
 * Reads one column from a Cursor by name, turning a null cursor or a column the cursor lacks
 * (index -1) into a fallback instead of an exception. Most helpers read the row the caller has
 * already moved to; getInteger moves to the first row itself and parses the column's text.
 */
package app.loader;

import android.database.Cursor;
import android.text.TextUtils;

import logging.Logger2;

public abstract class CursorHelper {

    public static int getInt(Cursor cursor, String columnName) {
        // A missing column and a stored 0 both come back as 0.
        return getIntOrDefault(cursor, columnName, 0);
    }

    public static int getIntOrDefault(Cursor cursor, String columnName, int defValue) {
        int value = defValue;
        if (cursor != null) {
            int index = cursor.getColumnIndex(columnName);
            if (index > -1) {
                value = cursor.getInt(index);
            }
        }
        return value;
    }

    public static Integer getInteger(Cursor cursor, String columnName) {
        // A null or empty cursor, or a missing or empty value, gives null; "42" gives 42, while
        // "4.2" is logged and gives null.
        if (cursor != null && cursor.moveToFirst()) {
            int index = cursor.getColumnIndex(columnName);
            String val = (index > -1) ? cursor.getString(index) : null;
            if(!TextUtils.isEmpty(val)) {
                try {
                    return Integer.parseInt(val);
                } catch (NumberFormatException ex) {
                    Logger2.error(ex, "Error formatting integer string: %s", val);
                }
            }
        }
        return null;
    }

    public static long getLongOrDefault(Cursor cursor, String columnName, long defaultValue) {
        long value = defaultValue;
        if (cursor != null) {
            int index = cursor.getColumnIndex(columnName);
            if (index > -1) {
                value = cursor.getLong(index);
            }
        }
        return value;
    }

    public static String getStringValue(Cursor cursor, String columnName) {
        String value = null;
        if (cursor != null) {
            int index = cursor.getColumnIndex(columnName);
            if (index > -1) {
                value = cursor.getString(index);
            }
        }
        return value;
    }
}
