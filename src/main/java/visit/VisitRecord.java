/*
 * A mutable bean with a getter and setter for each field; visitDate is a boxed Long, so unlike
 * sync.VisitRecord's long it can be null.
 */
package visit;

/**
 * The visit state of one place, keyed by its code; visitDate is a timestamp in milliseconds.
 */
public class VisitRecord {
    private String code;
    private boolean visited;
    private Long visitDate;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isVisited() {
        return visited;
    }

    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    public Long getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(Long visitDate) {
        this.visitDate = visitDate;
    }
}
