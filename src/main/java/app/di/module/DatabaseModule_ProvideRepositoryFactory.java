/*
 * Wraps AppModule.provideRepository as a Factory; each get takes the Application from the provider
 * and passes it to AppDatabase.getInstance.
 */
package app.di.module;

import android.app.Application;
import au.com.beldefen.travelmapper.db.AppDatabase;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideRepositoryFactory {

    public static Factory<AppDatabase> create(AppModule module, Provider<Application> provider) {
        return () -> module.provideRepository(provider.get());
    }
}
