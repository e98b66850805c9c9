/*
 * Implements the IntSourceBase methods with the Random a subclass supplies; nextIntBelow follows
 * Random.nextInt(bound), so bound must be positive.
 */
package random;

import java.util.Random;

public abstract class RandomIntProvider extends IntSourceBase {
    public abstract Random getRandom();

    @Override
    public int nextMixedInt(int seed) {
        return IntMixer.mix(getRandom().nextInt(), seed);
    }

    @Override
    public int nextInt2() {
        return getRandom().nextInt();
    }

    @Override
    public int nextIntBelow(int bound) {
        return getRandom().nextInt(bound);
    }
}
