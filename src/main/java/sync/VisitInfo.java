/*
 * Extends VisitRecord with one map of list states keyed by string, returned by its getter.
 */
package sync;

import java.util.Map;

/**
 * A country's visit as the account's remote copy holds it, with its custom-list states.
 */
public class VisitInfo extends VisitRecord {
    private Map<String, Object> listStates;

    public Map<String, Object> getListStates() {
        return listStates;
    }
}
