/*
 * Source-retained annotation, so its uses vanish from compiled classes; it carries one shared
 * normalizer that turns any int into 0 or 1.
 */
package flags;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Flags {

    FlagNormalizer DEFAULT_NORMALIZER = FlagNormalizer.INSTANCE;

    final class FlagNormalizer {

        public static final FlagNormalizer INSTANCE = new FlagNormalizer();

        // Reduces any non-zero value to 1.
        public final int normalize(int value) {
            return value == 0 ? 0 : 1;
        }
    }
}
