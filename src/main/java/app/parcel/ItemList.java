/*
 * Wraps a required list with a version number and writes both as a SafeParcelable object. The
 * version goes under id 1 and the list as a typed list under id 2, matching what ItemListCreator
 * reads.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ItemList extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ItemList> CREATOR = new ItemListCreator();

    final List items;

    final int version;

    ItemList(int version, List list) {
        this.version = version;
        // checkNotNull rejects a null list at construction, so items is never null once an
        // ItemList exists.
        this.items = (List) Preconditions.checkNotNull(list);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeTypedList(parcel, 2, this.items, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
