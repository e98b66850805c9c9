/*
 * Adds a map of custom-list states to the visited flag and date that VisitState keeps; the map is
 * stored as passed, in a final field.
 */
package visit;

import java.util.Map;

/**
 * The value stored remotely for one country, with its custom-list states.
 */
public class CountryVisitState extends VisitState {
    private final Map<String, Object> listStates;

    public CountryVisitState(boolean visited, Long visitDate, Map<String, Object> listStates) {
        super(visited, visitDate);
        this.listStates = listStates;
    }

    public Map<String, Object> getListStates() {
        return listStates;
    }
}
