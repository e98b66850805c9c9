package settings;

/** The options a flow.config.ConfigSource carries. */
public class Options {
}
