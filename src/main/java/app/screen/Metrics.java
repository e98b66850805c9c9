/*
 * Stores a width and height once at construction and exposes them only through getters, so an
 * instance never changes.
 */
package app.screen;

/** The display's size in pixels. */
public final class Metrics {
    private final int width;
    private final int height;

    public Metrics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
