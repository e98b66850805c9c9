package metrics;

/** What an EventUploader has counted. */
public class Metrics {
}
