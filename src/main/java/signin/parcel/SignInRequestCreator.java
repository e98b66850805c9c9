/*
 * Rebuilds a SignInRequest from a safe-parcel object. It reads field headers until the object's
 * end, sorts each value into a slot by its id, then passes the gathered values to the constructor.
 * A field absent from the parcel leaves its argument null.
 */
package signin.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.List;

/** Reads fields 1 to 6 as SignInRequest.writeToParcel writes them. */
public final class SignInRequestCreator implements Parcelable.Creator<SignInRequest> {
    @Override
    public SignInRequest createFromParcel(Parcel parcel) {
        // Reads the object header and returns the position where this object's data ends.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String[] texts = new String[3];
        List scopes = null;
        GoogleSignInAccount account = null;
        PendingIntent pendingIntent = null;
        // Fields may arrive in any order. If an id repeats, the later value wins.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            // Ids 1 to 3 fill texts[0] to texts[2]; for example, id 2 goes to texts[1].
            if (id >= 1 && id <= 3) {
                texts[id - 1] = SafeParcelReader.createString(parcel, header);
            } else if (id == 4) {
                scopes = SafeParcelReader.createStringList(parcel, header);
            } else if (id == 5) {
                account = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
            } else if (id == 6) {
                pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
            } else {
                // Skipping by the size in the header lets a parcel with extra fields still be
                // read.
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end validateObjectHeader gave;
        // SafeParcelReader throws otherwise.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SignInRequest(texts[0], texts[1], texts[2], scopes, account, pendingIntent);
    }

    @Override
    public SignInRequest[] newArray(int size) {
        return new SignInRequest[size];
    }
}
