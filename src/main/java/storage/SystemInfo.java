package storage;

/**
 * The session times app.timing.TimeTracker keeps, held in memory for the process: apply and save
 * have nowhere else to put them.
 */
public final class SystemInfo {
    public static final SystemInfo INSTANCE = new SystemInfo();

    private Long startTime;
    private Long resumeTime;
    private Long pauseTime;
    private Long accumulatedTime;

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public Long getResumeTime() {
        return resumeTime;
    }

    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    public Long getAccumulatedTime() {
        return accumulatedTime;
    }

    public void setAccumulatedTime(long accumulatedTime) {
        this.accumulatedTime = accumulatedTime;
    }

    public void apply() {
    }

    public void save() {
    }
}
