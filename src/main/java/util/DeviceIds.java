/*
 * Always returns the fixed string "none" and reads nothing.
 */
package util;

/** The device's connection for a recorded DeviceState: the app sends nothing, so none is looked up. */
public abstract class DeviceIds {
    public static String current() {
        return "none";
    }
}
