/*
 * Checks AdaptiveClusterer, which groups city places differently on either side of a zoom
 * threshold. city builds a CityPlace from a bare GeoName, using the name as its id as well.
 * sizesByCountry sums cluster sizes per country code and asserts that no cluster mixes countries.
 */
package au.com.beldefen.travelmapper.placemap;

import static org.junit.Assert.assertEquals;

import com.google.maps.android.clustering.Cluster;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.map.AdaptiveClusterer;
import au.com.beldefen.travelmapper.AppTest;
import au.com.beldefen.travelmapper.model.GeoName;
import au.com.beldefen.travelmapper.model.map.CityPlace;

/** The city map clusters marked cities by country while zoomed out, by distance when zoomed in. */
public class ClusteringTest extends AppTest {

    static CityPlace city(String name, String countryCode, double lat, double lng) {
        GeoName city = new GeoName();
        city.setGeonameId(name);
        city.setName(name);
        city.setCountryCode(countryCode);
        city.setLat(lat);
        city.setLng(lng);
        return new CityPlace(city);
    }

    static Map<String, Integer> sizesByCountry(Set<? extends Cluster> clusters) {
        Map<String, Integer> sizes = new HashMap<>();
        for (Cluster cluster : clusters) {
            // The first item's country names the cluster, and every other item must share it or
            // the assertion fails.
            String country = ((CityPlace) cluster.getItems().iterator().next()).getCountryCode();
            for (Object item : cluster.getItems()) assertEquals(country, ((CityPlace) item).getCountryCode());
            // merge adds the sizes together, so a country split over several clusters still gets
            // one total.
            sizes.merge(country, cluster.getSize(), Integer::sum);
        }
        return sizes;
    }

    @Test
    public void zoomedOutCitiesClusterByCountryHoweverFarApart() {
        List<CityPlace> cities = new ArrayList<>(Arrays.asList(city("Sydney", "AU", -33.87, 151.21),
                city("Perth", "AU", -31.95, 115.86), city("Berlin", "DE", 52.52, 13.40),
                city("Munich", "DE", 48.14, 11.58), city("Basel", "CH", 47.56, 7.59)));
        // The query below uses the threshold value itself, 3.1, and still clusters by country, so
        // Sydney and Perth share a cluster however far apart they are.
        AdaptiveClusterer clusterer = new AdaptiveClusterer(3.1f);
        clusterer.addAll(cities);

        Set<? extends Cluster> zoomedOut = clusterer.getClusters(3.1f);
        assertEquals(3, zoomedOut.size());
        Map<String, Integer> expected = new HashMap<>();
        expected.put("AU", 2);
        expected.put("DE", 2);
        expected.put("CH", 1);
        assertEquals(expected, sizesByCountry(zoomedOut));

        // After the threshold is raised to 8, a query at 8 gives five clusters, one for each city.
        clusterer.setZoomThreshold(8f);
        assertEquals(5, clusterer.getClusters(8f).size());
    }
}
