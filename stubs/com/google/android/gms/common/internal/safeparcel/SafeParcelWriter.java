// Stand-in for the gms field writer (gms internals are not served here). Own layout: an object is its
// byte length then its fields; a field is its id, its byte length, then the value. A null value is left
// out, or written with length -1 where writeNull asks for it.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SafeParcelWriter {
    public static int beginObjectHeader(Parcel parcel) {
        // Writes a zero placeholder that finishObjectHeader later patches with the length, where
        // gms first writes a magic id header.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the length in front of what follows start. */
    public static void finishObjectHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    private static int beginField(Parcel parcel, int id) {
        parcel.writeInt(id);
        return beginObjectHeader(parcel);
    }

    private static boolean writeNullField(Parcel parcel, int id, Object value, boolean writeNull) {
        if (value == null && writeNull) {
            parcel.writeInt(id);
            parcel.writeInt(-1);
        }
        return value == null;
    }

    /**
     * The id and the size 4 go in two separate ints, where gms packs both into one header int.
     */
    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt(id);
        parcel.writeInt(4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        parcel.writeInt(id);
        parcel.writeInt(8);
        parcel.writeLong(value);
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (!writeNullField(parcel, id, value, writeNull)) {
            int start = beginField(parcel, id);
            parcel.writeString(value);
            finishObjectHeader(parcel, start);
        }
    }

    public static void writeStringList(Parcel parcel, int id, List<String> values, boolean writeNull) {
        if (!writeNullField(parcel, id, values, writeNull)) {
            int start = beginField(parcel, id);
            parcel.writeStringList(values);
            finishObjectHeader(parcel, start);
        }
    }

    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (!writeNullField(parcel, id, value, writeNull)) {
            int start = beginField(parcel, id);
            value.writeToParcel(parcel, flags);
            finishObjectHeader(parcel, start);
        }
    }

    public static <T extends Parcelable> void writeTypedList(Parcel parcel, int id, List<T> values, boolean writeNull) {
        if (!writeNullField(parcel, id, values, writeNull)) {
            int start = beginField(parcel, id);
            parcel.writeTypedList(values);
            finishObjectHeader(parcel, start);
        }
    }
}
