/*
 * Adds an editable name and country code to the code, flag and date inherited from VisitRecord.
 */
package visit;

/**
 * A region's visit state; regions without a code are known by name and country code.
 */
public class VisitedRegion extends VisitRecord {
    private String name;
    private String countryCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
