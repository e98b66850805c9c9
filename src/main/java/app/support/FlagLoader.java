/*
 * Shows a country flag in an ImageView through Glide. Blank input, or "NotAvailable" with no path,
 * gets the broken-image drawable. A code of "NotAvailable" with a path loads that path as a URI.
 * Any other code is first remapped for two special cases and then resolved to a raw resource URI
 * in the app's own package. Both loading paths fall back to the broken-image drawable on error and
 * apply the app's DiskCacheOptions.
 */
package app.support;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import app.imaging.DiskCacheOptions;

import au.com.beldefen.travelmapper.R;

import com.bumptech.glide.Glide;

import java.util.Locale;

public abstract class FlagLoader {

    public static String getRawResourceUri(Context context, String cntryCode) {
        // The raw resource for "DO" carries a trailing underscore
        return String.format("%s://%s/raw/%s%s",
                ContentResolver.SCHEME_ANDROID_RESOURCE,
                context.getPackageName(),
                cntryCode.toLowerCase(Locale.ROOT),
                (cntryCode.equals("DO")) ? "_" : "");
    }


    public static void loadFlag(Context context, ImageView view, String cntryCode, String cntryFlagPath) {
        // A null code is caught by TextUtils.isEmpty. "NotAvailable" needs a path to go further.
        if (TextUtils.isEmpty(cntryCode) || (cntryCode.equals("NotAvailable") && TextUtils.isEmpty(cntryFlagPath))) {
            //Load broken image as no code provided
            Glide.with(context)
                    .load(R.drawable.ic_broken_image_32dp)
                    .into(view);
            return;
        }

        // These two codes are swapped for other codes before lookup, so they load the EC and TZ
        // resources instead.
        if (cntryCode.equals("EI")) {
            cntryCode = "EC";
        } else if (cntryCode.equals("ZN")) {
            cntryCode = "TZ";
        }

        // The path goes through Uri.parse as given. Its original data is kept in Glide's disk
        // cache (DATA) in addition to the shared options.
        if (cntryCode.equals("NotAvailable")) {
            //Load Flag asset
            Glide.with(context)
                .load(Uri.parse(cntryFlagPath))
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .error(R.drawable.ic_broken_image_32dp)
                .apply(DiskCacheOptions.create())
                .into(view);
        } else {
            //Load raw resource
            Glide.with(context)
                    .load(Uri.parse(getRawResourceUri(context, cntryCode)))
                    .error(R.drawable.ic_broken_image_32dp)
                    .apply(DiskCacheOptions.create())
                    .into(view);
        }
    }
}
