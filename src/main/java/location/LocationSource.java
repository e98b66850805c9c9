/*
 * Fetches the user's location with one HTTP GET per subscription and parses the JSON body into a
 * UserLocation with Gson. The lookup URL is fixed at construction. The request runs on whatever
 * thread subscribes.
 */
package location;

import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import au.com.beldefen.travelmapper.model.UserLocation;
import io.reactivex.Single;

/**
 * The user's approximate location, looked up over the network: a GET on the lookup address
 * answers with a UserLocation as JSON (field names as in the model, e.g. countryCode, country,
 * region). The address is a setting handed in by the tracking module.
 */
public class LocationSource {

    private final String lookupUrl;

    public LocationSource(String lookupUrl) {
        this.lookupUrl = lookupUrl;
    }

    /** Runs the lookup on subscription; a network failure ends in onError. */
    public Single<UserLocation> fetchLocation() {
        // fromCallable waits until subscribe to send the request, and subscribing again repeats
        // it. Any exception thrown inside reaches onError.
        return Single.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(lookupUrl).openConnection();
            // Both timeouts are in milliseconds: ten seconds to connect and ten seconds of waiting
            // on each read.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A status of 400 or above makes getInputStream throw. Naming modifiers replaces
            // Gson's default exclusions, so STATIC and TRANSIENT are listed again below.
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                // UserLocation's code shadows NamedItem's protected one: Gson reads only the first.
                return new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.PROTECTED)
                        .create().fromJson(reader, UserLocation.class);
            } finally {
                connection.disconnect();
            }
        });
    }
}
