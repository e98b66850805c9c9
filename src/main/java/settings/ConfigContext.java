package settings;

/** The configuration the event transport pieces are built with. */
public class ConfigContext {
}
