package au.com.beldefen.travelmapper.view;

import location.LocationSource;

import app.viewmodel.ViewModelFactory;

/**
 * Injects dependencies into the dashboard fragment
 */
public abstract class DashboardFragmentInjector {

    /**
     * Plain field setters. Both must run before the fragment reads locationProvider or viewModelFactory.
     */
    public static void injectLocationProvider(DashboardFragment fragment, LocationSource locationProvider) {
        fragment.locationProvider = locationProvider;
    }

    public static void injectFactory(DashboardFragment fragment, ViewModelFactory factory) {
        fragment.viewModelFactory = factory;
    }

}
