/*
 * Serializes link data as one safe-parcel object: seven texts, a Uri and an AccountInfo, each
 * under a fixed field id from 1 to 9. The ids must match what the reading creator expects. Any
 * null value is left out of the parcel rather than written as empty.
 */
package signin.parcel;

import android.net.Uri;
import android.os.Parcel;

import app.parcel.AccountInfo;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Fields 1 to 9 as LinkInfoCreator reads them: four texts, a Uri, three texts and an account. */
public final class LinkInfo extends AbstractSafeParcelable {
    private final String[] texts;
    private final Uri uri;
    private final AccountInfo accountInfo;

    LinkInfo(String first, String second, String third, String fourth, Uri uri, String fifth, String sixth,
            String seventh, AccountInfo accountInfo) {
        // The seven texts are packed in argument order without the Uri, so after the fourth text
        // the array index and the field id drift apart.
        this.texts = new String[]{first, second, third, fourth, fifth, sixth, seventh};
        this.uri = uri;
        this.accountInfo = accountInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        for (int i = 0; i < 4; i++) {
            SafeParcelWriter.writeString(parcel, i + 1, this.texts[i], false);
        }
        SafeParcelWriter.writeParcelable(parcel, 5, this.uri, flags, false);
        // i + 2 skips id 5, which holds the Uri. texts[4], the fifth text, goes to field 6, and
        // texts[6] goes to field 8.
        for (int i = 4; i < 7; i++) {
            SafeParcelWriter.writeString(parcel, i + 2, this.texts[i], false);
        }
        SafeParcelWriter.writeParcelable(parcel, 9, this.accountInfo, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
