/*
 * Reports dropped-event counts by reason and source, then yields Metrics.
 */
package transport.storage;

import metrics.DroppedEvent;
import metrics.Metrics;

public interface EventUploader {
    void reset();
    void send(long count, DroppedEvent.Reason reason, String source);
    Metrics getResult();
}
