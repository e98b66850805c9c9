/*
 * Returns a factory whose every get calls the module's provideDataSource again.
 */
package app.tracking.di;

import dagger.internal.Factory;

public final class DataSourceModule_ProvideDataSourceFactory {

    public static Factory<String> create(TrackingModule module) {
        return module::provideDataSource;
    }
}
