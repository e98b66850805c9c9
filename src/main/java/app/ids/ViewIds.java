package app.ids;

/**
 * Resource id value.
 */
public abstract class ViewIds {
    /**
     * Fixed resource id value; keep in step with the generated resources.
     */
    public static final int id = 2131296373;
}
