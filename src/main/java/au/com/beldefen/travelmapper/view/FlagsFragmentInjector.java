/*
 * Assigns a ViewModelFactory directly to FlagsFragment's package-private factory field.
 */
package au.com.beldefen.travelmapper.view;

import app.viewmodel.ViewModelFactory;

public abstract class FlagsFragmentInjector {

    public static void injectFactory(FlagsFragment fragment, ViewModelFactory factory) {
        fragment.factory = factory;
    }

}
