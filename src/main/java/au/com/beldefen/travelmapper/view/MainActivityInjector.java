/*
 * Assigns a ViewModelFactory directly to MainActivity's factory field, with no checks.
 */
package au.com.beldefen.travelmapper.view;

import app.viewmodel.ViewModelFactory;

public abstract class MainActivityInjector {

    public static void injectFactory(MainActivity activity, ViewModelFactory factory) {
        activity.factory = factory;
    }
}
