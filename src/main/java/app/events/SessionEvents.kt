/*
 * Holds one session's captured event lists along with session timing, screen size and video
 * settings, and converts them to and from JSON. The constructor that takes a timeOffset changes
 * the passed events in place through normalize, rebasing their times and rescaling their on-screen
 * coordinates into recording space. The other constructor, which parse uses, stores the values
 * unchanged. Coordinate scaling goes through ScreenTransform, which holds a scale pair for each
 * orientation index. orientationIndexAt finds which index applied at each event's raw time. toJson
 * and parse use the same key names, so a round trip restores every field.
 */
package app.events

import android.view.Surface
import connectivity.DeviceState
import core.ServiceLocator
import custom.CustomEvent
import extensions.toJSONArray
import extensions.toJSONObjects
import flags.Flags
import network.InterceptedRequest
import org.json.JSONObject
import json.JsonModel as JsonConvertible
import json.JsonParser
import util.Log2
import util.Logger2
import util.ScreenInfo

/**
 * The empty primary constructor leaves every lateinit list unassigned, and reading one before it
 * is set throws UninitializedPropertyAccessException; both secondary constructors assign all
 * twelve lists.
 */
internal class SessionEvents() : JsonConvertible {

    lateinit var multiTouches: List<Multitouch>
    lateinit var selectorEvents: List<ViewSelector>
    lateinit var rageClickEvents: List<RageClick>
    lateinit var activeViews: List<SessionEvent>
    lateinit var orientationEvents: List<OrientationEvent>
    lateinit var keyboardEvents: List<KeyboardEvent>
    lateinit var interceptedRequests: List<InterceptedRequest>
    lateinit var connectionEvents: List<DeviceState>
    lateinit var renderingModeEvents: List<LifecycleEvent>
    lateinit var eventTrackingModeEvents: List<TrackingModes>
    lateinit var gestures: List<Gesture>
    lateinit var customEvents: List<CustomEvent>
    /**
     * sessionStart is subtracted during normalize from the times of view, rage click, request,
     * connection, rendering mode, tracking mode and orientation events; for example, with 10000 an
     * event at 10250 becomes 250.
     */
    var sessionStart: Long = 0
    var sessionDuration: Long = 0
    /**
     * screenX and screenY are the divisors in ScreenTransform; because the division is done in
     * Double, a zero value gives infinite or NaN scales instead of throwing.
     */
    var screenX: Double = 0.0
    var screenY: Double = 0.0
    /**
     * The video fields are only stored and serialized here; coordinate scaling uses the recording
     * size from ServiceLocator, not these values.
     */
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    var bitrate: Long = 0
    var framerate: Int = 0

    // Builds the events and shifts/scales them into recording coordinates.
    constructor(
            multiTouches: List<Multitouch>,
            selectorEvents: List<ViewSelector>,
            rageClickEvents: List<RageClick>,
            activeViews: List<SessionEvent>,
            orientationEvents: List<OrientationEvent>,
            keyboardEvents: List<KeyboardEvent>,
            interceptedRequests: List<InterceptedRequest>,
            connectionEvents: List<DeviceState>,
            renderingModeEvents: List<LifecycleEvent>,
            eventTrackingModeEvents: List<TrackingModes>,
            gestures: List<Gesture>,
            customEvents: List<CustomEvent>,
            sessionStart: Long,
            sessionDuration: Long,
            timeOffset: Long,
            screenX: Double,
            screenY: Double,
            videoWidth: Int,
            videoHeight: Int,
            bitrate: Long,
            framerate: Int
    ) : this() {
        this.multiTouches = multiTouches
        this.selectorEvents = selectorEvents
        this.rageClickEvents = rageClickEvents
        this.activeViews = activeViews
        this.orientationEvents = orientationEvents
        this.keyboardEvents = keyboardEvents
        this.interceptedRequests = interceptedRequests
        this.connectionEvents = connectionEvents
        this.renderingModeEvents = renderingModeEvents
        this.eventTrackingModeEvents = eventTrackingModeEvents
        this.gestures = gestures
        this.sessionStart = sessionStart
        this.sessionDuration = sessionDuration
        this.customEvents = customEvents
        this.screenX = screenX
        this.screenY = screenY
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.bitrate = bitrate
        this.framerate = framerate
        // normalize runs last because it reads the lists, sessionStart and screen size assigned
        // above. It changes the passed event objects in place, so the caller's own lists also see
        // the shifted and scaled values.
        normalize(timeOffset)
    }

    // Builds the events as they are, without normalizing them.
    constructor(
            multiTouches: List<Multitouch>,
            selectorEvents: List<ViewSelector>,
            rageClickEvents: List<RageClick>,
            activeViews: List<SessionEvent>,
            orientationEvents: List<OrientationEvent>,
            keyboardEvents: List<KeyboardEvent>,
            interceptedRequests: List<InterceptedRequest>,
            connectionEvents: List<DeviceState>,
            renderingModeEvents: List<LifecycleEvent>,
            eventTrackingModeEvents: List<TrackingModes>,
            gestures: List<Gesture>,
            customEvents: List<CustomEvent>,
            sessionStart: Long,
            sessionDuration: Long,
            screenX: Double,
            screenY: Double,
            videoWidth: Int,
            videoHeight: Int,
            bitrate: Long,
            framerate: Int
    ) : this() {
        // This constructor assigns the same fields as the normalizing one but never calls
        // normalize, so parse gets the values back exactly as toJson wrote them.
        this.multiTouches = multiTouches
        this.selectorEvents = selectorEvents
        this.rageClickEvents = rageClickEvents
        this.activeViews = activeViews
        this.orientationEvents = orientationEvents
        this.keyboardEvents = keyboardEvents
        this.interceptedRequests = interceptedRequests
        this.connectionEvents = connectionEvents
        this.renderingModeEvents = renderingModeEvents
        this.eventTrackingModeEvents = eventTrackingModeEvents
        this.gestures = gestures
        this.sessionStart = sessionStart
        this.customEvents = customEvents
        this.screenX = screenX
        this.screenY = screenY
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        this.bitrate = bitrate
        this.framerate = framerate
        this.sessionDuration = sessionDuration
    }

    /**
     * ScreenTransform computes x and y scale factors for orientation indexes 0 and 1, mapping
     * screen coordinates onto the recording size; the two indexes differ only in which recording
     * dimension is paired with which screen dimension.
     */
    inner class ScreenTransform(rotation: Int, screenSizeX: Double, screenSizeY: Double, recSizeX: Int, recSizeY: Int) {
        val xScales = DoubleArray(2)
        val yScales = DoubleArray(2)

        init {
            // For a portrait screen at rotation 0, index 0 pairs recording width with screen
            // width; for example, a 1080x1920 screen and a 720x960 recording give xScales [0.667,
            // 0.5] and yScales [0.5, 0.667].
            if (rotation == Surface.ROTATION_0 && screenSizeX < screenSizeY) {
                xScales[0] = recSizeX.toFloat() / screenSizeX
                yScales[0] = recSizeY.toFloat() / screenSizeY
                xScales[1] = recSizeY.toFloat() / screenSizeY
                yScales[1] = recSizeX.toFloat() / screenSizeX
            } else if (rotation == Surface.ROTATION_90) {
                // Here index 0 divides recording height by screen width; for example, a 1920x1080
                // screen and a 720x960 recording give xScales[0] = 960/1920 = 0.5 and yScales[0] =
                // 720/1080 = 0.667.
                xScales[0] = recSizeY.toFloat() / screenSizeX
                yScales[0] = recSizeX.toFloat() / screenSizeY
                xScales[1] = recSizeX.toFloat() / screenSizeY
                yScales[1] = recSizeY.toFloat() / screenSizeX
            } else {
                xScales[0] = recSizeY.toFloat() / screenSizeX
                yScales[0] = recSizeX.toFloat() / screenSizeY
                xScales[1] = recSizeX.toFloat() / screenSizeY
                yScales[1] = recSizeY.toFloat() / screenSizeX
            }
        }

        /**
         * orientation must be 0 or 1 to match the two-element arrays; any other value throws
         * ArrayIndexOutOfBoundsException, and the same holds for yScale.
         */
        fun xScale(orientation: Int): Double {
            return xScales[orientation]
        }

        fun yScale(orientation: Int): Double {
            return yScales[orientation]
        }
    }

    private fun normalize(timeOffset: Long) {
        // A null rotation falls back to ROTATION_0 when the transform is built.
        val registry = ScreenInfo.instance.rotation()

        val scaleResolver = ServiceLocator.instance
        // One transform is built per normalize call and shared by every event, so all events are
        // scaled against the same rotation and recording size.
        val screenTransform = ScreenTransform(
                registry ?: Surface.ROTATION_0, screenX, screenY,
                scaleResolver.recordingSize().width(), scaleResolver.recordingSize().height()
        )

        // Active views are rebased on sessionStart, while selectors, touches, keyboard events and
        // gestures below are rebased on timeOffset instead.
        activeViews.forEach {
            it.time = it.time - sessionStart
        }

        // These four calls must run before orientationEvents are rebased at the end. That way
        // orientationIndexAt compares each event's raw time against raw orientation times. If the
        // orientation loop were moved above them, raw and rebased times would be mixed.
        normalizeSelectors(timeOffset, screenTransform)
        normalizeMultiTouches(timeOffset, screenTransform)
        normalizeKeyboardEvents(timeOffset, screenTransform)
        normalizeGestures(timeOffset, screenTransform)

        rageClickEvents.forEach {
            it.time = it.time - sessionStart
        }

        interceptedRequests.forEach {
            it.time = it.time - sessionStart
        }

        connectionEvents.forEach {
            it.time = it.time - sessionStart
        }

        renderingModeEvents.forEach {
            it.time = it.time - sessionStart
        }

        eventTrackingModeEvents.forEach {
            it.time = it.time - sessionStart
        }

        orientationEvents.forEach {
            it.time = it.time - sessionStart
        }
    }

    private fun normalizeTouch(tag: String, screenTransform: ScreenTransform, orientationIndex: Int, touch: PointerTouch) {
        Logger2.log(-1, tag, "Before: " + Log2.instance.describeTouch(touch))
        // The coordinate is scaled in floating point and then truncated toward zero; for example,
        // x = 100 with scale 0.667 gives 66.
        touch.x = (touch.x.toFloat() * screenTransform.xScale(orientationIndex)).toInt()
        touch.y = (touch.y.toFloat() * screenTransform.yScale(orientationIndex)).toInt()
        Logger2.log(-1, tag, "After: " + Log2.instance.describeTouch(touch))
    }

    private fun normalizeBounds(tag: String, screenTransform: ScreenTransform, orientationIndex: Int, bounds: Bounds) {
        Logger2.log(-1, tag, "Before: " + Log2.instance.describeBounds(bounds))
        // Both origin and size are scaled: width with the x factor, height with the y factor, and
        // each is truncated on its own. For example, x = 10 and width = 15 at scale 0.5 become 5
        // and 7.
        bounds.x = (bounds.x.toFloat() * screenTransform.xScale(orientationIndex)).toInt()
        bounds.y = (bounds.y.toFloat() * screenTransform.yScale(orientationIndex)).toInt()
        bounds.width = (bounds.width.toFloat() * screenTransform.xScale(orientationIndex)).toInt()
        bounds.height = (bounds.height.toFloat() * screenTransform.yScale(orientationIndex)).toInt()
        Logger2.log(-1, tag, "After: " + Log2.instance.describeBounds(bounds))
    }

    private fun normalizeGestureLocation(
            screenTransform: ScreenTransform,
            orientationIndex: Int,
            location: FloatPoint
    ) {
        Logger2.log(-1, "NormalizeGestureLocation", "Before: " + Log2.describePoint(location))
        // The location stays a float, so unlike touches and bounds it is not truncated to an
        // integer.
        location.x *= screenTransform.xScale(orientationIndex).toFloat()
        location.y *= screenTransform.yScale(orientationIndex).toFloat()
        Logger2.log(-1, "NormalizeGestureLocation", "After: " + Log2.describePoint(location))
    }

    // Orientation index of the last orientation event before the first one later than time; 0 if none.
    private fun orientationIndexAt(time: Long): Int {
        // The lookup assumes orientationEvents are sorted by ascending time. With events at 100
        // and 500, time 300 uses the one at 100. Time 500 uses the one at 500, because only a
        // strictly later event stops the loop. Time 50 returns 0.
        var orientationIndex: Int? = null
        for (orientationEvent in orientationEvents) {
            if (orientationEvent.time > time) {
                break
            }
            orientationIndex = Flags.DEFAULT_NORMALIZER.normalize(orientationEvent.orientation)
        }
        return orientationIndex ?: 0
    }

    private fun normalizeSelectors(timeOffset: Long, screenTransform: ScreenTransform) {
        selectorEvents.forEach {
            // The orientation is looked up from the raw time, so this must happen before the
            // subtraction on the next line.
            val orientation = orientationIndexAt(it.time)
            it.time = it.time - timeOffset
            normalizeBounds("NormalizeSelector", screenTransform, orientation, it.viewFrame)
        }
    }

    private fun normalizeMultiTouches(timeOffset: Long, screenTransform: ScreenTransform) {
        multiTouches.forEach {
            val orientation = orientationIndexAt(it.time)
            it.time = it.time - timeOffset
            // Every pointer in one multitouch uses the orientation found for that multitouch's
            // time.
            it.touches.forEach { touch -> normalizeTouch("NormalizeTouch", screenTransform, orientation, touch) }
        }
    }

    private fun normalizeKeyboardEvents(timeOffset: Long, screenTransform: ScreenTransform) {
        keyboardEvents.forEach {
            // As with selectors, the orientation is taken before the time is shifted.
            val orientation = orientationIndexAt(it.time)
            it.time = it.time - timeOffset
            normalizeBounds("NormalizeKeyboardEvent", screenTransform, orientation, it.viewFrame)
        }
    }

    private fun normalizeGestures(timeOffset: Long, screenTransform: ScreenTransform) {
        gestures.forEach {
            val orientation = orientationIndexAt(it.time)
            it.time = it.time - timeOffset
            normalizeBounds("NormalizeGesture", screenTransform, orientation, it.bounds)
            // A gesture's bounds and its location are scaled with the same orientation index.
            normalizeGestureLocation(screenTransform, orientation, it.location)
        }
    }

    /**
     * toJson writes the stored values as they are, so after the normalizing constructor the JSON
     * holds rebased times and scaled coordinates; customEvents are never normalized and are
     * written unchanged.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("multi_touches", multiTouches.toJSONArray())
        json.put("selector_events", selectorEvents.toJSONArray())
        json.put("rage_click_events", rageClickEvents.toJSONArray())
        // activeViews is stored under vc_appear_events, and parse reads the same key.
        json.put("vc_appear_events", activeViews.toJSONArray())
        json.put("orientation_events", orientationEvents.toJSONArray())
        json.put("keyboard_events", keyboardEvents.toJSONArray())
        json.put("requests", interceptedRequests.toJSONArray())
        json.put("connection_events", connectionEvents.toJSONArray())
        json.put("rendering_mode_events", renderingModeEvents.toJSONArray())
        json.put("event_tracking_mode_events", eventTrackingModeEvents.toJSONArray())
        json.put("gestures", gestures.toJSONArray())
        json.put("custom_events", customEvents.toJSONArray())
        json.put("session_start", sessionStart)
        json.put("session_duration", sessionDuration)
        json.put("screenX", screenX)
        json.put("screenY", screenY)
        json.put("videoWidth", videoWidth)
        json.put("videoHeight", videoHeight)
        json.put("bitrate", bitrate)
        json.put("framerate", framerate)

        return json
    }

    companion object : JsonParser<SessionEvents> {
        /**
         * Each getJSONArray, getLong, getDouble and getInt call throws JSONException when its key
         * is missing or its value cannot be converted, so one bad field fails the whole parse.
         */
        override fun parse(json: JSONObject): SessionEvents {
            val multiTouchesJson = json.getJSONArray("multi_touches")
            val selectorEventsJson = json.getJSONArray("selector_events")
            val rageClickEventsJson = json.getJSONArray("rage_click_events")
            val activeViewsJson = json.getJSONArray("vc_appear_events")
            val orientationEventsJson = json.getJSONArray("orientation_events")
            val keyboardEventsJson = json.getJSONArray("keyboard_events")
            val interceptedRequestsJson = json.getJSONArray("requests")
            val customEventsJson = json.getJSONArray("custom_events")
            val connectionEventsJson = json.getJSONArray("connection_events")
            val renderingModeEventsJson = json.getJSONArray("rendering_mode_events")
            val eventTrackingModeEventsJson = json.getJSONArray("event_tracking_mode_events")
            val gesturesJson = json.getJSONArray("gestures")

            // Each list keeps the element order of its JSON array; orientationIndexAt depends on
            // orientation events staying in time order.
            val multiTouch = multiTouchesJson.toJSONObjects().map { Multitouch.parse(it) }
            val selectorEvents = selectorEventsJson.toJSONObjects().map { ViewSelector.parse(it) }
            val rageClickEvents = rageClickEventsJson.toJSONObjects().map { RageClick.parse(it) }
            val activeViews = activeViewsJson.toJSONObjects().map { SessionEvent.parse(it) }
            val orientationEvents = orientationEventsJson.toJSONObjects().map { OrientationEvent.parse(it) }
            val keyboardEvents = keyboardEventsJson.toJSONObjects().map { KeyboardEvent.parse(it) }
            val interceptedRequests = interceptedRequestsJson.toJSONObjects().map { InterceptedRequest.parse(it) }
            val connectionEvents = connectionEventsJson.toJSONObjects().map { DeviceState.parse(it) }
            val renderingModeEvents = renderingModeEventsJson.toJSONObjects().map { LifecycleEvent.parse(it) }
            val eventTrackingModeEvents = eventTrackingModeEventsJson.toJSONObjects().map { TrackingModes.parse(it) }
            val gestures = gesturesJson.toJSONObjects().map { Gesture.parse(it) }
            val customEvents = customEventsJson.toJSONObjects().map { CustomEvent.parse(it) }

            val sessionStart = json.getLong("session_start")
            val sessionDuration = json.getLong("session_duration")
            val screenX = json.getDouble("screenX")
            val screenY = json.getDouble("screenY")
            val videoWidth = json.getInt("videoWidth")
            val videoHeight = json.getInt("videoHeight")
            val bitrate = json.getLong("bitrate")
            val framerate = json.getInt("framerate")

            // parse uses the constructor without timeOffset, so nothing is rebased or scaled while
            // reading.
            return SessionEvents(multiTouch, selectorEvents, rageClickEvents, activeViews, orientationEvents, keyboardEvents, interceptedRequests, connectionEvents, renderingModeEvents, eventTrackingModeEvents, gestures, customEvents, sessionStart, sessionDuration, screenX, screenY, videoWidth, videoHeight, bitrate, framerate)
        }
    }
}
