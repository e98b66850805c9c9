/*
 * Rebuilds AccountInfo from a SafeParcelable parcel. It validates the object header to find where
 * the object ends, reads tagged fields in any order up to that position, and hands the values to
 * AccountInfo's constructor, which may derive the Account from the name.
 */
package app.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AccountInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(final int size) {
        return new AccountInfo[size];
    }
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String accountName = null;
        int type = 0;
        int version = 0;
        Account account = null;
        // A field that is not in the parcel keeps its default of 0 or null, and unknown ids are
        // skipped. So a parcel without field 4 still yields an Account when field 3 holds a
        // non-empty name.
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 1: {
                    version = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 2: {
                    type = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
                case 3: {
                    accountName = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 4: {
                    account = (Account) SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    continue;
                }
            }
        }
        // The reader must finish exactly on the end position taken from the header, or decoding
        // fails here.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AccountInfo(version, type, accountName, account);
    }
}
