/*
 * Builds the app's dependency graph with the Dagger Android library. A builder takes the
 * Application, and a root component then creates lazily cached providers: a data source, the
 * tracker dependencies built on it, a repository built from the Application, and eight repository
 * providers built from that repository. The root gives the application a dispatching injector
 * whose class-keyed map leads to one factory per activity, fragment and dialog class. Each
 * per-screen subcomponent builds view-model providers on the root's shared repository providers
 * and injects a ViewModelFactory made from them. Root providers must be assigned in dependency
 * order, because each one captures the providers it is handed when it is created.
 */
package app.di;

import android.app.Application;

import app.tracking.di.DataSourceModule_ProvideDataSourceFactory;
import location.LocationSource;
import app.tracking.di.TrackerDependenciesModule_ProvideTrackerDependenciesFactory;
import app.tracking.di.TrackingModule;
import app.viewmodel.AirportRepository;
import app.viewmodel.AirportRepositoryFactory;
import app.viewmodel.AirportViewModel;
import app.viewmodel.AirportViewModelFactory;
import app.viewmodel.CityViewModel;
import app.viewmodel.CityViewModelFactory;
import app.viewmodel.CountryRegionViewModel;
import app.viewmodel.CountryRegionViewModelFactory;
import app.viewmodel.CountryViewModel;
import app.viewmodel.CountryViewModelFactory;
import app.viewmodel.CustomListViewModel;
import app.viewmodel.CustomListViewModelFactory;
import app.viewmodel.NationalParkViewModel;
import app.viewmodel.NationalParkViewModelFactory;
import app.viewmodel.PassportDataViewModel;
import app.viewmodel.PassportDataViewModel_Factory;
import app.viewmodel.SiteViewModel;
import app.viewmodel.SiteViewModelFactory;
import app.viewmodel.UnescoRepository;
import app.viewmodel.UnescoRepositoryFactory;
import app.viewmodel.ViewModelFactory;

import app.di.module.AppModule;
import app.di.module.CityRepositoryModule_ProvideCityRepositoryFactory;
import app.di.module.ContinentRepositoryModule_ProvideContinentRepositoryFactory;
import app.di.module.CountryRepositoryModule_ProvideCountryRepositoryFactory;
import app.di.module.DatabaseModule_ProvideRepositoryFactory;
import app.di.module.FlagRepositoryModule_ProvideFlagRepositoryFactory;
import app.di.module.InjectorFactoriesModule_ProvideInjectorFactoriesFactory;
import app.di.module.PassportRepositoryModule_ProvidePassportRepositoryFactory;
import app.di.module.PlaceRepositoryModule_ProvidePlaceRepositoryFactory;
import app.di.module.StatsRepositoryModule_ProvideStatsRepositoryFactory;
import app.di.module.TripRepositoryModule_ProvideTripRepositoryFactory;

import au.com.beldefen.travelmapper.TravelMapperApp;
import au.com.beldefen.travelmapper.TravelMapperAppInjector;
import au.com.beldefen.travelmapper.service.LocationTrackerWorker;
import au.com.beldefen.travelmapper.service.LocationSourceSetter;
import au.com.beldefen.travelmapper.view.CityMapFragment;
import au.com.beldefen.travelmapper.view.CityMapFragmentInjector;
import au.com.beldefen.travelmapper.view.ContinentMapFragment;
import au.com.beldefen.travelmapper.view.ContinentMapFragmentInjector;
import au.com.beldefen.travelmapper.view.CountryMapFragment;
import au.com.beldefen.travelmapper.view.CountryMapFragmentInjector;
import au.com.beldefen.travelmapper.view.DashboardFragment;
import au.com.beldefen.travelmapper.view.DashboardFragmentInjector;
import au.com.beldefen.travelmapper.view.FeedbackFragment;
import au.com.beldefen.travelmapper.view.FlagsFragment;
import au.com.beldefen.travelmapper.view.FlagsFragmentInjector;
import au.com.beldefen.travelmapper.view.MainActivity;
import au.com.beldefen.travelmapper.view.MainActivityInjector;
import au.com.beldefen.travelmapper.view.PlacesMapFragment;
import au.com.beldefen.travelmapper.view.PlacesMapFragmentInjector;
import au.com.beldefen.travelmapper.view.StatsFragment;
import au.com.beldefen.travelmapper.view.StatsFragmentInjector;
import au.com.beldefen.travelmapper.view.WorldMapFragment;
import au.com.beldefen.travelmapper.view.WorldMapFragmentInjector;
import au.com.beldefen.travelmapper.view.dialog.AddListDialogFragment;
import au.com.beldefen.travelmapper.view.dialog.AddListDialogInjector;
import au.com.beldefen.travelmapper.view.dialog.PassportDialogFragment;
import au.com.beldefen.travelmapper.view.dialog.PassportDialogInjector;
import au.com.beldefen.travelmapper.view.dialog.WorldFilterDialogFragment;
import au.com.beldefen.travelmapper.view.dialog.WorldFilterDialogInjector;

import com.google.common.collect.ImmutableMap;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

/**
 * The provider fields and maps below use raw types, and provider results are cast where they are
 * used, for example to LocationSource. These warnings are therefore silenced for the whole class
 * rather than line by line.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class DaggerAppComponent {

  // Entry point for callers, who must call setApplication before build. Each call returns a new
  // builder, so two separate builds produce two independent graphs, each with its own cached
  // instances.
  public static AppComponent.AppComponentBuilder builder() {
    return new AppComponentBuilderImpl();
  }

  // Holds the only input supplied from outside. Both modules are created inside build, not passed
  // in by the caller.
  private static final class AppComponentBuilderImpl implements AppComponent.AppComponentBuilder {
    /**
     * Stays null until setApplication runs. While it is still null, build refuses to continue.
     */
    private Application application;

    /**
     * Throws NullPointerException at once on null, so a bad value fails at the call site rather
     * than later in build. Returns this for chaining, and a second call replaces the first value.
     */
    @Override
    public AppComponentBuilderImpl setApplication(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      // Throws IllegalStateException if setApplication was never called. Without this check, every
      // provider that depends on the Application would hold null.
      Preconditions.checkBuilderRequirement(application, Application.class);
      // Creates new module instances on every build, so each component owns its own modules.
      // Calling build twice on one builder gives two components that share the Application but
      // nothing cached.
      return new AppComponentImpl(new AppModule(), new TrackingModule(), application);
    }
  }

  // Root component. Its provider fields are filled once in the constructor and then read by every
  // subcomponent through its appComponent reference. Because of this, all screens share the same
  // cached repositories and location source.
  private static final class AppComponentImpl implements AppComponent {
    /**
     * Passed by the anonymous providers in initialize to each subcomponent builder they create.
     * This gives the builders access to the root's provider fields.
     */
    private final AppComponentImpl self = this;

    /**
     * Cached (DoubleCheck) provider from the tracking module. Only trackerDependenciesProvider
     * reads it, so it has to be assigned first.
     */
    private Provider dataSourceProvider;

    /**
     * Cached provider whose value is cast to LocationSource at each use. The worker and
     * DashboardFragment both read it, so after the first get they receive the same object.
     */
    private Provider trackerDependenciesProvider;

    /**
     * Wraps the Application given to build. It is not wrapped in DoubleCheck because it already
     * returns one fixed instance.
     */
    private Provider applicationProvider;

    /**
     * This and the next twelve subcomponent-factory providers are not cached: each get returns a
     * new builder. They become the values of the class-keyed map given to the dispatching
     * injector.
     */
    private Provider mainActivitySubcomponentFactoryProvider;

    private Provider dashboardFragmentSubcomponentFactoryProvider;

    private Provider worldMapFragmentSubcomponentFactoryProvider;

    private Provider continentMapFragmentSubcomponentFactoryProvider;

    private Provider countryMapFragmentSubcomponentFactoryProvider;

    private Provider cityMapFragmentSubcomponentFactoryProvider;

    private Provider placesMapFragmentSubcomponentFactoryProvider;

    private Provider statsFragmentSubcomponentFactoryProvider;

    private Provider flagsFragmentSubcomponentFactoryProvider;

    private Provider feedbackFragmentSubcomponentFactoryProvider;

    private Provider worldFilterDialogFragmentSubcomponentFactoryProvider;

    private Provider addListDialogFragmentSubcomponentFactoryProvider;

    private Provider passportDialogFragmentSubcomponentFactoryProvider;

    /**
     * Cached provider built from applicationProvider. injectorFactoriesProvider and all eight
     * repository providers in initialize2 wrap it, so a single underlying instance feeds them all.
     */
    private Provider repositoryProvider;

    /**
     * Cached, and read only by the subcomponents. There it backs the map entry keyed under
     * CountryViewModel.class.
     */
    private Provider injectorFactoriesProvider;

    /**
     * This and the seven repository providers below are cached per root component. In each
     * subcomponent that has an initialize method, each of them is passed to exactly one view-model
     * factory.
     */
    private Provider cityRepositoryProvider;

    private Provider countryRepositoryProvider;

    private Provider continentRepositoryProvider;

    private Provider placeRepositoryProvider;

    private Provider tripRepositoryProvider;

    private Provider statsRepositoryProvider;

    private Provider flagRepositoryProvider;

    private Provider passportRepositoryProvider;

    /**
     * Setup is split across two methods. The split itself changes nothing, but the order of the
     * two calls matters.
     */
    private AppComponentImpl(AppModule appModuleParam, TrackingModule trackingModuleParam,
        Application applicationParam) {

      // Must run first because it assigns repositoryProvider, which every line of initialize2
      // reads. If the calls were swapped, each repository factory would capture null.
      initialize(appModuleParam, trackingModuleParam, applicationParam);
      // After this call returns, no root field is assigned again in this class. Subcomponents can
      // therefore read the fields from then on.
      initialize2(appModuleParam, trackingModuleParam, applicationParam);

    }

    /**
     * Builds a new DispatchingAndroidInjector on each call from the class-keyed factory map and an
     * empty string-keyed map. Only classes that are keys in the first map can be injected through
     * it.
     */
    private DispatchingAndroidInjector<Object> dispatchingAndroidInjectorOfObject() {
      // To inject an object, the dispatching injector looks up the object's class in the first map
      // and calls get on that provider to obtain a builder. It then creates the subcomponent and
      // calls its inject.
      return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfFactoryOf(), ImmutableMap.of());
    }

    /**
     * Members injection for the background worker. The worker has no subcomponent and is filled
     * directly from the root graph.
     */
    private LocationTrackerWorker injectLocationTrackerWorker(LocationTrackerWorker instance) {
      // The first get builds the data source and then the tracker dependencies, and later gets
      // return the cached object. If the provided object is not a LocationSource, the cast throws
      // ClassCastException.
      LocationSourceSetter.setLocationSource(instance, (LocationSource) trackerDependenciesProvider.get());
      return instance;
    }

    /**
     * Gives the application object its dispatching injector. That injector is what later routes
     * activity, fragment and dialog injection to the matching subcomponent.
     */
    private TravelMapperApp injectTravelMapperApp(TravelMapperApp instance) {
      TravelMapperAppInjector.injectAndroidInjector(instance, dispatchingAndroidInjectorOfObject());
      return instance;
    }

    /**
     * The order inside this method matters. dataSourceProvider must come before
     * trackerDependenciesProvider, and applicationProvider before repositoryProvider, which must
     * come before injectorFactoriesProvider. Each create call receives the field's value at that
     * moment, so a field assigned later would be passed in as null.
     */
    private void initialize(final AppModule appModuleParam,
        final TrackingModule trackingModuleParam, final Application applicationParam) {
      // The tracking module is only called when the data source is first needed, and DoubleCheck
      // keeps that single result afterwards.
      this.dataSourceProvider = DoubleCheck.provider(DataSourceModule_ProvideDataSourceFactory.create(trackingModuleParam));
      this.trackerDependenciesProvider = DoubleCheck.provider(TrackerDependenciesModule_ProvideTrackerDependenciesFactory.create(trackingModuleParam, dataSourceProvider));
      this.applicationProvider = InstanceFactory.create(applicationParam);
      // Each anonymous provider's get creates a new builder holding self. No subcomponent is built
      // until the dispatching injector asks for one, so defining these before the repository
      // fields is harmless.
      this.mainActivitySubcomponentFactoryProvider = new Provider<MainActivitySubcomponent.MainActivitySubcomponentFactory>() {
        @Override
        public MainActivitySubcomponent.MainActivitySubcomponentFactory get() {
          return new MainActivitySubcomponentBuilderImpl(self);
        }
      };
      this.dashboardFragmentSubcomponentFactoryProvider = new Provider<DashboardFragmentSubcomponent.DashboardFragmentSubcomponentFactory>() {
        @Override
        public DashboardFragmentSubcomponent.DashboardFragmentSubcomponentFactory get() {
          return new DashboardFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.worldMapFragmentSubcomponentFactoryProvider = new Provider<WorldMapFragmentSubcomponent.WorldMapFragmentSubcomponentFactory>() {
        @Override
        public WorldMapFragmentSubcomponent.WorldMapFragmentSubcomponentFactory get() {
          return new WorldMapFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.continentMapFragmentSubcomponentFactoryProvider = new Provider<ContinentMapFragmentSubcomponent.ContinentMapFragmentSubcomponentFactory>() {
        @Override
        public ContinentMapFragmentSubcomponent.ContinentMapFragmentSubcomponentFactory get() {
          return new ContinentMapFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.countryMapFragmentSubcomponentFactoryProvider = new Provider<CountryMapFragmentSubcomponent.CountryMapFragmentSubcomponentFactory>() {
        @Override
        public CountryMapFragmentSubcomponent.CountryMapFragmentSubcomponentFactory get() {
          return new CountryMapFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.cityMapFragmentSubcomponentFactoryProvider = new Provider<CityMapFragmentSubcomponent.CityMapFragmentSubcomponentFactory>() {
        @Override
        public CityMapFragmentSubcomponent.CityMapFragmentSubcomponentFactory get() {
          return new CityMapFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.placesMapFragmentSubcomponentFactoryProvider = new Provider<PlacesMapFragmentSubcomponent.PlacesMapFragmentSubcomponentFactory>() {
        @Override
        public PlacesMapFragmentSubcomponent.PlacesMapFragmentSubcomponentFactory get() {
          return new PlacesMapFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.statsFragmentSubcomponentFactoryProvider = new Provider<StatsFragmentSubcomponent.StatsFragmentSubcomponentFactory>() {
        @Override
        public StatsFragmentSubcomponent.StatsFragmentSubcomponentFactory get() {
          return new StatsFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.flagsFragmentSubcomponentFactoryProvider = new Provider<FlagsFragmentSubcomponent.FlagsFragmentSubcomponentFactory>() {
        @Override
        public FlagsFragmentSubcomponent.FlagsFragmentSubcomponentFactory get() {
          return new FlagsFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.feedbackFragmentSubcomponentFactoryProvider = new Provider<FeedbackFragmentSubcomponent.FeedbackFragmentSubcomponentFactory>() {
        @Override
        public FeedbackFragmentSubcomponent.FeedbackFragmentSubcomponentFactory get() {
          return new FeedbackFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.worldFilterDialogFragmentSubcomponentFactoryProvider = new Provider<WorldFilterDialogFragmentSubcomponent.WorldFilterDialogFragmentSubcomponentFactory>() {
        @Override
        public WorldFilterDialogFragmentSubcomponent.WorldFilterDialogFragmentSubcomponentFactory get(
            ) {
          return new WorldFilterDialogFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.addListDialogFragmentSubcomponentFactoryProvider = new Provider<AddListDialogFragmentSubcomponent.AddListDialogFragmentSubcomponentFactory>() {
        @Override
        public AddListDialogFragmentSubcomponent.AddListDialogFragmentSubcomponentFactory get() {
          return new AddListDialogFragmentSubcomponentBuilderImpl(self);
        }
      };
      this.passportDialogFragmentSubcomponentFactoryProvider = new Provider<PassportDialogFragmentSubcomponent.PassportDialogFragmentSubcomponentFactory>() {
        @Override
        public PassportDialogFragmentSubcomponent.PassportDialogFragmentSubcomponentFactory get() {
          return new PassportDialogFragmentSubcomponentBuilderImpl(self);
        }
      };
      // The Application enters the repository graph here through applicationProvider. The one
      // cached repository is then shared by every provider that follows.
      this.repositoryProvider = DoubleCheck.provider(DatabaseModule_ProvideRepositoryFactory.create(appModuleParam, applicationProvider));
      this.injectorFactoriesProvider = DoubleCheck.provider(InjectorFactoriesModule_ProvideInjectorFactoriesFactory.create(appModuleParam, repositoryProvider));
    }

    /**
     * Every line reads repositoryProvider, so this method has to run after initialize. Each
     * provider calls its module with the shared repository on first use and caches that result.
     */
    private void initialize2(final AppModule appModuleParam,
        final TrackingModule trackingModuleParam, final Application applicationParam) {
      // Every provider in this method depends only on repositoryProvider, so their relative order
      // does not matter.
      this.cityRepositoryProvider = DoubleCheck.provider(CityRepositoryModule_ProvideCityRepositoryFactory.create(appModuleParam, repositoryProvider));
      this.countryRepositoryProvider = DoubleCheck.provider(CountryRepositoryModule_ProvideCountryRepositoryFactory.create(appModuleParam, repositoryProvider));
      this.continentRepositoryProvider = DoubleCheck.provider(ContinentRepositoryModule_ProvideContinentRepositoryFactory.create(appModuleParam, repositoryProvider));
      this.placeRepositoryProvider = DoubleCheck.provider(PlaceRepositoryModule_ProvidePlaceRepositoryFactory.create(appModuleParam, repositoryProvider));
      this.tripRepositoryProvider = DoubleCheck.provider(TripRepositoryModule_ProvideTripRepositoryFactory.create(appModuleParam, repositoryProvider));
      this.statsRepositoryProvider = DoubleCheck.provider(StatsRepositoryModule_ProvideStatsRepositoryFactory.create(appModuleParam, repositoryProvider));
      this.flagRepositoryProvider = DoubleCheck.provider(FlagRepositoryModule_ProvideFlagRepositoryFactory.create(appModuleParam, repositoryProvider));
      this.passportRepositoryProvider = DoubleCheck.provider(PassportRepositoryModule_ProvidePassportRepositoryFactory.create(appModuleParam, repositoryProvider));
    }

    /**
     * Class-to-factory map for the dispatching injector, with 13 entries, one per activity,
     * fragment and dialog class. The expected size is only a capacity hint and equals that count.
     * Guava's builder throws IllegalArgumentException at build if a class is listed twice.
     */
    private Map getMapOfClassOfAndProviderOfFactoryOf(
        ) {
      // A new immutable map is built on every call. It holds the provider objects themselves, so a
      // builder is only created when the dispatching injector calls get on one of them.
      return ImmutableMap.builderWithExpectedSize(13).put(MainActivity.class, mainActivitySubcomponentFactoryProvider).put(DashboardFragment.class, dashboardFragmentSubcomponentFactoryProvider).put(WorldMapFragment.class, worldMapFragmentSubcomponentFactoryProvider).put(ContinentMapFragment.class, continentMapFragmentSubcomponentFactoryProvider).put(CountryMapFragment.class, countryMapFragmentSubcomponentFactoryProvider).put(CityMapFragment.class, cityMapFragmentSubcomponentFactoryProvider).put(PlacesMapFragment.class, placesMapFragmentSubcomponentFactoryProvider).put(StatsFragment.class, statsFragmentSubcomponentFactoryProvider).put(FlagsFragment.class, flagsFragmentSubcomponentFactoryProvider).put(FeedbackFragment.class, feedbackFragmentSubcomponentFactoryProvider).put(WorldFilterDialogFragment.class, worldFilterDialogFragmentSubcomponentFactoryProvider).put(AddListDialogFragment.class, addListDialogFragmentSubcomponentFactoryProvider).put(PassportDialogFragment.class, passportDialogFragmentSubcomponentFactoryProvider).build();
    }

    /**
     * Public injection point for the application object. The activity, fragment and dialog
     * subcomponents are only reached through the injector that this call sets.
     */
    @Override
    public void inject(TravelMapperApp app) {
      injectTravelMapperApp(app);
    }

    /**
     * Public injection point for the worker. Unlike the screens, it does not go through the
     * class-keyed map.
     */
    @Override
    public void inject(LocationTrackerWorker worker) {
      injectLocationTrackerWorker(worker);
    }

    /**
     * Builder obtained from mainActivitySubcomponentFactoryProvider. It keeps only the root
     * component and makes a new subcomponent on each create call.
     */
    private static final class MainActivitySubcomponentBuilderImpl implements MainActivitySubcomponent.MainActivitySubcomponentFactory {
      private final AppComponentImpl appComponent;

      /**
       * Called by the dispatching injector with the activity being injected. Returns the
       * subcomponent typed as an AndroidInjector.
       */
      @Override
      public AndroidInjector<MainActivity> create(MainActivity arg0) {
        return createSubcomponent(arg0);
      }

      public MainActivitySubcomponent createSubcomponent(MainActivity arg0) {
        // A null activity throws NullPointerException before any provider is wired.
        Preconditions.checkNotNull(arg0);
        return new MainActivitySubcomponentImpl(appComponent, arg0);
      }

      /**
       * Private, so the only way to make one is through the root component's anonymous provider.
       */
      private MainActivitySubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Per-activity graph. It holds nine view-model providers built on the root's cached providers
     * plus one map entry that takes nothing from the root. From these it builds the
     * ViewModelFactory it sets on the activity.
     */
    private static final class MainActivitySubcomponentImpl implements MainActivitySubcomponent {
      private final AppComponentImpl appComponent;

      private final MainActivitySubcomponentImpl self = this;

      /**
       * The only work done is setting a ViewModelFactory on the activity. Calling inject again
       * sets a newly built factory.
       */
      @Override
      public void inject(MainActivity arg0) {
        injectMainActivity(arg0);
      }

      private MainActivity injectMainActivity(MainActivity instance) {
        // getDialogInjector builds a new map and ViewModelFactory on every call. The providers
        // inside are this subcomponent's fields, so repeated injections share them.
        MainActivityInjector.injectFactory(instance, getDialogInjector());
        return instance;
      }

      /**
       * appComponent is assigned before initialize because initialize reads the root's providers
       * through it. Swapping the two lines would throw NullPointerException.
       */
      private MainActivitySubcomponentImpl(AppComponentImpl appComponent,
          MainActivity arg0Param) {

        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      /**
       * Also used for the activity here. It wraps the ten-entry class map in a new
       * ViewModelFactory.
       */
      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      /**
       * Ten entries, matching the expected size. Keys and values pair by position, not by field
       * name: CountryViewModel.class maps to presenterProvider, and AirportRepository.class maps
       * to listAdapterProvider. SiteViewModel.class gets SiteViewModelFactory.getInstance(), which
       * takes no provider from the root component.
       */
      private Map getMapOfClassOfAndProviderOf(
          ) {
        // Guava throws IllegalArgumentException at build if any key repeats. The values read here
        // are fields set in initialize, so they are non-null once the constructor has returned.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      /**
       * This field and the eight below start as null and are set only in initialize. The
       * constructor runs initialize before inject can be called.
       */
      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Each view-model factory is paired with one root provider, and every later subcomponent
       * uses the same pairing. injectorFactories goes to CountryViewModelFactory, city to
       * AirportViewModelFactory, country to CountryRegionViewModelFactory and continent to
       * CityViewModelFactory. Place goes to CustomListViewModelFactory, trip to
       * PassportDataViewModel_Factory, stats to AirportRepositoryFactory, flag to
       * NationalParkViewModelFactory and passport to UnescoRepositoryFactory.
       */
      private void initialize(MainActivity arg0) {
        // The root providers are passed as provider objects and no get is called on them here. The
        // shared repository is only created once some provider in the chain is first asked for a
        // value.
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder with the same structure as the MainActivity one, for DashboardFragment. Its create
     * throws NullPointerException on a null fragment.
     */
    private static final class DashboardFragmentSubcomponentBuilderImpl implements DashboardFragmentSubcomponent.DashboardFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<DashboardFragment> create(DashboardFragment arg0) {
        return createSubcomponent(arg0);
      }

      public DashboardFragmentSubcomponent createSubcomponent(DashboardFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new DashboardFragmentSubcomponentImpl(appComponent, arg0);
      }

      private DashboardFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Unlike every other screen subcomponent in this component, it also injects the shared
     * location source.
     */
    private static final class DashboardFragmentSubcomponentImpl implements DashboardFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final DashboardFragmentSubcomponentImpl self = this;

      @Override
      public void inject(DashboardFragment arg0) {
        injectDashboardFragment(arg0);
      }

      /**
       * Sets two members, the ViewModelFactory first and then the location source. The location
       * provider is the root's cached one, so the dashboard and the tracker worker see the same
       * LocationSource object.
       */
      private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
        DashboardFragmentInjector.injectFactory(instance, getDialogInjector());
        // The first get anywhere in the app creates the data source and tracker dependencies.
        // Later calls return the cached object, and a non-LocationSource value would throw
        // ClassCastException at this cast.
        DashboardFragmentInjector.injectLocationProvider(instance, (LocationSource) appComponent.trackerDependenciesProvider.get());
        return instance;
      }

      private DashboardFragmentSubcomponentImpl(AppComponentImpl appComponent,
          DashboardFragment arg0Param) {

        // Must be assigned before initialize, which reads the root providers through this
        // reference.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // Same ten key-value pairs as the MainActivity map. A change to the pairing has to be
        // copied into every subcomponent, or different screens would resolve the same class to
        // different providers.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Builds this fragment's own view-model providers. The repositories behind them are the
       * root's shared cached ones.
       */
      private void initialize(DashboardFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for WorldMapFragment. Like the others, it holds only the root component and creates
     * a subcomponent per call.
     */
    private static final class WorldMapFragmentSubcomponentBuilderImpl implements WorldMapFragmentSubcomponent.WorldMapFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<WorldMapFragment> create(WorldMapFragment arg0) {
        return createSubcomponent(arg0);
      }

      public WorldMapFragmentSubcomponent createSubcomponent(WorldMapFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new WorldMapFragmentSubcomponentImpl(appComponent, arg0);
      }

      private WorldMapFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for WorldMapFragment. It injects only the ViewModelFactory, with no location
     * source.
     */
    private static final class WorldMapFragmentSubcomponentImpl implements WorldMapFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final WorldMapFragmentSubcomponentImpl self = this;

      @Override
      public void inject(WorldMapFragment arg0) {
        injectWorldMapFragment(arg0);
      }

      /**
       * A new ViewModelFactory is built on each injection. It reads the provider fields set in
       * initialize.
       */
      private WorldMapFragment injectWorldMapFragment(WorldMapFragment instance) {
        WorldMapFragmentInjector.injectFactory(instance, getDialogInjector());
        return instance;
      }

      private WorldMapFragmentSubcomponentImpl(AppComponentImpl appComponent,
          WorldMapFragment arg0Param) {

        // Order matters: the root reference must exist before initialize reads its providers.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // Ten entries with the same key-value pairing as the other screen maps. A repeated key
        // would throw when the map is built.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Same provider pairing as the MainActivity subcomponent. None of these calls invokes get,
       * so nothing is created yet.
       */
      private void initialize(WorldMapFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for ContinentMapFragment. A null fragment passed to create throws
     * NullPointerException.
     */
    private static final class ContinentMapFragmentSubcomponentBuilderImpl implements ContinentMapFragmentSubcomponent.ContinentMapFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<ContinentMapFragment> create(ContinentMapFragment arg0) {
        return createSubcomponent(arg0);
      }

      public ContinentMapFragmentSubcomponent createSubcomponent(ContinentMapFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new ContinentMapFragmentSubcomponentImpl(appComponent, arg0);
      }

      private ContinentMapFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for ContinentMapFragment. It shares the root's cached repositories with every
     * other screen.
     */
    private static final class ContinentMapFragmentSubcomponentImpl implements ContinentMapFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final ContinentMapFragmentSubcomponentImpl self = this;

      @Override
      public void inject(ContinentMapFragment arg0) {
        injectContinentMapFragment(arg0);
      }

      /**
       * The ViewModelFactory is the only injected member. Each inject call sets a newly built one.
       */
      private ContinentMapFragment injectContinentMapFragment(ContinentMapFragment instance) {
        ContinentMapFragmentInjector.injectFactory(instance, getDialogInjector());
        return instance;
      }

      private ContinentMapFragmentSubcomponentImpl(AppComponentImpl appComponent,
          ContinentMapFragment arg0Param) {

        // Root reference first, then initialize, which depends on it.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // The pairing here must stay identical to the other subcomponents' maps for this screen to
        // resolve view models as they do.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Fresh view-model providers on the shared root providers. The fragment argument is not
       * consulted while wiring.
       */
      private void initialize(ContinentMapFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for CountryMapFragment, created anew each time the root's provider is asked.
     */
    private static final class CountryMapFragmentSubcomponentBuilderImpl implements CountryMapFragmentSubcomponent.CountryMapFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<CountryMapFragment> create(CountryMapFragment arg0) {
        return createSubcomponent(arg0);
      }

      public CountryMapFragmentSubcomponent createSubcomponent(CountryMapFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new CountryMapFragmentSubcomponentImpl(appComponent, arg0);
      }

      private CountryMapFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for CountryMapFragment. It injects a ViewModelFactory only.
     */
    private static final class CountryMapFragmentSubcomponentImpl implements CountryMapFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final CountryMapFragmentSubcomponentImpl self = this;

      @Override
      public void inject(CountryMapFragment arg0) {
        injectCountryMapFragment(arg0);
      }

      /**
       * Each call builds the map and factory again. The providers inside are this subcomponent's
       * fields and are reused across calls.
       */
      private CountryMapFragment injectCountryMapFragment(CountryMapFragment instance) {
        CountryMapFragmentInjector.injectFactory(instance, getDialogInjector());
        return instance;
      }

      private CountryMapFragmentSubcomponentImpl(AppComponentImpl appComponent,
          CountryMapFragment arg0Param) {

        // appComponent has to be set before initialize, or its provider reads would throw
        // NullPointerException.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // Ten-entry map. The SiteViewModel.class value comes from
        // SiteViewModelFactory.getInstance() rather than from a root provider.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Same nine pairings as every other screen. Only the provider objects are captured at this
       * point.
       */
      private void initialize(CountryMapFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for CityMapFragment. It makes one subcomponent per create call.
     */
    private static final class CityMapFragmentSubcomponentBuilderImpl implements CityMapFragmentSubcomponent.CityMapFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<CityMapFragment> create(CityMapFragment arg0) {
        return createSubcomponent(arg0);
      }

      public CityMapFragmentSubcomponent createSubcomponent(CityMapFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new CityMapFragmentSubcomponentImpl(appComponent, arg0);
      }

      private CityMapFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for CityMapFragment, wired to the root's shared cached providers.
     */
    private static final class CityMapFragmentSubcomponentImpl implements CityMapFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final CityMapFragmentSubcomponentImpl self = this;

      @Override
      public void inject(CityMapFragment arg0) {
        injectCityMapFragment(arg0);
      }

      /**
       * Sets only the ViewModelFactory. There is no location source, unlike the dashboard.
       */
      private CityMapFragment injectCityMapFragment(CityMapFragment instance) {
        CityMapFragmentInjector.injectFactory(instance, getDialogInjector());
        return instance;
      }

      private CityMapFragmentSubcomponentImpl(AppComponentImpl appComponent,
          CityMapFragment arg0Param) {

        // The root reference is needed by initialize, so it is assigned first.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // Keys pair with values by position. For example, CityViewModel.class is backed by
        // mapProvider, which wraps continentRepositoryProvider.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Nine view-model providers, each built on one root repository provider or on
       * injectorFactoriesProvider.
       */
      private void initialize(CityMapFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for PlacesMapFragment. It throws NullPointerException on a null fragment.
     */
    private static final class PlacesMapFragmentSubcomponentBuilderImpl implements PlacesMapFragmentSubcomponent.PlacesMapFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<PlacesMapFragment> create(PlacesMapFragment arg0) {
        return createSubcomponent(arg0);
      }

      public PlacesMapFragmentSubcomponent createSubcomponent(PlacesMapFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new PlacesMapFragmentSubcomponentImpl(appComponent, arg0);
      }

      private PlacesMapFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for PlacesMapFragment. It injects one ViewModelFactory over ten entries.
     */
    private static final class PlacesMapFragmentSubcomponentImpl implements PlacesMapFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final PlacesMapFragmentSubcomponentImpl self = this;

      @Override
      public void inject(PlacesMapFragment arg0) {
        injectPlacesMapFragment(arg0);
      }

      /**
       * A new factory is built per injection, but it reuses this subcomponent's provider fields.
       */
      private PlacesMapFragment injectPlacesMapFragment(PlacesMapFragment instance) {
        PlacesMapFragmentInjector.injectFactory(instance, getDialogInjector());
        return instance;
      }

      private PlacesMapFragmentSubcomponentImpl(AppComponentImpl appComponent,
          PlacesMapFragment arg0Param) {

        // Order is required: root reference first, then initialize.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // Same pairing as the other screens. For example, CustomListViewModel.class is backed by
        // filterProvider, which wraps placeRepositoryProvider.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Wiring only. No get is called, so the repositories stay untouched until a view model is
       * requested.
       */
      private void initialize(PlacesMapFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for StatsFragment, returned by the root's uncached factory provider.
     */
    private static final class StatsFragmentSubcomponentBuilderImpl implements StatsFragmentSubcomponent.StatsFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<StatsFragment> create(StatsFragment arg0) {
        return createSubcomponent(arg0);
      }

      public StatsFragmentSubcomponent createSubcomponent(StatsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new StatsFragmentSubcomponentImpl(appComponent, arg0);
      }

      private StatsFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for StatsFragment. It injects only a ViewModelFactory.
     */
    private static final class StatsFragmentSubcomponentImpl implements StatsFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final StatsFragmentSubcomponentImpl self = this;

      @Override
      public void inject(StatsFragment arg0) {
        injectStatsFragment(arg0);
      }

      /**
       * Each inject builds a new map and ViewModelFactory from this subcomponent's provider
       * fields.
       */
      private StatsFragment injectStatsFragment(StatsFragment instance) {
        StatsFragmentInjector.injectFactory(instance, getDialogInjector());
        return instance;
      }

      private StatsFragmentSubcomponentImpl(AppComponentImpl appComponent,
          StatsFragment arg0Param) {

        // appComponent must be set before initialize dereferences it.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // The AirportRepository.class key is backed by listAdapterProvider, which wraps
        // statsRepositoryProvider, the same as in every other screen map.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Same nine pairings as elsewhere, so every screen shares one cached statistics repository
       * and the other repositories through the root.
       */
      private void initialize(StatsFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for FlagsFragment. It holds only the root component.
     */
    private static final class FlagsFragmentSubcomponentBuilderImpl implements FlagsFragmentSubcomponent.FlagsFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<FlagsFragment> create(FlagsFragment arg0) {
        return createSubcomponent(arg0);
      }

      public FlagsFragmentSubcomponent createSubcomponent(FlagsFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new FlagsFragmentSubcomponentImpl(appComponent, arg0);
      }

      private FlagsFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for FlagsFragment, with ViewModelFactory injection only.
     */
    private static final class FlagsFragmentSubcomponentImpl implements FlagsFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final FlagsFragmentSubcomponentImpl self = this;

      @Override
      public void inject(FlagsFragment arg0) {
        injectFlagsFragment(arg0);
      }

      /**
       * One member is set per call, and calling again replaces it with a new factory.
       */
      private FlagsFragment injectFlagsFragment(FlagsFragment instance) {
        FlagsFragmentInjector.injectFactory(instance, getDialogInjector());
        return instance;
      }

      private FlagsFragmentSubcomponentImpl(AppComponentImpl appComponent,
          FlagsFragment arg0Param) {

        // Root reference before initialize, which reads the root providers.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // NationalParkViewModel.class is backed by historyProvider, which wraps
        // flagRepositoryProvider. The other entries match the rest of the screens.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Providers are wired here from the root's cached ones, and no instance is built yet.
       */
      private void initialize(FlagsFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for FeedbackFragment. It still rejects a null fragment even though nothing is
     * injected.
     */
    private static final class FeedbackFragmentSubcomponentBuilderImpl implements FeedbackFragmentSubcomponent.FeedbackFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<FeedbackFragment> create(FeedbackFragment arg0) {
        return createSubcomponent(arg0);
      }

      public FeedbackFragmentSubcomponent createSubcomponent(FeedbackFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new FeedbackFragmentSubcomponentImpl(appComponent, arg0);
      }

      private FeedbackFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent with no providers, no map and no initialize, since its inject sets nothing.
     */
    private static final class FeedbackFragmentSubcomponentImpl implements FeedbackFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final FeedbackFragmentSubcomponentImpl self = this;

      // FeedbackFragment has no injected members.
      @Override
      public void inject(FeedbackFragment arg0) {
      }

      /**
       * Only stores the root reference. There is no initialize step for this fragment.
       */
      private FeedbackFragmentSubcomponentImpl(AppComponentImpl appComponent,
          FeedbackFragment arg0Param) {

        this.appComponent = appComponent;

      }
    }

    /**
     * Builder for WorldFilterDialogFragment. It makes one subcomponent per create call.
     */
    private static final class WorldFilterDialogFragmentSubcomponentBuilderImpl implements WorldFilterDialogFragmentSubcomponent.WorldFilterDialogFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<WorldFilterDialogFragment> create(WorldFilterDialogFragment arg0) {
        return createSubcomponent(arg0);
      }

      public WorldFilterDialogFragmentSubcomponent createSubcomponent(
          WorldFilterDialogFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new WorldFilterDialogFragmentSubcomponentImpl(appComponent, arg0);
      }

      private WorldFilterDialogFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for WorldFilterDialogFragment. The dialogs use injectViewModelFactory where the
     * screens above use injectFactory.
     */
    private static final class WorldFilterDialogFragmentSubcomponentImpl implements WorldFilterDialogFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final WorldFilterDialogFragmentSubcomponentImpl self = this;

      @Override
      public void inject(WorldFilterDialogFragment arg0) {
        injectWorldFilterDialogFragment(arg0);
      }

      /**
       * Builds a new ViewModelFactory from this subcomponent's providers and sets it on the
       * dialog.
       */
      private WorldFilterDialogFragment injectWorldFilterDialogFragment(
          WorldFilterDialogFragment instance) {
        WorldFilterDialogInjector.injectViewModelFactory(instance, getDialogInjector());
        return instance;
      }

      private WorldFilterDialogFragmentSubcomponentImpl(AppComponentImpl appComponent,
          WorldFilterDialogFragment arg0Param) {

        // initialize depends on this reference, so it must be assigned first.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // Ten entries with the same pairing as the screen maps. A duplicate key would throw when
        // the map is built.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Same pairings as every other subcomponent, built on the root's shared cached providers.
       */
      private void initialize(WorldFilterDialogFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for AddListDialogFragment. A null dialog throws NullPointerException.
     */
    private static final class AddListDialogFragmentSubcomponentBuilderImpl implements AddListDialogFragmentSubcomponent.AddListDialogFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<AddListDialogFragment> create(AddListDialogFragment arg0) {
        return createSubcomponent(arg0);
      }

      public AddListDialogFragmentSubcomponent createSubcomponent(AddListDialogFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new AddListDialogFragmentSubcomponentImpl(appComponent, arg0);
      }

      private AddListDialogFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for AddListDialogFragment. It injects one ViewModelFactory.
     */
    private static final class AddListDialogFragmentSubcomponentImpl implements AddListDialogFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final AddListDialogFragmentSubcomponentImpl self = this;

      @Override
      public void inject(AddListDialogFragment arg0) {
        injectAddListDialogFragment(arg0);
      }

      private AddListDialogFragment injectAddListDialogFragment(AddListDialogFragment instance) {
        // Each call builds a new map and factory, and the provider fields behind them are reused.
        AddListDialogInjector.injectViewModelFactory(instance, getDialogInjector());
        return instance;
      }

      private AddListDialogFragmentSubcomponentImpl(AppComponentImpl appComponent,
          AddListDialogFragment arg0Param) {

        // Root reference first, because initialize reads through it.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // PassportDataViewModel.class is backed by dataProvider, which wraps
        // tripRepositoryProvider, the same as in the other maps.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Wiring only: the repositories are not created until some view model asks its provider for
       * a value.
       */
      private void initialize(AddListDialogFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }

    /**
     * Builder for PassportDialogFragment. It keeps only the root component.
     */
    private static final class PassportDialogFragmentSubcomponentBuilderImpl implements PassportDialogFragmentSubcomponent.PassportDialogFragmentSubcomponentFactory {
      private final AppComponentImpl appComponent;

      @Override
      public AndroidInjector<PassportDialogFragment> create(PassportDialogFragment arg0) {
        return createSubcomponent(arg0);
      }

      public PassportDialogFragmentSubcomponent createSubcomponent(PassportDialogFragment arg0) {
        Preconditions.checkNotNull(arg0);
        return new PassportDialogFragmentSubcomponentImpl(appComponent, arg0);
      }

      private PassportDialogFragmentSubcomponentBuilderImpl(AppComponentImpl appComponent) {
        this.appComponent = appComponent;
      }

    }

    /**
     * Subcomponent for PassportDialogFragment. It injects a ViewModelFactory over the shared
     * providers.
     */
    private static final class PassportDialogFragmentSubcomponentImpl implements PassportDialogFragmentSubcomponent {
      private final AppComponentImpl appComponent;

      private final PassportDialogFragmentSubcomponentImpl self = this;

      @Override
      public void inject(PassportDialogFragment arg0) {
        injectPassportDialogFragment(arg0);
      }

      /**
       * Sets the dialog's ViewModelFactory, built again on each call.
       */
      private PassportDialogFragment injectPassportDialogFragment(PassportDialogFragment instance) {
        PassportDialogInjector.injectViewModelFactory(instance, getDialogInjector());
        return instance;
      }

      private PassportDialogFragmentSubcomponentImpl(AppComponentImpl appComponent,
          PassportDialogFragment arg0Param) {

        // Must come before initialize, which reads the root providers through appComponent.
        this.appComponent = appComponent;
        initialize(arg0Param);

      }

      private ViewModelFactory getDialogInjector() {
        return new ViewModelFactory(getMapOfClassOfAndProviderOf());
      }

      private Map getMapOfClassOfAndProviderOf(
          ) {
        // UnescoRepository.class is backed by settingsProvider, which wraps
        // passportRepositoryProvider. SiteViewModel.class again takes no root provider.
        return ImmutableMap.builderWithExpectedSize(10).put(CountryViewModel.class, presenterProvider).put(AirportViewModel.class, viewStateProvider).put(CountryRegionViewModel.class, listProvider).put(CityViewModel.class, mapProvider).put(CustomListViewModel.class, filterProvider).put(PassportDataViewModel.class, dataProvider).put(AirportRepository.class, listAdapterProvider).put(NationalParkViewModel.class, historyProvider).put(UnescoRepository.class, settingsProvider).put(SiteViewModel.class, SiteViewModelFactory.getInstance()).build();
      }

      private Provider presenterProvider;

      private Provider viewStateProvider;

      private Provider listProvider;

      private Provider mapProvider;

      private Provider filterProvider;

      private Provider dataProvider;

      private Provider listAdapterProvider;

      private Provider historyProvider;

      private Provider settingsProvider;

      /**
       * Last copy of the shared pairing. Any change to one subcomponent's wiring has to be
       * mirrored here and in the others.
       */
      private void initialize(PassportDialogFragment arg0) {
        this.presenterProvider = CountryViewModelFactory.create(appComponent.injectorFactoriesProvider);
        this.viewStateProvider = AirportViewModelFactory.create(appComponent.cityRepositoryProvider);
        this.listProvider = CountryRegionViewModelFactory.create(appComponent.countryRepositoryProvider);
        this.mapProvider = CityViewModelFactory.create(appComponent.continentRepositoryProvider);
        this.filterProvider = CustomListViewModelFactory.create(appComponent.placeRepositoryProvider);
        this.dataProvider = PassportDataViewModel_Factory.create(appComponent.tripRepositoryProvider);
        this.listAdapterProvider = AirportRepositoryFactory.create(appComponent.statsRepositoryProvider);
        this.historyProvider = NationalParkViewModelFactory.create(appComponent.flagRepositoryProvider);
        this.settingsProvider = UnescoRepositoryFactory.create(appComponent.passportRepositoryProvider);

      }
    }
  }
}
