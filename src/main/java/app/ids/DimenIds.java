/*
 * Two int resource id constants, held in an abstract class.
 */
package app.ids;

/**
 * Resource id values.
 */
public abstract class DimenIds {
    public static final int first = 2131165311;
    public static final int second = 2131165312;
}
