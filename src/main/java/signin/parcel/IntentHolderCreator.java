/*
 * Rebuilds an IntentHolder from a safe-parcel encoded parcel, taking the PendingIntent under field
 * id 1 and skipping every other field.
 */
package signin.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentHolderCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);

        PendingIntent intent = null;
        // Scans headers until the object's end; without field 1 the holder gets null, and a
        // repeated field 1 keeps the last value read.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) != 1) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                intent = (PendingIntent) SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            }
        }
        // Fails if reading did not stop exactly at the end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new IntentHolder(intent);
    }

    public final Object[] newArray(int size) {
        return new IntentHolder[size];
    }
}
