/*
 * The companion object keeps the single shared instance.
 */
package util

/** The screen's rotation as the recording saw it: nothing records it here, so it is unknown (null). */
class ScreenInfo {
    fun rotation(): Int? = null

    companion object {
        val instance = ScreenInfo()
    }
}
