/*
 * Extends the editable VisitRecord with a name that can only be read and a list-state map that can
 * be replaced through its setter.
 */
package visit;

import java.util.Map;

/**
 * A country's visit state together with its custom-list states.
 */
public class CountryVisitSummary extends VisitRecord {
    private String name;
    private Map<String, Object> listStates;

    public String getName() {
        return name;
    }

    public Map<String, Object> getListStates() {
        return listStates;
    }

    public void setListStates(Map<String, Object> listStates) {
        this.listStates = listStates;
    }
}
