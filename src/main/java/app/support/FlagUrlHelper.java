/*
 * Static helpers for images and outgoing links. They choose the flag and profile image sources and
 * the name to show for a Firebase user. They also build view intents that prefer one handler and
 * fall back to another.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;

import com.google.firebase.auth.FirebaseUser;

/**
 * Where flag and profile images come from, and links opened in other apps.
 */
public abstract class FlagUrlHelper {

    /**
     * The flag the data gives when it is an address; otherwise the bundled flag of the country.
     * Region flags are not bundled, so a region without an address shows its country's flag.
     */
    public static String getFlagUrl(String flag, String regionCode, String countryCode) {
        if (!TextUtils.isEmpty(flag) && flag.contains("://")) {
            return flag;
        }
        // The app-wide context is used here, so this method needs no caller context.
        return FlagLoader.getRawResourceUri(TravelMapperApp.getAppContext(), countryCode);
    }

    /** The signed-in user's name, or the app's name when there is none. */
    public static String getDisplayName(Context context, FirebaseUser user) {
        if (user == null || TextUtils.isEmpty(user.getDisplayName())) {
            return context.getString(R.string.app_name);
        }
        return user.getDisplayName();
    }

    /** The profile photo's address, or null. */
    public static String getPhotoUrl(FirebaseUser user) {
        // A null user or a missing photo gives null instead of throwing.
        return user == null || user.getPhotoUrl() == null ? null : user.getPhotoUrl().toString();
    }

    /** Opens the address in the given app when it is installed, else in any app that takes it. */
    public static void openUrlInApp(Context context, String url, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(appPackage);
        // resolveActivity returns null when nothing in that package handles the intent; clearing
        // the package then lets the system choose any handler. If nothing at all handles the
        // address, startActivity throws ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        context.startActivity(intent);
    }

    /** The page in the Facebook app by its id, else its web page by name. */
    public static void openFacebookPage(Context context, String pageId, String pageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + pageId));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + pageName));
        }
        context.startActivity(intent);
    }
}
