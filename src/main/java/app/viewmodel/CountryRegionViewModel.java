/*
 * Exposes Region2 rows to the UI through a CityDao2 given at construction, mostly as one-line
 * delegations whose DAO method names differ from the view model's. It also sums visited places per
 * region over three tables with raw count queries, ensures one specific region row exists, toggles
 * a region's visit with a short undo window, and applies synced visit records found by code or by
 * country and region key. Visit changes read the row first and write it back with updateRegion.
 */
package app.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.sqlite.db.SimpleSQLiteQuery;

import au.com.beldefen.travelmapper.model.CountryVisitSummary;
import au.com.beldefen.travelmapper.model.Region2;
import au.com.beldefen.travelmapper.model.map.FlagInfo;
import converters.DateConverter;
import app.countryregion.CityDao2;
import sync.VisitRecord;
import visit.VisitedRegion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CountryRegionViewModel extends ViewModel {
    private CityDao2 repository;

    // Constructor
    public CountryRegionViewModel(CityDao2 repository) {
        this.repository = repository;
    }

    public Long createRegion(Region2 region){

        return repository.insertCity(region);
    }

    public List<Long> createRegions(List<Region2> regions){
        return repository.insertCities(regions);
    }

    public int countAllRegions(){
        return repository.countCities();
    }

    public int countAllCountries(){
        return repository.countCities();
    }

    public int countRegionsByCode(String code) {
        return repository.countByRegion(code);
    }

    public int countRegionsByName(String name) {
        return repository.countByName(name);
    }

    public int countAllVisited() {
        return repository.countVisible();
    }

    public List<FlagInfo> getRegions(){
        return repository.getCities();
    }

    /**
     * Lowercases the name and returns a region only when exactly one row matches; none or several
     * give null, and a null name throws NullPointerException.
     */
    public Region2 findRegionByName(String naame){
        List<Region2> regions = repository.getCitiesByRegion(naame.toLowerCase());
        return regions.size() == 1? regions.get(0): null;
    }

    /**
     * Adds three counts of visited places in one region: cities by regionCode, airports by a
     * combined key, and national parks whose regionCodes equals regionCode exactly. Example: AU
     * and NSW query airports with AU-NSW and the other tables with NSW. qryArgs is cleared so each
     * query gets one argument.
     */
    public int countVisitedByCode(String countryCode, String regionCode){
        String queryStr = "SELECT COUNT(*) FROM city WHERE regionCode = ? AND visited = 1";
        List<Object> qryArgs = new ArrayList<>();
        qryArgs.add(regionCode);

        int regionCount = countRegionCities(queryStr, qryArgs);

        queryStr = "SELECT COUNT(*) FROM airport WHERE regionIsoCode = ? " +
                " AND visited = 1";

        qryArgs.clear();
        qryArgs.add(countryCode + '-' + regionCode);

        regionCount += countRegionCities(queryStr, qryArgs);

        queryStr = "SELECT COUNT(*) FROM nationalpark WHERE regionCodes = ? AND visited = 1";
        qryArgs.clear();
        qryArgs.add(regionCode);
        regionCount += countRegionCities(queryStr, qryArgs);

        return regionCount;
    }

    /**
     * Binds qryArgs to the '?' marks in list order and returns the DAO's raw count.
     */
    private int countRegionCities(String queryStr, List<Object> qryArgs) {
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(queryStr,
                qryArgs.toArray());

        return repository.rawCount(query);
    }

    public Region2 findRegionByCode(String code){
        return repository.findCity(code);
    }

    public Region2 findRegionByKey(String countryCode, String regionCode) {
        return repository.findCityByNames(countryCode, regionCode);
    }

    public Region2 findRegionByNameOnly(String name){
        return repository.findCityByCode(name);
    }

    public List<Region2> getRegions(String countryName){
        return repository.getCitiesByCountry(countryName);
    }

    public LiveData<List<Region2>> observeRegions(String countryName) {
        return repository.observeByCountry(countryName);
    }

    public List<VisitedRegion> getCountries(){
        return repository.getAllCities();
    }

    public List<Region2> getVisitedCountries(){
        return repository.getCityList();
    }

    public List<CountryVisitSummary> getVisitedRegions(){
        return repository.getCityNames();
    }

    public List<Region2> getRegionList(){ return repository.getCityCodes();}

    /**
     * Visited means the DAO reports one or more matching rows for the key.
     */
    public boolean isRegionVisited(String name){
        return repository.countByCountry(name) > 0;
    }

    public int updateRegion(Region2 region){
        return repository.updateCity(region);
    }

    /**
     * Only the entry with code CO-VAU is acted on: if no row has that code it is inserted and
     * looked up again, then the loop stops. True only when that row exists afterwards, so a null
     * list or one without CO-VAU gives false; each entry checked must have a non-null code.
     */
    public boolean updateCountryRegionData(List<Region2> regions) {
        Log.d("TEST", "Start country region data update");
        boolean result = false;
        int count = 0;
        if(regions != null) {
            Region2 region;
            for (Region2 r : regions) {
                if (r.getCode().equals("CO-VAU")) {
                    region = findRegionByNameOnly(r.getCode());
                    result = region != null;
                    if (!result) {
                        createRegion(r);
                        count++;
                        region = findRegionByNameOnly(r.getCode());
                        result = region != null;
                    }
                    break;
                }
            }
            logging.Logger2.d("Country Region data update %s",
                    result? "finished" : "failed - " + count);
        }
        Log.d("TEST", "Finished country region data update: " + count + " - " + result);
        return result;
    }

    /**
     * i above zero marks an unvisited region visited now; i of zero clears a visit set at most
     * 30000 ms ago, so a fresh mark can be undone. Example: marked 10 s ago it is cleared; 40 s
     * ago nothing changes and 0 is returned. Negative i changes nothing.
     */
    public int setVisited(String key, int i) {
        boolean visited = isRegionVisited(key);
        int result = 0;
        if(i > 0 && !visited) {
            Region2 region = findRegionByNameOnly(key);
            if(region != null) {
                region.setVisited(true);
                region.setVisitDate(new Date());
                result = updateRegion(region);
            }
        } else if(i == 0 && visited) {
            Region2 region = findRegionByNameOnly(key);
            if(region != null && region.getVisitDate() != null
                    && (System.currentTimeMillis() - region.getVisitDate().getTime()) <= 30000) {
                region.setVisited(false);
                region.setVisitDate(null);
                result = updateRegion(region);
            }
        }
        return result;
    }

    public int syncVisit(String code, VisitRecord rec) {
        int result = 0;
        if(code != null && !code.isEmpty() && rec != null) {
            Region2 region;
            // -AU-NSW splits into empty, AU, NSW, so parts 1 and 2 are the country and region
            // codes and later parts are ignored; fewer than three parts leave region null.
            if(code.startsWith("-")) {
                String[] arr = code.split("-");
                if(arr.length >= 3) {
                    region = findRegionByKey(arr[1], arr[2]);
                } else {
                    region = null;
                }
                if(region == null) {
                    logging.Logger2.i("Sync - could not find matching region with key [%s] - %s", code, Arrays.toString(arr));
                }
            } else {
                region = findRegionByCode(code);
            }

            if(region != null) {
                region.setVisited(rec.isVisited());
                Date date = rec.getVisitDate();
                // Without a Date on the record, the date is built from its timestamp through
                // DateConverter.
                if(date == null) {
                    date = DateConverter.fromTimestamp(rec.getVisitDateTimeStamp());
                }
                region.setVisitDate(date);
                result = updateRegion(region);
            }
        }
        return result;
    }
}
