package au.com.beldefen.travelmapper.view;

import settings.DashboardSettings;

import app.viewmodel.ViewModelFactory;

/**
 * Injects dependencies into the dashboard fragment
 */
public abstract class DashboardFragmentInjector {

    /**
     * Plain field setters. Both must run before the fragment reads dashboardSettings or factory.
     */
    public static void injectDashboardSettings(DashboardFragment fragment, DashboardSettings dashboardSettings) {
        fragment.dashboardSettings = dashboardSettings;
    }

    public static void injectFactory(DashboardFragment fragment, ViewModelFactory factory) {
        fragment.factory = factory;
    }

}
