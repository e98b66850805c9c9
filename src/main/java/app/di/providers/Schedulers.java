/*
 * Keeps one process-wide Scheduler per kind in static finals, each set at class initialization by
 * handing a Callable to RxJavaPlugins, which either calls it or returns a replacement installed
 * through its hooks. Each Callable reads the INSTANCE of a nested holder class. The JVM's lazy,
 * once-only class initialization therefore decides when each concrete scheduler is constructed.
 * single() and io() pass their field through RxJavaPlugins on every call, so a handler set later
 * can still change what callers receive. The computation, trampoline and new-thread fields have no
 * accessor here and are reachable only within the package.
 */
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
 * Holder of the static schedulers and of the holder classes that create them lazily.
 */
public abstract class Schedulers {

   /**
    * Static initialization of the {@code single} scheduler.
    */
   final static Scheduler SINGLE = RxJavaPlugins.initSingleScheduler(new SingleTask());

   /**
    * Fields initialize in declaration order the first time Schedulers is initialized. Each
    * callable is only handed to RxJavaPlugins here, so when a holder class loads depends on when
    * RxJavaPlugins invokes call().
    */
   final static Scheduler COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationTask());
   /**
    * IOTask.call() is the only place that touches IoHolder, so the IoScheduler is built only when
    * RxJavaPlugins invokes that callable.
    */
   final static Scheduler IO = RxJavaPlugins.initIoScheduler(new IOTask());
   /**
    * Unlike its neighbours, this one is taken straight from TrampolineScheduler, with no callable or
    * holder in between.
    */
   final static Scheduler TRAMPOLINE = TrampolineScheduler.instance();
   /**
    * Follows the same callable-and-holder path as COMPUTATION and IO, not the direct path
    * TRAMPOLINE takes.
    */
   final static Scheduler NEW_THREAD = RxJavaPlugins.initNewThreadScheduler(new NewThreadTask());

    /**
     * Resolves through RxJavaPlugins on every call; the static field it passes is fixed once at
     * class initialization.
     */
    public static Scheduler single() {
        // With no handler installed the result is SINGLE itself, and a handler can substitute
        // another scheduler without touching the field.
        return RxJavaPlugins.onSingleScheduler(SINGLE);
    }

    /**
     * Same pattern: RxJavaPlugins is consulted per call, and the field it receives never changes.
     */
    public static Scheduler io() {
        // With no handler installed this returns IO unchanged.
        return RxJavaPlugins.onIoScheduler(IO);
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
    abstract static class ComputationHolder {
        /**
         * Single computation scheduler instance, created when this holder is first loaded.
         */
        final static Scheduler INSTANCE = new ComputationScheduler();
    }

    /**
     * Inner static class made to separate classes loading from parent class.
     * It will be loaded only when the class is called, not before.
     */
    abstract static class SingleHolder {
        /**
         * Single single-thread scheduler instance, created when this holder is first loaded.
         */
        final static Scheduler INSTANCE = new SingleScheduler();
    }

    /**
     * Inner static class made to separate classes loading from parent class.
     * It will be loaded only when the class is called, not before.
     */
    abstract static class IoHolder {
        /**
         * Single io scheduler instance, created when this holder is first loaded.
         */
        final static Scheduler INSTANCE = new IoScheduler();
    }

    /**
     * Holder for the new-thread scheduler. The JVM initializes this class at most once, on first access
     * to INSTANCE, and that initialization is thread-safe, so no locking is needed.
     */
    abstract static class NewThreadHolder {
        /**
         * Being final and set in the class initializer, the reference is seen fully constructed by
         * every thread that reads it.
         */
        final static Scheduler INSTANCE = new NewThreadScheduler();
    }

    /// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =
    //  Inner Callable classes to provide holding classes by lazy loading.
    /// = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = = =

    /**
     * Inner callable class of the {@link Scheduler} for the computation scheduler.
     * Allows a deferred (lazy) initialization of the final reference at the first call.
     */
    final static class ComputationTask implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            // First access loads ComputationHolder and builds the instance. Every later call returns that
            // same object.
            return ComputationHolder.INSTANCE;
        }
    }

    /**
     * Inner callable class of the {@link Scheduler} for the single scheduler.
     * Allows a deferred (lazy) initialization of the final reference at the first call.
     */
    final static class SingleTask implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            // Every call returns the same SingleScheduler, the one built when SingleHolder was
            // first initialized.
            return SingleHolder.INSTANCE;
        }
    }

    /**
     * Inner callable class of the {@link Scheduler} for the io scheduler.
     * Allows a deferred (lazy) initialization of the final reference at the first call.
     */
    final static class IOTask implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return IoHolder.INSTANCE;
        }
    }

    /**
     * Inner callable of the new-thread scheduler. Touching NewThreadHolder.INSTANCE inside call() is what
     * defers creation until the first call.
     */
    final static class NewThreadTask implements Callable<Scheduler> {
        @Override
        public final Scheduler call() {
            return NewThreadHolder.INSTANCE;
        }
    }

}
