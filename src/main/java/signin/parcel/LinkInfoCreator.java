/*
 * Rebuilds a LinkInfo from a safe-parcel encoded parcel. Field ids 1 to 9 map, in order, to four
 * strings, a Uri, three more strings and an AccountInfo. These are then passed to the LinkInfo
 * constructor in that same order.
 */
package signin.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LinkInfoCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the parcel position where this object's data ends,
        // which bounds the loop below.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String firstText = null;
        String secondText = null;
        String thirdText = null;
        String fourthText = null;
        Uri uri = null;
        String fifthText = null;
        String sixthText = null;
        String seventhText = null;
        app.parcel.AccountInfo accountInfo = null;

        // Fields may arrive in any order; any id never seen leaves its value null, and if an id
        // repeats, the later value overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    firstText = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    secondText = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    thirdText = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    fourthText = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    uri = (Uri) SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 6:
                    fifthText = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    sixthText = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    seventhText = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    accountInfo = (app.parcel.AccountInfo) SafeParcelReader.createParcelable(parcel, header, app.parcel.AccountInfo.CREATOR);
                    break;
                // Unknown ids are skipped by the size in their header, so parsing of later fields
                // continues.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if the last field read overran or fell short of end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LinkInfo(firstText, secondText, thirdText, fourthText, uri, fifthText, sixthText, seventhText, accountInfo);
    }

    public final Object[] newArray(int size) {
        return new LinkInfo[size];
    }
}
