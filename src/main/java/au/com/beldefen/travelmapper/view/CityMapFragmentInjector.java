/*
 * Assigns a ViewModelFactory directly to a CityMapFragment's viewModelFactory field, with no
 * checks.
 */
package au.com.beldefen.travelmapper.view;

import app.viewmodel.ViewModelFactory;

public abstract class CityMapFragmentInjector {

    public static void injectFactory(CityMapFragment fragment, ViewModelFactory factory) {
        fragment.viewModelFactory = factory;
    }

}
