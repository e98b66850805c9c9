/*
 * Options type without state: any two instances are equal, and all share one hash derived from the
 * class object.
 */
package signin.parcel;

import com.google.android.gms.common.internal.Objects;

public final class NoOptionsKey implements com.google.android.gms.common.api.Api.ApiOptions {
    public final boolean equals(Object other) {
        return other instanceof NoOptionsKey;
    }

    public final int hashCode() {
        return Objects.hashCode(NoOptionsKey.class);
    }
}
