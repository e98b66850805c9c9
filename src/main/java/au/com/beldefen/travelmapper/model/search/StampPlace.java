/*
 * Extends a search place with a free-entry flag and a stamp location. It inherits SearchPlace
 * equality, so neither field affects equals or hashCode.
 */
package au.com.beldefen.travelmapper.model.search;

public class StampPlace extends SearchPlace {
    private boolean freeEntry;
    private String stampLoc;

    public String getStampLoc() {
        return stampLoc;
    }

    public boolean isFreeEntry() {
        return freeEntry;
    }

    public void setFreeEntry(boolean freeEntry) {
        this.freeEntry = freeEntry;
    }

    public void setStampLoc(String stampLoc) {
        this.stampLoc = stampLoc;
    }
}
