/*
 * Adds a flag field with plain accessors to whatever SearchPlace carries.
 */
package au.com.beldefen.travelmapper.model.search;

/**
 * A search result that also carries its flag.
 */
public class CountryPlace extends SearchPlace {
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
