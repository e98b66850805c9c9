package au.com.beldefen.travelmapper.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import au.com.beldefen.travelmapper.R;

public class ShareImagesTest extends ScreenTest {

    /** Shares the map on show and checks the image reached the file and the share intent. */
    private String shareMap(Runnable open) {
        open.run();
        frames();
        View webMap = view(R.id.web_view_container);
        if (webMap != null) {
            // a device lays the web map out; Robolectric's WebView takes no size of its own
            webMap.setRight(320);
            webMap.setBottom(200);
        }
        shadowOf(main).clickMenuItem(R.id.menu_share);
        frames();
        Intent share = shared();
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(main.getExternalCacheDir(), image.getLastPathSegment());
        assertTrue(file.length() > 0);
        assertEquals("image/*", share.getType());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return image.getAuthority() + " " + image.getLastPathSegment();
    }

    @Test
    public void eachMapSharesItsImageThroughAContentUri() {
        start();
        List<String> images = new ArrayList<>();
        images.add(shareMap(main::showWorldMap));
        images.add(shareMap(() -> main.showContinentByName("150", "Europe")));
        images.add(shareMap(() -> main.showStatesMap("AU")));
        images.add(shareMap(main::showPlaces));
        images.add(shareMap(main::showCityMap));
        assertEquals("[au.com.beldefen.travelmapper.provider Travelmapperapp_World_Travel_Map.jpg, "
                + "au.com.beldefen.travelmapper.provider Travelmapperapp_Europe_Scratch_Map.jpg, "
                + "au.com.beldefen.travelmapper.provider Travelmapperapp_AU_Travel_Map.jpg, "
                + "au.com.beldefen.travelmapper.provider Travelmapperapp_Places_Pin_Map.jpg, "
                + "au.com.beldefen.travelmapper.provider Travelmapperapp_City_Pin_Map.jpg]", images.toString());
    }
}
