package au.com.beldefen.travelmapper.webmap;

import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import app.browse.CountryListAdapter2;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.Country;
import au.com.beldefen.travelmapper.view.MainActivity;

/** Starts the app and stands in for the web page: its load and the calls it makes on the bridge. */
abstract class WebMapTest extends AppTest {
    MainActivity main;

    MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    Fragment screen() {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    WebView web() {
        return screen().getView().findViewById(R.id.web_view_container);
    }

    /** The page finished loading and drew its map, as geomap.html reports it. */
    String pageLoaded() {
        WebView web = web();
        Shadows.shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/geomap.html");
        String draw = Shadows.shadowOf(web).getLastLoadedUrl();
        bridge("setMapUri", "file:///android_asset/geomap.html");
        return draw;
    }

    /** A call the page makes on the "Android" bridge, such as a tap on a region. */
    void bridge(String name, Object... args) {
        try {
            Object bridge = Shadows.shadowOf(web()).getJavascriptInterface("Android");
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name)) {
                    m.setAccessible(true);
                    m.invoke(bridge, args);
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    String lastScript() {
        return Shadows.shadowOf(web()).getLastLoadedUrl();
    }

    Country country(String code) {
        return AppDatabase.getInstance(main).getCityDao().findCountryByCode(code);
    }

    /** The list row of a country, bound as the list shows it. */
    CountryListAdapter2.CountryRowHolder row(String code) {
        ExpandableListView list = screen().getView().findViewById(R.id.content_lv);
        CountryListAdapter2 adapter = (CountryListAdapter2) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (code.equals(((Country) adapter.getChild(g, c)).getCode())) {
                    View row = adapter.getChildView(g, c, false, null, list);
                    return (CountryListAdapter2.CountryRowHolder) row.getTag();
                }
            }
        }
        throw new AssertionError("no row for " + code);
    }
}
