/*
 * Adds nothing to VisitState; it only gives regions a type of their own.
 */
package visit;

/**
 * The value stored remotely for one region.
 */
public class RegionVisitState extends VisitState {
    public RegionVisitState(boolean visited, Long visitDate) {
        super(visited, visitDate);
    }
}
