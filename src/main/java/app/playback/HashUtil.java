/*
 * Offers one static hashing step: add a string's hash code to the running value, then multiply by
 * the factor.
 */
package app.playback;

final class HashUtil {
    private HashUtil() {
    }

    /** One step of the 31-based hash fold: (h + s.hashCode()) * factor. */
    static int combine(int h, int factor, String s) {
        return (h + s.hashCode()) * factor;
    }
}
