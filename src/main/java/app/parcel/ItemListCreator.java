/*
 * Reads an ItemList back from a SafeParcelable parcel. It loops over tagged fields up to the end
 * given by the object header and builds the list items with Record.CREATOR.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ItemListCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(final int size) {
        return new ItemList[size];
    }
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        // Stays null unless field 2 is present. ItemList's constructor then throws on the null
        // list, so a parcel without field 2 fails to decode rather than giving an empty list.
        ArrayList items = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 2: {
                    items = SafeParcelReader.createTypedList(parcel, header, Record.CREATOR);
                    continue;
                }
                case 1: {
                    version = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ItemList(version, items);
    }
}
