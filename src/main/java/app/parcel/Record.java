/*
 * Carries six immutable values and writes them into a Parcel through SafeParcelWriter, each under
 * its own field id from 1 to 6 inside one object header. CREATOR, a RecordCreator, rebuilds a
 * Record from such a parcel, so both sides must use the same ids and types.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** One element of an ItemList; fields 1 to 6 as RecordCreator reads them. */
public class Record extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<Record> CREATOR = new RecordCreator();

    final int version;
    final long time;
    final String name;
    final int type;
    final int count;
    final String value;

    Record(int version, long time, String name, int type, int count, String value) {
        this.version = version;
        this.time = time;
        this.name = name;
        this.type = type;
        this.count = count;
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns the header's position, and finishObjectHeader needs that
        // position to fill in the object's total length once all fields are written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeLong(parcel, 2, this.time);
        // With false, a null name is left out of the parcel rather than written as an explicit
        // null.
        SafeParcelWriter.writeString(parcel, 3, this.name, false);
        SafeParcelWriter.writeInt(parcel, 4, this.type);
        SafeParcelWriter.writeInt(parcel, 5, this.count);
        SafeParcelWriter.writeString(parcel, 6, this.value, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
