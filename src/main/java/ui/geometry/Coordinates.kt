package ui.geometry

/** Screen coordinates in pixels. */
class Coordinates(val x: Float, val y: Float)
