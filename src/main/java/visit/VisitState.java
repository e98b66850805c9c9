/*
 * Immutable: both fields are final and set only in the constructor, and subclasses add their own
 * data on top.
 */
package visit;

/**
 * The value stored remotely for one visited place.
 */
public class VisitState {
    private final boolean visited;
    private final Long visitDate;

    public VisitState(boolean visited, Long visitDate) {
        this.visited = visited;
        this.visitDate = visitDate;
    }

    public boolean isVisited() {
        return visited;
    }

    public Long getVisitDate() {
        return visitDate;
    }
}
