/*
 * Sets the application's androidInjector field from outside, giving dependency injection a way to
 * fill it.
 */
package au.com.beldefen.travelmapper;

import dagger.android.DispatchingAndroidInjector;

public abstract class TravelMapperAppInjector {

    public static void injectAndroidInjector(TravelMapperApp app, DispatchingAndroidInjector<Object> androidInjector) {
        app.androidInjector = androidInjector;
    }
}
