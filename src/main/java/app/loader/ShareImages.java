/*
 * Produces shareable JPEG cards of a user's travel statistics. Each public save method builds a
 * card bitmap, writes it to the external cache and returns a FileProvider content URI, or null
 * when the file cannot be written. Building inflates a layout with no parent and binds a map
 * image, the user's name and profile photo and the stats text. It then measures, lays out and
 * draws that layout into a bitmap. The continent, country and world cards snapshot a live map view
 * first, while the travel and airport cards take a ready bitmap; a card with a photo URL waits for
 * the download.
 */
package app.loader;

import app.ui.binding.CountryItemBinding;
import app.ui.binding.MapCardBinding;
import app.ui.binding.RatingCountsBinding;
import app.ui.binding.RegionItemBinding;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import au.com.beldefen.travelmapper.R;
import au.com.beldefen.travelmapper.TravelMapperApp;

import app.support.FlagUrlHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.firebase.auth.FirebaseUser;

import logging.Logger2;

import stats.AirportMapStats;
import stats.ContinentMapStats;
import stats.CountryMapStats;
import stats.TravelMapStats;
import stats.WorldMapStats;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Abstract so it cannot be instantiated; all members are static.
 */
@SuppressWarnings("unused")
public abstract class ShareImages {

    /**
     * Card for the whole travel map: a plural-aware city count, state and country counts, and
     * continent and country progress bars, all taken from stats.
     */
    private static Bitmap buildTravelMapView(Context context, FirebaseUser user, Bitmap img, TravelMapStats stats) {
        String name = FlagUrlHelper.getDisplayName(context, user);

        // The view that is rendered into the bitmap.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_exp_view, null);
        // Layout params are set here because the view has no parent to supply them;
        // renderViewToBitmap then sizes it from its content.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RegionItemBinding binding = RegionItemBinding.bind(contentView);
        // bind data to view
        binding.mainImage.setImageBitmap(img);
        // Blocks until the photo loads when a URL is present.
        loadProfileImage(context, binding.leftImage, FlagUrlHelper.getPhotoUrl(user));

        binding.nameText.setText(context.getString(R.string.share_name_travel_map, name));

        // A count of 1 picks the singular string, and any other count, including 0, picks the
        // plural; the word is lowercased after the number, as in 3 followed by the lowercased
        // plural.
        String cities = context.getString(stats.getCityVisitCount() == 1 ? R.string.city : R.string.cities);
        binding.cityText.setText(String.format("%d %s",
                stats.getCityVisitCount(), cities.toLowerCase()));

        binding.stateText.setText(context.getString(R.string.states_count, stats.getStateVisitCount()));
        // Bar progress is continents visited out of the total; the text line below states the same
        // two numbers.
        binding.contProgressBar.setProgress(stats.getContinentVisitCount());
        binding.contProgressBar.setMax(stats.getContinentTotalCount());
        binding.totalProgressBar.setProgress(stats.getCountryVisitCount());
        binding.totalProgressBar.setMax(stats.getCountryTotalCount());

        binding.countryText.setText(context.getString(R.string.countries_count, stats.getCountryVisitCount()));
        binding.contProgressText.setText(context.getString(R.string.continents_complete, stats.getContinentVisitCount(),
                stats.getContinentTotalCount()));
        // The world percentage comes precomputed from stats.
        binding.totalProgressText.setText(context.getString(R.string.world_percent, stats.getWorldVisitPercent()));

        return renderViewToBitmap(contentView);
    }

    private static Bitmap buildContinentMapView(Context context, View mapView, FirebaseUser user, ContinentMapStats stats) {
        // The map view must already be laid out with a nonzero size, since captureView sizes its
        // bitmap from it.
        Bitmap img = captureView(mapView);
        String name = FlagUrlHelper.getDisplayName(context, user);

        // The view that is rendered into the bitmap.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_cm_view, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        MapCardBinding binding = MapCardBinding.bind(contentView);
        // bind data to view
        binding.mainImage.setImageBitmap(img);
        loadProfileImage(context, binding.leftImage, FlagUrlHelper.getPhotoUrl(user));

        String nameText = context.getString(R.string.share_name_travel_map, name);
        // The title is the travel-map line followed by the continent in parentheses.
        binding.nameText.setText(String.format("%s (%s)", nameText, stats.getContinent()));
        binding.countryText.setText(context.getString(R.string.countries_count_percent,
                stats.getCountryVisitCount(), stats.getCountryVisitPercent()));
        // Here the single bar tracks countries visited within the continent.
        binding.totalProgressBar.setProgress(stats.getCountryVisitCount());
        binding.totalProgressBar.setMax(stats.getCountryTotalCount());
        binding.totalProgressText.setText(context.getString(R.string.countries_complete,
                stats.getCountryVisitCount(), stats.getCountryTotalCount()));

        return renderViewToBitmap(contentView);
    }

    /**
     * Uses the same card layout as the continent card, but counts states within one country.
     */
    private static Bitmap buildCountryMapView(Context context, View mapView, FirebaseUser user, CountryMapStats stats) {
        Bitmap img = captureView(mapView);
        String name = FlagUrlHelper.getDisplayName(context, user);
        // Flag text from AppUtils.flagEmoji for the country code, shown after the country name in
        // the title.
        String flag = AppUtils.flagEmoji("", stats.getCountryCode());

        // The view that is rendered into the bitmap.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_cm_view, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        MapCardBinding binding = MapCardBinding.bind(contentView);
        // bind data to view
        binding.mainImage.setImageBitmap(img);
        loadProfileImage(context, binding.leftImage, FlagUrlHelper.getPhotoUrl(user));

        String nameText = context.getString(R.string.share_name_travel_map, name);
        binding.nameText.setText(nameText + " (" + stats.getCountry() + " " + flag + ")");

        binding.countryText.setText(context.getString(R.string.states_count_percent,
                stats.getStateVisitCount(), stats.getStateVisitPercent()));
        binding.totalProgressBar.setProgress(stats.getStateVisitCount());
        binding.totalProgressBar.setMax(stats.getStateTotalCount());
        binding.totalProgressText.setText(context.getString(R.string.states_complete,
                stats.getStateVisitCount(), stats.getStateTotalCount()));

        return renderViewToBitmap(contentView);
    }

    /**
     * Airport card: airports and countries visited plus UNESCO sites, national-park sites and
     * national parks, each shown as a count without progress bars.
     */
    private static Bitmap buildAirportMapView(Context context, FirebaseUser user, Bitmap img, AirportMapStats stats) {
        String name = FlagUrlHelper.getDisplayName(context, user);

        // The view that is rendered into the bitmap.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_pm_exp_view, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RatingCountsBinding binding = RatingCountsBinding.bind(contentView);
        // bind data to view
        binding.mainIv.setImageBitmap(img);
        loadProfileImage(context, binding.leftIv, FlagUrlHelper.getPhotoUrl(user));

        binding.nameTv.setText(context.getString(R.string.share_name_travel_map, name));

        String airport = context.getString(stats.getVisitedAirportsCount() == 1 ? R.string.airport : R.string.airports);
        binding.countOneTv.setText(String.format("%d %s",
                stats.getVisitedAirportsCount(), airport.toLowerCase()));

        binding.countTwoTv.setText(context.getString(R.string.countries_count, stats.getCountryCount()));

        // The UNESCO label follows the same singular-for-1 rule as airports, but keeps its case.
        String sites = context.getString(stats.getVisitedUnesco() == 1 ? R.string.unesco_site_short : R.string.unesco_sites_short);
        binding.countFiveTv.setText(String.format("%d %s",
                stats.getVisitedUnesco(), sites));

        binding.countThreeTv.setText(context.getString(R.string.np_sites_short_count, stats.getVisitedNPSiteCount()));

        binding.countFourTv.setText(context.getString(R.string.national_parks_short_count, stats.getVisitedNPCount()));

        return renderViewToBitmap(contentView);
    }

    /**
     * World card: country, territory, continent and world progress over a map snapshot.
     */
    private static Bitmap buildWorldMapView(Context context, View mapView, FirebaseUser user, WorldMapStats stats) {
        Bitmap img = captureView(mapView);
        String name = FlagUrlHelper.getDisplayName(context, user);

        // The view that is rendered into the bitmap.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_wmexp_view, null);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        CountryItemBinding binding = CountryItemBinding.bind(contentView);
        // bind data to view
        binding.mainIv.setImageBitmap(img);
        loadProfileImage(context, binding.leftIv, FlagUrlHelper.getPhotoUrl(user));

        // A non-empty map name replaces the default travel-map title that carries the user's name.
        binding.nameTv.setText(TextUtils.isEmpty(stats.getMapName()) ? context.getString(R.string.share_name_travel_map, name) : stats.getMapName());
        binding.countryTv.setText(context.getString(R.string.countries_count_percent,
                stats.getCountryVisitCount(), stats.getCountryVisitPercent()));

        // Territories percent is not shown for visa maps
        if (!TextUtils.isEmpty(stats.getMapName()) && stats.getMapName().contains("Visa")) {
            // The match is case-sensitive: a name containing Visa shows only the territory count
            // followed by the lowercased word.
            String textStr = stats.getTerritoryVisitCount() + " " + context.getString(R.string.territories).toLowerCase();
            binding.terrTv.setText(textStr);
        }
        else {
            binding.terrTv.setText(context.getString(R.string.territories_count_percent,
                    stats.getTerritoryVisitCount(), stats.getTerritoryVisitPercent()));
        }

        // A map reporting 0 of 0 continents hides the continent bar and its text rather than
        // showing an empty bar.
        if (stats.getContinentVisitCount() == 0 && stats.getContinentTotalCount() == 0) {
            binding.contProg.setVisibility(View.INVISIBLE); // View not displayed, but allow space in layout
            binding.contProgTv.setVisibility(View.INVISIBLE);
        }
        else {
            binding.contProg.setProgress(stats.getContinentVisitCount());
            binding.contProg.setMax(stats.getContinentTotalCount());
            binding.contProgTv.setText(context.getString(R.string.continents_complete,
                    stats.getContinentVisitCount(), stats.getContinentTotalCount()));
        }

        // The world bar uses world counts, separate from the country counts shown above it.
        binding.totalProg.setProgress(stats.getWorldVisitCount());
        binding.totalProg.setMax(stats.getWorldTotalCount());
        binding.totalProgTv.setText(context.getString(R.string.world_percent, stats.getWorldVisitPercent()));

        return renderViewToBitmap(contentView);
    }

    /**
     * Uses the caller's bitmap as the main image; fName names the file, without extension, in the
     * external cache.
     */
    public static Uri saveTravelMap(Context context, String fName, FirebaseUser user, Bitmap img, TravelMapStats stats) {
        Bitmap bmp = buildTravelMapView(context, user, img, stats);

        return saveBitmap(context, fName, bmp);
    }

    /**
     * Snapshots mapView before building, so call it only once mapView has been laid out.
     */
    public static Uri saveContinentMap(Context context, View mapView, String fName, FirebaseUser user, ContinentMapStats stats) {
        Bitmap bmp = buildContinentMapView(context, mapView, user, stats);

        return saveBitmap(context, fName, bmp);
    }

    public static Uri saveCountryMap(Context context, View mapView, String fName, FirebaseUser user, CountryMapStats stats) {
        Bitmap bmp = buildCountryMapView(context, mapView, user, stats);

        return saveBitmap(context, fName, bmp);
    }

    /**
     * Writes the file to the external cache as fName plus .jpg, replacing any file of that name.
     * Returns null if the stream cannot be opened or written; otherwise returns a content URI for
     * the file that can be granted to other apps.
     */
    private static Uri saveBitmap(Context context, String fName, Bitmap bmp) {
        // Save the image as JPEG in the external cache directory
        File file = new File(context.getExternalCacheDir() + File.separator + fName + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file, false);
            // Quality 100 is the highest JPEG setting; the bitmap is not recycled here.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Logger2.i("Could not find file ["+file+"], error was: " + e);
            return null;
        } catch (IOException e) {
            Logger2.i("Could not read file ["+file+"], error was: " + e);
            return null;
        }

        // Uses the application context; getUriForFile throws unless the authority matches a
        // FileProvider declared for the app.
        return FileProvider.getUriForFile(TravelMapperApp.getAppContext(), "au.com.beldefen.travelmapper.provider", file);
    }

    private static Bitmap renderViewToBitmap(View view) {
        // UNSPECIFIED with size 0 lets the view take its natural content size with no width limit,
        // and the bitmap then copies that size.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        // A detached view has no position until layout, and draw uses these bounds.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // ARGB_8888 keeps transparency and full color at 4 bytes per pixel, so a 1080 by 1500 card
        // takes about 6.5 MB.
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    public static Uri saveAirportMap(Context context, String fName, FirebaseUser user, Bitmap img, AirportMapStats stats) {
        Bitmap bmp = buildAirportMapView(context, user, img, stats);

        return saveBitmap(context, fName, bmp);
    }

    public static Bitmap captureView(View view) {
        // Snapshot at the view's current on-screen size; a view not yet laid out has width or
        // height 0, which createBitmap rejects.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        // The background is drawn first; without one the bitmap is filled white so transparent
        // areas get a white backing.
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // white background when the view has none
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return bmp;
    }

    /**
     * Shares any laid-out view as it is, with no card around it.
     */
    public static Uri saveView(Context context, View view, String fName) {
        Bitmap bmp = captureView(view);
        return saveBitmap(context, fName, bmp);
    }

    public static Uri saveWorldMap(Context context, View mapView, String fName, FirebaseUser user, WorldMapStats stats) {
        Bitmap bmp = buildWorldMapView(context, mapView, user, stats);

        return saveBitmap(context, fName, bmp);
    }

    /**
     * With no photo URL a default person icon is shown; otherwise Glide loads the URL as a bitmap
     * and get() blocks the calling thread until it arrives.
     */
    private static void loadProfileImage(Context context, ImageView view, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            view.setImageResource(R.drawable.ic_person_24dp);
        } else {
            FutureTarget<Bitmap> bitmap = Glide.with(context).asBitmap().load(imgUrl).submit();
            try {
                view.setImageBitmap(bitmap.get()); // Wait for image to be returned
            } catch (ExecutionException | InterruptedException e) {
                // On failure or interrupt the error is logged and the image view keeps whatever
                // the layout gave it.
                Logger2.error(e, "Failed to load url");
            }
        }
    }
}
