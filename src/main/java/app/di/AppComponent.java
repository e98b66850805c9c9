/*
 * Entry point of the app-wide graph. The inject methods supply dependencies to the app and to
 * LocationTrackerWorker, and the nested builder takes the Application before build creates the
 * component.
 */
package app.di;

import android.app.Application;

import au.com.beldefen.travelmapper.TravelMapperApp;
import au.com.beldefen.travelmapper.service.LocationTrackerWorker;

/**
 * The app-wide graph; DaggerAppComponent implements it.
 */
public interface AppComponent {

    void inject(TravelMapperApp app);

    void inject(LocationTrackerWorker worker);

    interface AppComponentBuilder {
        AppComponentBuilder setApplication(Application application);

        AppComponent build();
    }
}
