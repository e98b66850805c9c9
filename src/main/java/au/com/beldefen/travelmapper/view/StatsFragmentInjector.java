/*
 * Assigns a ViewModelFactory directly to StatsFragment's factory field, with no checks.
 */
package au.com.beldefen.travelmapper.view;

import app.viewmodel.ViewModelFactory;

public abstract class StatsFragmentInjector {

    public static void injectFactory(StatsFragment fragment, ViewModelFactory factory) {
        fragment.factory = factory;
    }

}
