/*
 * Two mutable statics that both start at zero, so the frame rate and bitrate read as zero until
 * something sets them.
 */
package app.recording;

/** Video settings of a recording: the app records no video. */
public abstract class SessionSettings {
    public static int fps = 0;
    public static long bitrate = 0;
}
