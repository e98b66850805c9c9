/*
 * Creates a single-thread executor on AssetPackThreadFactory threads, so submitted tasks run one
 * at a time in submission order. It is registered with ExecutorRegistry before being returned.
 */
package assetpack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import execution.ExecutorProvider;
import execution.ExecutorRegistry;

public final class BackgroundExecutorProvider implements ExecutorProvider {
	@Override
	public final Object createExecutor() {
		ExecutorService executor = Executors.newSingleThreadExecutor(new AssetPackThreadFactory());
		ExecutorRegistry.register(executor);
		return executor;
	}
}
