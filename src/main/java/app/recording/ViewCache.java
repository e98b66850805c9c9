/*
 * Always returns null, whatever index is asked for.
 */
package app.recording;

/** Views kept for video frames: the app records no video, so none is kept. */
public abstract class ViewCache {
    public static Object get(int index) {
        return null;
    }
}
