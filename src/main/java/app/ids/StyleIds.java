/*
 * Three int style resource id constants, held in an abstract class.
 */
package app.ids;

/**
 * Resource id values.
 */
public abstract class StyleIds {
    public static final int first = 2132018348;
    public static final int second = 2132018349;
    public static final int third = 2132018350;
}
