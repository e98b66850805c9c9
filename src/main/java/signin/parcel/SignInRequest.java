/*
 * Holds a sign-in request made of an account name, ID token, calling package, scope list,
 * PendingIntent and GoogleSignInAccount. Equality and hashing cover all six values. writeToParcel
 * stores them as safe-parcel fields 1 to 6 for the creator to read back.
 */
package signin.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInRequest extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();

    private final String accountName;
    private final String idToken;
    private final String callingPackage;
    private final List scopes;
    private final PendingIntent pendingIntent;
    private final GoogleSignInAccount account;

    public SignInRequest(String accountName, String idToken, String callingPackage, List scopes, GoogleSignInAccount account, PendingIntent pendingIntent) {
        this.accountName = accountName;
        this.idToken = idToken;
        this.callingPackage = callingPackage;
        // Only scopes is checked; a null list throws NullPointerException here, while the other
        // five values may be null.
        this.scopes = Preconditions.checkNotNull(scopes);
        this.pendingIntent = pendingIntent;
        this.account = account;
    }

    public String getIdToken() {
        return this.idToken;
    }

    public List getScopes() {
        return this.scopes;
    }

    public PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    public String getAccountName() {
        return this.accountName;
    }

    public GoogleSignInAccount getAccount() {
        return this.account;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof SignInRequest)) {
            return false;
        } else {
            SignInRequest other = (SignInRequest) obj;
            // Compares callingPackage too, though it has no getter, so two requests differing only
            // there are unequal.
            if (Objects.equal(this.accountName, other.accountName) && Objects.equal(this.idToken, other.idToken) && Objects.equal(this.callingPackage, other.callingPackage) && Objects.equal(this.scopes, other.scopes) && Objects.equal(this.pendingIntent, other.pendingIntent) && Objects.equal(this.account, other.account)) {
                return true;
            } else {
                return false;
            }
        }
    }

    public int hashCode() {
        // Hashes the same six values as equals, so equal requests get equal hashes.
        return Objects.hashCode(new Object[]{this.accountName, this.idToken, this.callingPackage, this.scopes, this.pendingIntent, this.account});
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Returns the start position so finishObjectHeader can fill in the object's total length
        // afterwards.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // The false flag omits null values from the parcel rather than writing a null marker, so a
        // reader sees them as absent.
        SafeParcelWriter.writeString(parcel, 1, this.getAccountName(), false);
        SafeParcelWriter.writeString(parcel, 2, this.getIdToken(), false);
        SafeParcelWriter.writeString(parcel, 3, this.callingPackage, false);
        SafeParcelWriter.writeStringList(parcel, 4, this.getScopes(), false);
        SafeParcelWriter.writeParcelable(parcel, 5, this.getAccount(), flags, false);
        SafeParcelWriter.writeParcelable(parcel, 6, this.getPendingIntent(), flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
