package app.di.providers;

import core.Provider;

import impl.CacheProvider;
import impl.HostProvider;
import impl.LazyProvider;
import impl.ProviderFactory;
import impl.StatsProvider;

import locator.ProviderLocator;

import java.util.concurrent.Callable;

/**
 * Holder of the static providers and of the holder classes that create them lazily.
 */
public abstract class ServiceProviders {

   /**
    * Static initialization of the {@code Host Provider}.
    */
   final static Provider hostProvider = ProviderLocator.initHostProvider(new HostProviderCallable());

   /**
    * Fields initialize in declaration order the first time ServiceProviders is initialized. Each
    * callable is only handed to ProviderLocator here, so when a holder class loads depends on when
    * the locator invokes call().
    */
   final static Provider lazyProvider = ProviderLocator.initLazyProvider(new LazyProviderCallable());
   final static Provider cachedProvider = ProviderLocator.initCachedProvider(new CachedProviderCallable());
   /**
    * Unlike its neighbours, this one is taken straight from ProviderFactory, with no callable or
    * holder in between.
    */
   final static Provider mapProvider = ProviderFactory.instance();
   final static Provider statsProvider = ProviderLocator.initStatsProvider(new StatsProviderCallable());

    /**
     * Resolves through ProviderLocator on every call; the static field it passes is fixed once at
     * class initialization.
     */
    public static Provider getHostProvider() {
        return ProviderLocator.onLazyProvider(lazyProvider);
    }

    /**
     * Same pattern: the locator is consulted per call, and the field it receives never changes.
     */
    public static Provider getCachedProvider() {
        return ProviderLocator.onCachedProvider(cachedProvider);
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
        final static Provider INSTANCE = new LazyProvider();
    }

    /**
     * Inner static class made to separate classes loading from parent class.
     * It will be loaded only when the class is called, not before.
     */
    abstract static class HostHolder {
        /**
         * Single host provider instance, created when this holder is first loaded.
         */
        final static Provider INSTANCE = new HostProvider();
    }

    /**
     * Inner static class made to separate classes loading from parent class.
     * It will be loaded only when the class is called, not before.
     */
    abstract static class CacheHolder {
        /**
         * Single cache provider instance, created when this holder is first loaded.
         */
        final static Provider INSTANCE = new CacheProvider();
    }

    /**
     * Holder for the stats provider. The JVM initializes this class at most once, on first access
     * to INSTANCE, and that initialization is thread-safe, so no locking is needed.
     */
    abstract static class StatsHolder {
        final static Provider INSTANCE = new StatsProvider();
    }

    /// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    //  Inner Callable classes to provide holding classes by lazy loading.
    /// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

    /**
     * Inner callable class of the {@link Provider} for Lazy class.
     * Allows a deferred (lazy) initialization of the final reference at the first call.
     */
    final static class LazyProviderCallable implements Callable<Provider> {
        @Override
        public final Provider call() {
            // First access loads LazyHolder and builds the instance. Every later call returns that
            // same object.
            return LazyHolder.INSTANCE;
        }
    }

    /**
     * Inner callable class of the {@link Provider} for Host class.
     * Allows a deferred (lazy) initialization of the final reference at the first call.
     */
    final static class HostProviderCallable implements Callable<Provider> {
        @Override
        public final Provider call() {
            return HostHolder.INSTANCE;
        }
    }

    /**
     * Inner callable class of the {@link Provider} for Cache class.
     * Allows a deferred (lazy) initialization of the final reference at the first call.
     */
    final static class CachedProviderCallable implements Callable<Provider> {
        @Override
        public final Provider call() {
            return CacheHolder.INSTANCE;
        }
    }

    /**
     * Inner callable of the stats provider. Touching StatsHolder.INSTANCE inside call() is what
     * defers creation until the first call.
     */
    final static class StatsProviderCallable implements Callable<Provider> {
        @Override
        public final Provider call() {
            return StatsHolder.INSTANCE;
        }
    }

}
