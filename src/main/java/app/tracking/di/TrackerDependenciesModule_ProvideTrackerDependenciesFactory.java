/*
 * Returns a factory that, on each get, fetches the data source string and builds a LocationSource
 * from it through the module.
 */
package app.tracking.di;

import dagger.internal.Factory;
import dagger.internal.Provider;
import location.LocationSource;

public final class TrackerDependenciesModule_ProvideTrackerDependenciesFactory {

    public static Factory<LocationSource> create(TrackingModule module, Provider<String> dataSource) {
        return () -> module.provideTrackerDependencies(dataSource.get());
    }
}
