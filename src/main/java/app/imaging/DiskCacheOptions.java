/*
 * Supplies Glide RequestOptions whose disk cache strategy is DiskCacheStrategy.ALL.
 */
package app.imaging;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image request options that keep both the fetched image and the resized one on disk.
 */
public final class DiskCacheOptions {

    private DiskCacheOptions() {
    }

    /**
     * Returns exactly what create() returns.
     */
    public static RequestOptions defaultStrategy() {
        return create();
    }

    public static RequestOptions create() {
        return RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL);
    }
}
