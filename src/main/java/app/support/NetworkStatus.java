/*
 * Reports whether the device currently has a usable network, using the application context's
 * ConnectivityManager. On Android Q and later it checks the active network's INTERNET capability.
 * On earlier versions it uses the older NetworkInfo connected-or-connecting state.
 */
package app.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import au.com.beldefen.travelmapper.TravelMapperApp;

public abstract class NetworkStatus {

    /**
     * Provided by the CONNECTIVITY_SERVICE, the ConnectivityManager class answers queries about the state
     * of network connectivity. It also notifies applications when network connectivity changes.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) TravelMapperApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            // The older getActiveNetworkInfo API is used only below Q.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Network nw = cm.getActiveNetwork();
                NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
                // A null active network gives null capabilities and therefore false. The INTERNET
                // capability shows the network is meant to reach the internet; it doesn't prove it
                // is reachable right now.
                return actNw != null && actNw.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            } else {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // isConnectedOrConnecting counts a connection still being set up as available.
                return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            }
        } else {
            // A missing system service counts as no network.
            return false;
        }
    }
}
