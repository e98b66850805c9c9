/*
 * A plain mutable bean: each field is read and written only through its own accessor, with no
 * checks and nothing derived. setData keeps the map it is given, so the same map comes back from
 * getData.
 */
package au.com.beldefen.travelmapper.model;

import java.util.Map;

/**
 * One tile of a dashboard list: id, title, icon and extra data such as "flag", "avatar",
 * "passport" or "color".
 */
public class MapItem {

    private String id;
    private String title;
    private int icon;
    /**
     * The values are untyped, so readers must cast them. The map is null until setData is called.
     */
    private Map<String, Object> data;
    /**
     * A new tile is shown until setVisible(false) hides it.
     */
    private boolean visible = true;
    private boolean loadingData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isLoadingData() {
        return loadingData;
    }

    public void setLoadingData(boolean loadingData) {
        this.loadingData = loadingData;
    }
}
