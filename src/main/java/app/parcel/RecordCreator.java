/*
 * Decodes a Record from a SafeParcelable parcel. It finds the object's end from its header, reads
 * each tagged field by id into a local, skips ids it does not know, and passes the six values to
 * Record's constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RecordCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(final int size) {
        return new Record[size];
    }
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        int intField1 = 0;
        String stringField3 = null;
        long longField2 = 0L;
        int intField4 = 0;
        int intField5 = 0;
        String stringField6 = null;
        // Ids 1, 4 and 5 are ints, 2 is a long, and 3 and 6 are strings. A field that is absent
        // keeps 0, 0L or null, and a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 1: {
                    intField1 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    longField2 = SafeParcelReader.readLong(parcel, header);
                    continue;
                }
                case 3: {
                    stringField3 = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 4: {
                    intField4 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 5: {
                    intField5 = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 6: {
                    stringField6 = SafeParcelReader.createString(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow field id order 1 to 6, not the order in which the locals were
        // declared.
        return new Record(intField1, longField2, stringField3, intField4, intField5, stringField6);
    }
}
