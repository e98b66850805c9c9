/*
 * Shared constants; the visa status set is an immutable Guava set, so adding to it throws at run
 * time.
 */
package constants;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

public final class Constants {

    /**
     * Lower-case passport statuses that need a visa arranged before travel (an e-visa included).
     */
    public static final Set<String> VISA_REQUIRED_STATUSES = ImmutableSet.of("visa required", "e-visa");
}
