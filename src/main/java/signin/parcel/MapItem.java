/*
 * Pairs two strings and writes them as safe-parcel fields 1 and 2. CREATOR, a StringPairCreator,
 * is what reads a MapItem back from a parcel.
 */
package signin.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Two strings in fields 1 and 2, as StringPairCreator reads them. */
public final class MapItem extends AbstractSafeParcelable {
    /**
     * Android finds the reader through a public static field named CREATOR, so this field must
     * keep its name.
     */
    public static final Parcelable.Creator CREATOR = new StringPairCreator();

    private final String first;
    private final String second;

    MapItem(String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // A null string is left out, so the reader sees no field for it.
        SafeParcelWriter.writeString(parcel, 1, this.first, false);
        SafeParcelWriter.writeString(parcel, 2, this.second, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
