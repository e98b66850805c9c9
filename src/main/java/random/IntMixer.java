/*
 * mix(-1, 4) is 15. bitCount 0 gives a shift of 32, which Java treats as 0, so a mask zeroes that
 * result.
 */
package random;

/** Keeps the upper bitCount bits of a drawn int (none for 0). */
abstract class IntMixer {
    static int mix(int value, int bitCount) {
        return (value >>> (32 - bitCount)) & (-bitCount >> 31);
    }
}
