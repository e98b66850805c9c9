/*
 * Three abstract int draws that subclasses supply: one takes a seed, one a bound.
 */
package random;

/** The draws RandomIntProvider answers. */
public abstract class IntSourceBase {
    public abstract int nextMixedInt(int seed);

    public abstract int nextInt2();

    public abstract int nextIntBelow(int bound);
}
