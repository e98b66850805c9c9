/*
 * Writes a MapItem, a text and an int as fields 1 to 3 of one safe-parcel object. The MapItem's
 * own object, with its own header, is nested inside field 1.
 */
package signin.parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A MapItem, a text and a number in fields 1 to 3, as SignInResultCreator reads them. */
public final class SignInArgs extends AbstractSafeParcelable {
    private final MapItem item;
    private final String text;
    private final int number;

    SignInArgs(MapItem item, String text, int number) {
        this.item = item;
        this.text = text;
        this.number = number;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A null item or text writes no field.
        SafeParcelWriter.writeParcelable(parcel, 1, this.item, flags, false);
        SafeParcelWriter.writeString(parcel, 2, this.text, false);
        // writeInt has no null flag, so field 3 is always written, 0 included.
        SafeParcelWriter.writeInt(parcel, 3, this.number);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
