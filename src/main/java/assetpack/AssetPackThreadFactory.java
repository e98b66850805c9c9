/*
 * Gives each thread the name AssetPackBackgroundExecutor; BackgroundExecutorProvider uses it for
 * its single worker.
 */
package assetpack;

import java.util.concurrent.ThreadFactory;

public final class AssetPackThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AssetPackBackgroundExecutor");
    }
}
