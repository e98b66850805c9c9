/*
 * Exposes a remote visit entry through getters only; nothing in this class sets its fields.
 */
package sync;

import java.util.Date;

/**
 * A visit as the account's remote copy holds it: the visit date, or for entries that have only
 * that, its timestamp in milliseconds.
 */
public class VisitRecord {
    private boolean visited;
    private Date visitDate;
    /**
     * A primitive long, so an entry that never set it reads as 0, not null.
     */
    private long visitDateTimeStamp;

    public boolean isVisited() {
        return visited;
    }

    public Date getVisitDate() {
        return visitDate;
    }

    public long getVisitDateTimeStamp() {
        return visitDateTimeStamp;
    }
}
