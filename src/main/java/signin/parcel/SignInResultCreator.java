/*
 * Rebuilds a SignInArgs from a safe-parcel encoded parcel: field 1 is a MapItem, field 2 a string
 * and field 3 an int, with other ids skipped.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        MapItem item = null;
        String text = null;
        // Stays 0 if field 3 is absent, just as item and text stay null; a parcel holding only
        // field 2 yields (null, text, 0).
        int number = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    item = (MapItem) SafeParcelReader.createParcelable(parcel, header, MapItem.CREATOR);
                    break;
                case 2:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    number = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws unless reading ended exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInArgs(item, text, number);
    }

    public final Object[] newArray(int size) {
        return new SignInArgs[size];
    }
}
