/*
 * Resets process-wide singletons around every test. Before each test, the database instance,
 * FileProvider's path cache and WorkManager's instance are cleared, and Rx's io and computation
 * schedulers are swapped for trampoline. After each test, the database and the path cache are
 * cleared again and Rx is reset.
 */
package au.com.beldefen.travelmapper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import au.com.beldefen.travelmapper.db.AppDatabase;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the app's tests: each test gets a fresh database (AppDatabase keeps one instance per
 * process) and share paths, starts without WorkManager (also one per process), and runs Rx's
 * background work on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    // No test reaches outside this machine: connections to any other host (the image addresses
    // the adapters name, say) go through a closed port on 127.0.0.1 and fail there.
    static {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                boolean local = "127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost());
                // Loopback requests keep NO_PROXY, so the local servers that tests start stay
                // reachable.
                return Collections.singletonList(local ? Proxy.NO_PROXY
                        : new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Left empty: the connection attempt itself reports the refused port to the caller as
            // an IOException.
            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Before
    public void freshDatabaseAndInlineRx() throws Exception {
        resetDatabase();
        forgetSharePaths();
        forgetWorkManager();
        // Trampoline runs scheduled work on the subscribing thread, so results are ready when the
        // call returns and assertions need no waiting.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void closeDatabase() throws Exception {
        // Closing here as well frees the database even when the last test of a run leaves it open.
        resetDatabase();
        forgetSharePaths();
        // Removes the handlers, so later code sees Rx's usual schedulers.
        RxJavaPlugins.reset();
    }

    // FileProvider keeps the paths it read across tests, while each test has a cache directory of
    // its own.
    private static void forgetSharePaths() throws Exception {
        // getDeclaredField throws NoSuchFieldException if the library's field name differs, which
        // fails every test at setup.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    private static void forgetWorkManager() throws Exception {
        // Clears both the delegate and the default instance, so the next getInstance or test
        // initialisation starts a new one.
        WorkManagerImpl.setDelegate(null);
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void resetDatabase() throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        AppDatabase db = (AppDatabase) instance.get(null);
        // Closed before the field is cleared, so no open handle from an earlier test is left
        // behind; the value is null when no test opened it.
        if (db != null) db.close();
        instance.set(null, null);
    }
}
