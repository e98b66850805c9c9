/*
 * Wraps one PendingIntent and writes it as a safe-parcel object whose only field, id 1, holds that
 * intent.
 */
package signin.parcel;

import android.app.PendingIntent;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A pending intent in field 1, as IntentHolderCreator reads it. */
public final class IntentHolder extends AbstractSafeParcelable {
    private final PendingIntent intent;

    IntentHolder(PendingIntent intent) {
        this.intent = intent;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns where the header sits; finishObjectHeader uses it to fill in
        // the object's length once the fields are written.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With false, a null intent writes no field at all, so a reader finds no field 1.
        SafeParcelWriter.writeParcelable(parcel, 1, this.intent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
