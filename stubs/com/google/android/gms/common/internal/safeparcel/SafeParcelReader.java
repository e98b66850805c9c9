// Stand-in for the gms field reader (gms internals are not served here); reads what SafeParcelWriter
// writes. A header is the field id; the field's byte length (-1 for null) follows it in the parcel.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SafeParcelReader {
    /** Returns the position where the object ends. */
    public static int validateObjectHeader(Parcel parcel) {
        // Takes the next int as the length and checks no magic id, unlike gms, which throws on a
        // wrong one.
        int length = parcel.readInt();
        return parcel.dataPosition() + length;
    }

    public static int readHeader(Parcel parcel) {
        return parcel.readInt();
    }

    /**
     * Returns the header whole; in gms the id is its low 16 bits, with the size packed above them.
     */
    public static int getFieldId(int header) {
        return header;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int length = parcel.readInt();
        parcel.setDataPosition(parcel.dataPosition() + Math.max(length, 0));
    }

    public static int readInt(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        parcel.readInt();
        return parcel.readLong();
    }

    public static String createString(Parcel parcel, int header) {
        return parcel.readInt() < 0 ? null : parcel.readString();
    }

    public static ArrayList<String> createStringList(Parcel parcel, int header) {
        return parcel.readInt() < 0 ? null : parcel.createStringArrayList();
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return parcel.readInt() < 0 ? null : creator.createFromParcel(parcel);
    }

    public static <T> ArrayList<T> createTypedList(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return parcel.readInt() < 0 ? null : parcel.createTypedArrayList(creator);
    }

    public static void ensureAtEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Object does not end at " + end);
        }
    }
}
