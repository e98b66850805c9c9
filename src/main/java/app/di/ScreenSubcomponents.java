/*
 * Declares one AndroidInjector subcomponent for each activity, fragment and dialog fragment that
 * gets injected, each with a nested AndroidInjector.Factory. A factory takes one screen instance
 * and returns the injector whose inject call fills that instance, so every screen gets its own
 * subcomponent. These interfaces are package-private, so only code in app.di can refer to them.
 */
package app.di;

import dagger.android.AndroidInjector;

import au.com.beldefen.travelmapper.view.MainActivity;
import au.com.beldefen.travelmapper.view.DashboardFragment;
import au.com.beldefen.travelmapper.view.WorldMapFragment;
import au.com.beldefen.travelmapper.view.ContinentMapFragment;
import au.com.beldefen.travelmapper.view.CountryMapFragment;
import au.com.beldefen.travelmapper.view.CityMapFragment;
import au.com.beldefen.travelmapper.view.PlacesMapFragment;
import au.com.beldefen.travelmapper.view.StatsFragment;
import au.com.beldefen.travelmapper.view.FlagsFragment;
import au.com.beldefen.travelmapper.view.FeedbackFragment;
import au.com.beldefen.travelmapper.view.dialog.WorldFilterDialogFragment;
import au.com.beldefen.travelmapper.view.dialog.AddListDialogFragment;
import au.com.beldefen.travelmapper.view.dialog.PassportDialogFragment;

// The per-screen graphs that DaggerAppComponent builds, one for each screen it injects.

interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    /**
     * The factory's create builds a fresh injector for the single instance it is given; every
     * subcomponent below has the same shape.
     */
    interface MainActivitySubcomponentFactory extends AndroidInjector.Factory<MainActivity> {
    }
}

interface DashboardFragmentSubcomponent extends AndroidInjector<DashboardFragment> {
    interface DashboardFragmentSubcomponentFactory extends AndroidInjector.Factory<DashboardFragment> {
    }
}

interface WorldMapFragmentSubcomponent extends AndroidInjector<WorldMapFragment> {
    interface WorldMapFragmentSubcomponentFactory extends AndroidInjector.Factory<WorldMapFragment> {
    }
}

interface ContinentMapFragmentSubcomponent extends AndroidInjector<ContinentMapFragment> {
    interface ContinentMapFragmentSubcomponentFactory extends AndroidInjector.Factory<ContinentMapFragment> {
    }
}

interface CountryMapFragmentSubcomponent extends AndroidInjector<CountryMapFragment> {
    interface CountryMapFragmentSubcomponentFactory extends AndroidInjector.Factory<CountryMapFragment> {
    }
}

interface CityMapFragmentSubcomponent extends AndroidInjector<CityMapFragment> {
    interface CityMapFragmentSubcomponentFactory extends AndroidInjector.Factory<CityMapFragment> {
    }
}

interface PlacesMapFragmentSubcomponent extends AndroidInjector<PlacesMapFragment> {
    interface PlacesMapFragmentSubcomponentFactory extends AndroidInjector.Factory<PlacesMapFragment> {
    }
}

interface StatsFragmentSubcomponent extends AndroidInjector<StatsFragment> {
    interface StatsFragmentSubcomponentFactory extends AndroidInjector.Factory<StatsFragment> {
    }
}

interface FlagsFragmentSubcomponent extends AndroidInjector<FlagsFragment> {
    interface FlagsFragmentSubcomponentFactory extends AndroidInjector.Factory<FlagsFragment> {
    }
}

interface FeedbackFragmentSubcomponent extends AndroidInjector<FeedbackFragment> {
    interface FeedbackFragmentSubcomponentFactory extends AndroidInjector.Factory<FeedbackFragment> {
    }
}

/**
 * The dialog fragments use the same injector-and-factory pair as the full-screen fragments.
 */
interface WorldFilterDialogFragmentSubcomponent extends AndroidInjector<WorldFilterDialogFragment> {
    interface WorldFilterDialogFragmentSubcomponentFactory extends AndroidInjector.Factory<WorldFilterDialogFragment> {
    }
}

interface AddListDialogFragmentSubcomponent extends AndroidInjector<AddListDialogFragment> {
    interface AddListDialogFragmentSubcomponentFactory extends AndroidInjector.Factory<AddListDialogFragment> {
    }
}

interface PassportDialogFragmentSubcomponent extends AndroidInjector<PassportDialogFragment> {
    interface PassportDialogFragmentSubcomponentFactory extends AndroidInjector.Factory<PassportDialogFragment> {
    }
}
