/*
 * Mutable value object whose equality covers all four fields. A change to the visited flag or
 * visit date makes an object unequal to an earlier copy.
 */
package au.com.beldefen.travelmapper.model.search;

import java.util.Objects;

/**
 * The identity and visit state of a search result: id, name, visited flag and visit date.
 */
public class SignInArgs {
    private String id;
    private String name;
    private boolean visited;
    /**
     * Boxed so that a missing date can be null. equals compares it with Objects.equals, so two
     * nulls match.
     */
    private Long visitDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Same value as getName.
     */
    public String getDisplayName() {
        return name;
    }

    public boolean isVisited() {
        return visited;
    }

    public Long getVisitDate() {
        return visitDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public void setVisitDate(Long visitDate) {
        this.visitDate = visitDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SignInArgs)) return false;
        SignInArgs that = (SignInArgs) o;
        return visited == that.visited && Objects.equals(id, that.id) && Objects.equals(name, that.name)
                && Objects.equals(visitDate, that.visitDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, keeping the two consistent.
        return Objects.hash(id, name, visited, visitDate);
    }
}
