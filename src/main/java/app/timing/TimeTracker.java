/*
 * Tracks elapsed session time using timestamps kept in the SystemInfo singleton, so the state
 * outlives this object and every instance sees the same values. start records the start time,
 * accumulate adds the time since the stored resume time to a running total, and stop records a
 * pause time and persists it. computeTimeInfo combines these values into a TimeInfo and returns
 * null until start has stored a start time.
 */
package app.timing;

import storage.SystemInfo;

import util.StringUtils;

public final class TimeTracker {

    /**
     * Does nothing when no resume time is stored. The resume time itself is not changed here, so
     * the next call measures again from the same point.
     */
    public final void accumulate() {
        Number resumeTime = SystemInfo.INSTANCE.getResumeTime();
        if (resumeTime != null) {
            long longValue = resumeTime.longValue();
            Long accumulatedTime = SystemInfo.INSTANCE.getAccumulatedTime();
            SystemInfo.INSTANCE.setAccumulatedTime((System.currentTimeMillis() - longValue) + (accumulatedTime != null ? accumulatedTime.longValue() : 0L));
            SystemInfo.INSTANCE.apply();
        }
    }

    /**
     * Example: start at 1000, stored accumulated time 300, resume at 4000, now 5000. The
     * accumulated part is 300 + 1000 = 1300 and the total is 4000, so durationInForeground becomes
     * 4000 - 1300 = 2700.
     */
    public final TimeInfo computeTimeInfo() {
        Long accumulatedTime = SystemInfo.INSTANCE.getAccumulatedTime();
        long longValue = accumulatedTime != null ? accumulatedTime.longValue() : 0L;
        Number resumeTime = SystemInfo.INSTANCE.getResumeTime();
        if (resumeTime != null) {
            longValue += System.currentTimeMillis() - resumeTime.longValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        Long startTime = SystemInfo.INSTANCE.getStartTime();
        if (startTime != null) {
            long durationTotal = currentTimeMillis - startTime.longValue();
            // The constructor takes the total first and the foreground value second.
            return new TimeInfo(durationTotal, durationTotal - longValue);
        }
        return null;
    }

    public final void start() {
        SystemInfo.INSTANCE.setStartTime(System.currentTimeMillis());
    }

    public final void stop() {
        SystemInfo.INSTANCE.setPauseTime(System.currentTimeMillis());
        SystemInfo.INSTANCE.apply();
        SystemInfo.INSTANCE.save();
    }

    public static final class TimeInfo {
        public final long durationInForeground;
        public final long durationTotal;

        public TimeInfo(long durationTotal, long durationInForeground) {
            this.durationTotal = durationTotal;
            this.durationInForeground = durationInForeground;
        }

        public final long getDurationInForeground() {
            return this.durationInForeground;
        }

        public final long getDurationTotal() {
            return this.durationTotal;
        }

        @Override // java.lang.Object
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TimeInfo)) {
                return false;
            }
            TimeInfo timeInfo = (TimeInfo) obj;
            return this.durationTotal == timeInfo.durationTotal && this.durationInForeground == timeInfo.durationInForeground;
        }

        @Override // java.lang.Object
        public int hashCode() {
            return Long.hashCode(this.durationInForeground) + (Long.hashCode(this.durationTotal) * 31);
        }

        @Override // java.lang.Object
        public String toString() {
            return StringUtils.newBuilder("TimeInfo(durationTotal=").append(this.durationTotal)
                    .append(", durationInForeground=").append(this.durationInForeground).append(")").toString();
        }
    }
}
