/*
 * Holds an account name, an Account, a type and a version, and writes them as a SafeParcelable
 * object under field ids 1 to 4. AccountInfoCreator reads those same ids back and rebuilds the
 * object through the package-private constructor.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class AccountInfo extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();

    String accountName;

    Account account;

    int type;

    final int version;

    /**
     * When no Account is passed but the name is non-empty, one is built with account type
     * "com.google". For example ("a", null) gives Account("a", "com.google"), while a null or
     * empty name leaves account null.
     */
    AccountInfo(int version, int type, String accountName, Account account) {
        this.version = version;
        this.type = type;
        this.accountName = accountName;
        if (account != null || TextUtils.isEmpty(accountName)) {
            this.account = account;
        } else {
            this.account = new Account(accountName, "com.google");
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeInt(parcel, 2, this.type);
        SafeParcelWriter.writeString(parcel, 3, this.accountName, false);
        SafeParcelWriter.writeParcelable(parcel, 4, this.account, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
