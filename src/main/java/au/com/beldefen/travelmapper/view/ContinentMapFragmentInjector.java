/*
 * Assigns a ViewModelFactory directly to a ContinentMapFragment's viewModelFactory field, with no
 * checks.
 */
package au.com.beldefen.travelmapper.view;

import app.viewmodel.ViewModelFactory;

public abstract class ContinentMapFragmentInjector {

    public static void injectFactory(ContinentMapFragment fragment, ViewModelFactory factory) {
        fragment.viewModelFactory = factory;
    }

}
