/*
 * Offers one shared factory through the interface constant; its getSentinel always returns null,
 * never an instance.
 */
package nullobject;

public interface Sentinel {
    SentinelFactory FACTORY = SentinelFactory.INSTANCE;

    final class SentinelFactory {
        static final SentinelFactory INSTANCE = new SentinelFactory();

        private SentinelFactory() {
        }

        public final Sentinel getSentinel() {
            return null;
        }
    }
}
