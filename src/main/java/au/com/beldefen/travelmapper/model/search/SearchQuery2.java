/*
 * Both fields are final. The params list is held as given, not copied, so later changes to it show
 * through getParams.
 */
package au.com.beldefen.travelmapper.model.search;

import java.util.List;

/**
 * SQL text with its bound values, in the order of its placeholders.
 */
public class SearchQuery2 {
    private final String query;
    private final List<Object> params;

    public SearchQuery2(String query, List<Object> params) {
        this.query = query;
        this.params = params;
    }

    public String getQuery() {
        return query;
    }

    public List<Object> getParams() {
        return params;
    }
}
