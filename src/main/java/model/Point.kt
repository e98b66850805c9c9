package model

/** A point on the screen in pixels. */
open class Point(var x: Float, var y: Float)
