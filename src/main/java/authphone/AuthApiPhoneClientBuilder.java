/*
 * Client builder that Google Play services calls to create the client for an Api. It casts the
 * options to NoOptionsKey, which throws ClassCastException for any other options type. It then
 * builds zzw from the context, looper, client settings and the connection callbacks, returning it
 * as the Api.Client.
 */
package authphone;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth_api_phone.zzw;

final class AuthApiPhoneClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        signin.parcel.NoOptionsKey apiOptions = (signin.parcel.NoOptionsKey) options;
        return new zzw(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
