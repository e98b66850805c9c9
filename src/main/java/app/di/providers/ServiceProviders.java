package app.di.providers;

import io.reactivex.Scheduler;

import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/**
 * Holder of the static providers and of the holder classes that create them lazily.
 */
public abstract class ServiceProviders {

   /**
    * Static initialization of the {@code Host Provider}.
    */
   final static Scheduler hostProvider = RxJavaPlugins.initSingleScheduler(new HostProviderCallable());

   /**
    * Fields initialize in declaration order the first time ServiceProviders is initialized. Each
    * callable is only handed to ProviderLocator here, so when a holder class loads depends on when
    * the locator invokes call().
    */
   final static Scheduler lazyProvider = RxJavaPlugins.initComputationScheduler(new LazyProviderCallable());
   final static Scheduler cachedProvider = RxJavaPlugins.initIoScheduler(new CachedProviderCallable());
   /**
    * Unlike its neighbours, this one is taken straight from ProviderFactory, with no callable or
    * holder in between.
    */
   final static Scheduler mapProvider = TrampolineScheduler.instance();
   final static Scheduler statsProvider = RxJavaPlugins.initNewThreadScheduler(new StatsProviderCallable());

    /**
     * Resolves through ProviderLocator on every call; the static field it passes is fixed once at
     * class initialization.
     */
    public static Scheduler getHostProvider() {
        return RxJavaPlugins.onSingleScheduler(hostProvider);
    }

    /**
     * Same pattern: the locator is consulted per call, and the field it receives never changes.
     */
    public static Scheduler getCachedProvider() {
        return RxJavaPlugins.onIoScheduler(cachedProvider);
    }

    /// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    //
    // Inner classes which only are loaded on call, not before.
    //
    /// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

    /**
     * Inner static class made to separate classes loading from parent class.
     * It will be loaded only when the class is called, not before.
     */
    abstract static class LazyHolder {
        /**
         * Single lazy provider instance, created when this holder is first loaded.
         */
        final static Scheduler INSTANCE = new ComputationScheduler();
    }

    /**
     * Inner static class made to separate classes loading from parent class.
     * It will be loaded only when the class is called, not before.
     */
    abstract static class HostHolder {
        /**
         * Single host provider instance, created when this holder is first loaded.
         */
        final static Scheduler INSTANCE = new SingleScheduler();
    }

    /**
     * Inner static class made to separate classes loading from parent class.
     * It will be loaded only when the class is called, not before.
     */
    abstract static class CacheHolder {
        /**
         * Single cache provider instance, created when this holder is first loaded.
         */
        final static Scheduler INSTANCE = new IoScheduler();
    }

    /**
     * Holder for the stats provider. The JVM initializes this class at most once, on first access
     * to INSTANCE, and that initialization is thread-safe, so no locking is needed.
     */
    abstract static class StatsHolder {
        final static Scheduler INSTANCE = new NewThreadScheduler();
    }

    /// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    //  Inner Callable classes to provide holding classes by lazy loading.
    /// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

    /**
     * Inner callable class of the {@link Scheduler} for Lazy class.
     * Allows a deferred (lazy) initialization of the final reference at the first call.
     */
    final static class LazyProviderCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            // First access loads LazyHolder and builds the instance. Every later call returns that
            // same object.
            return LazyHolder.INSTANCE;
        }
    }

    /**
     * Inner callable class of the {@link Scheduler} for Host class.
     * Allows a deferred (lazy) initialization of the final reference at the first call.
     */
    final static class HostProviderCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return HostHolder.INSTANCE;
        }
    }

    /**
     * Inner callable class of the {@link Scheduler} for Cache class.
     * Allows a deferred (lazy) initialization of the final reference at the first call.
     */
    final static class CachedProviderCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return CacheHolder.INSTANCE;
        }
    }

    /**
     * Inner callable of the stats provider. Touching StatsHolder.INSTANCE inside call() is what
     * defers creation until the first call.
     */
    final static class StatsProviderCallable implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return StatsHolder.INSTANCE;
        }
    }

}
