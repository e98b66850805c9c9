/*
 * Creates a single-thread executor on UpdateListenerThreadFactory threads, so tasks run one at a
 * time in submission order. It is registered with ExecutorRegistry before being returned.
 */
package assetpack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import execution.ExecutorProvider;
import execution.ExecutorRegistry;

public final class UpdateListenerExecutorProvider implements ExecutorProvider {
    @Override
    public final Object createExecutor() {
        ExecutorService executor = Executors.newSingleThreadExecutor(new UpdateListenerThreadFactory());
        ExecutorRegistry.register(executor);
        return executor;
    }
}
