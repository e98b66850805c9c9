/*
 * Wraps an airport DAO with pass-through queries, a sync that merges a freshly loaded airport list
 * into the stored table, and a search query builder. syncAirports first scans the stored rows to
 * decide whether inserting is allowed and which rows carry state worth writing back, then inserts,
 * then writes that state back; the scan must come first because it reads the table as it was
 * before the merge. searchAirports turns the builder's SQL and its ordered bind values into a
 * query the DAO observes.
 */
package app.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import au.com.beldefen.travelmapper.model.Airport;
import au.com.beldefen.travelmapper.model.search.SearchQuery2;

import app.countryregion.AirportDao;

import app.loader.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class AirportRepository extends TravelItemViewModel {
    /**
     * Typed as AirportDao so the airport-specific queries below can be called on it directly.
     */
    private AirportDao dao;

    public AirportRepository(AirportDao dao) {
        super(dao);
        this.dao = dao;
    }

    public List getAirportEntities() {
        return dao.getAirportEntities();
    }

    public int countVisited() {
        return dao.countVisited();
    }

    public int countByType(int type) {
        return dao.countByType(type);
    }

    public LiveData getAirportsLiveData() {
        return dao.observeAll();
    }

    public List getAirports() {
        return dao.getAirports();
    }

    /**
     * Returns false only for a null list and true otherwise; the new and updated counters only
     * feed log lines and are never returned.
     */
    public boolean syncAirports(List<Airport> airports) {
        if (airports == null) {
            return false;
        }

        // Read before any change so the last log line can compare visited totals before and after
        // the sync.
        int visitCountBefore = countVisited();
        int newCount = 0;
        int updatedCount = 0;

        //save this as we will need to compare later
        List existingItems = getAirportList();

        //Collect old airports that need to be updated, based on their properties
        List<Airport> airportsToUpdate = new ArrayList<Airport>();
        // Tallies of why each stored row was picked; a row counts under the first rule it meets,
        // in the order invalid code, shared code, visited.
        int invalidUpdate = 0;
        int multipleUpdate = 0;
        int visitedUpdate = 0;
        Airport airport;
        Airport localAirport;

        // A code shorter than three characters, an empty one for example, counts as invalid; a
        // code held by two or more rows counts as shared even when the row is visited; of the
        // rest, only visited rows are kept for write-back.
        for (int i = 0; i < existingItems.size(); i++) {
            airport = (Airport) existingItems.get(i);

            // no valid IATA code
            if (airport.getIataCode().length() < 3) {
                airportsToUpdate.add(airport);
                invalidUpdate++;
            } else {
                // Because this counts rows rather than checking a flag, every row of a shared code
                // is collected, e.g. both rows holding "ABC".
                List duplicates = findAllByIataCode(airport.getIataCode());
                if (duplicates.size() > 1) { // duplicate(s)
                    airportsToUpdate.add(airport);
                    multipleUpdate++;
                } else if (airport.isVisited()) {
                    airportsToUpdate.add(airport);
                    visitedUpdate++;
                }
            }
        }
        logging.Logger2.d("Old airports to be updated: " + airportsToUpdate.size() + " (" + invalidUpdate + ", " + multipleUpdate + ", " + visitedUpdate + ")");

        // An empty table, or any invalid or shared code in the stored data, enables inserting the
        // incoming airports.
        boolean noMetadata = (existingItems.isEmpty() || invalidUpdate > 0 || multipleUpdate > 0);

        if (noMetadata) {
            countUnmatched();
        }

        // new items are only inserted into an empty table or when stored data had invalid or duplicate codes
        for (int i = 0; i < airports.size(); i++) {
            Airport item = airports.get(i);
            // A code already stored (count 1 or more) is never inserted again, so running the sync
            // twice with the same list adds nothing the second time.
            int count = countByCode(item.getCode());

            if (count <= 0 && noMetadata) {
                    insert(item);

                // newCount relies on Airport's equals against the pre-insert snapshot, so an item
                // equal to a stored one is still inserted but not counted.
                if (!existingItems.contains(item)) newCount++;
            }
        }

        // only update visited state and visit date
        for (int i = 0; i < airportsToUpdate.size(); i++) {
            airport = airportsToUpdate.get(i);
            // A valid IATA code is tried first and the airport code is the fallback, so an empty
            // IATA code never picks an arbitrary row. When several rows share the IATA code, only
            // the row the DAO returns gets the state.
            localAirport = airport.getIataCode().length() >= 3 ? findByIataCode(airport.getIataCode()) : null;
            if (localAirport == null) localAirport = findByCode(airport.getCode());
            if (localAirport != null) {
                // A null or non-positive date, for example 0, counts as no date. Only the visited
                // flag is copied, and a date only together with it, so a dated row that is not
                // visited is written back unchanged.
                boolean visited = airport.isVisited();
                boolean hasDate = airport.getVisitDate() != null && airport.getVisitDate() > 0;
                if (visited) {
                    localAirport.setVisited(airport.isVisited());
                    if (hasDate) {
                        localAirport.setVisitDate(airport.getVisitDate());
                    }
                }

                if (visited || hasDate) {
                    logging.Logger2.d("Updated airport: " + airport + ", state " + airport.isVisited() + ", date: " + airport.getVisitDate()
                            + "\n to new airport: " + localAirport + ", state " + localAirport.isVisited() + ", date: " + localAirport.getVisitDate());
                    int result = update(localAirport);
                    // Adds whatever update returns for this row.
                    updatedCount += result;
                }
            }
        }

        logging.Logger2.d("Finished airport data upgrade - new: " + newCount + ", updated: " + updatedCount);
        // Only logs the stored total against the incoming list size; a mismatch is reported, not
        // corrected.
        logging.Logger2.d("Final airport count [%d], expected [%d]", countTotal(), airports.size());
        logging.Logger2.d("Total airport visited count before [%d], after [%d]", visitCountBefore, countVisited());

        return true;
    }

    @Override
    public List getConfiguredCodes() {
        return dao.findPending();
    }

    public int countUnmatched() {
        return dao.countUnmatched();
    }

    public Airport findByCode(String code) {
        return dao.findByCode(code);
    }

    public List getAirportList() {
        return dao.getAirportList();
    }

    public int countTotal() {
        return dao.countTotal();
    }

    public int countByRank(int rank) {
        return dao.countByRank(rank);
    }

    public int countByCode(String code) {
        return dao.countByCode(code);
    }

    public Airport findByIataCode(String iata) {
        return dao.findByIataCode(iata);
    }

    public List findAllByIataCode(String code) {
        return dao.findAllByIataCode(code);
    }

    public LiveData getNearbyAirports(boolean visited, double latA, double lngA, double latB, double lngB, int limit) {
        return sortLive(dao.observeInBounds(visited, latA, lngA, latB, lngB, limit), true);
    }

    /**
     * Bind values are passed in the order they were added, which must match the order of the ?
     * placeholders in the SQL.
     */
    public LiveData searchAirports(String text, String region, String country, String countryCode, int limit) {
        SearchQuery2 qwe = buildAirportQuery(text, region, country, countryCode, limit);
        SimpleSQLiteQuery realQuery = new SimpleSQLiteQuery(qwe.getQuery(), qwe.getParams().toArray());
        return dao.observeQuery(realQuery);
    }

    /**
     * The SELECT aliases give airport rows the same columns as the site search, with placeType 1.
     * With empty text neither WHERE branch applies, so every airport is returned, sorted and
     * limited.
     */
    private SearchQuery2 buildAirportQuery(String text, String region, String country, String countryCode, int limit) {
        List params = new ArrayList();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT code as id, 1 as placeType, name, region, regionIsoCode as regionCode, country, countryCode, visited, visitDate, type AS category, iataCode as altCode, url, lat, lng");
        builder.append(" FROM airport");

        String asciiText = text;
        if (!TextUtils.isEmpty(text)) {
            asciiText = ParseUtils.toAsciiName(text);
        }

        // Text plus a region or country: the name must start with the text, and the place fields
        // narrow it further with AND.
        if (!TextUtils.isEmpty(asciiText) && (!TextUtils.isEmpty(region) || !TextUtils.isEmpty(country))) {
            builder.append(" WHERE asciiName LIKE ?");
            params.add(asciiText + "%");
            if (!TextUtils.isEmpty(region) && !TextUtils.isEmpty(country)) {
                // A one-character region is ignored; a country name is used only when no country
                // code is given and it has at least four characters.
                if (region.length() >= 2)
                {
                    builder.append(" AND region LIKE ?");

                    params.add(region + "%");
                }
                if (countryCode != null) {
                    builder.append(" AND UPPER(countryCode) = ?");
                    params.add(countryCode.toUpperCase());
                }
                else if (country.length() >= 4) {
                    builder.append(" AND country LIKE ?");
                    params.add(country + "%");
                }
            } else if (!TextUtils.isEmpty(region) || !TextUtils.isEmpty(country)) {
                String realRegion = region;
                if (TextUtils.isEmpty(realRegion)) {
                    realRegion = country;
                }
                if (countryCode != null && !TextUtils.isEmpty(realRegion)) {
                    builder.append(" AND (region LIKE ? OR UPPER(countryCode) = ?)");
                    params.add(realRegion + "%");
                    params.add(countryCode.toUpperCase());
                } else if (realRegion.length() >= 2) {
                    builder.append(" AND (region LIKE ? OR country LIKE ?)");
                    params.add(realRegion + "%");
                    params.add(realRegion + "%");
                }
            }
        } else if (!TextUtils.isEmpty(asciiText)) { // query only
            // The second pattern matches the text at the start of any later word; e.g. ASCII text
            // "mel" with no code gives "WHERE (asciiName LIKE ? OR asciiName LIKE ?) OR
            // UPPER(iataCode) = ?" bound to "mel%", "% mel%", "MEL".
            builder.append(" WHERE (asciiName LIKE ? OR asciiName LIKE ?)");
            params.add(asciiText + "%");
            params.add("% " + asciiText + "%");

            if (asciiText.length() == 3) { // add iata code when query has 3 chars (eg. MEL Melbourne or ADL Adelaide)
                builder.append(" OR UPPER(iataCode) = ?");
                params.add(asciiText.toUpperCase());
            }
            // A two-letter code adds every airport of that country with OR; any other code is
            // compared to the region in lower case, and the raw text, not its ASCII form, is
            // matched as a region prefix.
            if (countryCode != null) {
                if (countryCode.length() == 2) {
                    builder.append(" OR UPPER(countryCode) = ?");
                    params.add(countryCode.toUpperCase());
                } else {
                    builder.append(" OR LOWER(region) = ? OR region LIKE ?");
                    params.add(countryCode.toLowerCase());
                    params.add(text + "%");
                }
            } else if (asciiText.length() >= 4) {
                builder.append(" OR region LIKE ? OR country LIKE ?");
                params.add(text + "%");
                params.add(asciiText + "%");
            }
        }
        builder.append(" ORDER BY type DESC");

        // A limit of 0 or less leaves the result unbounded; the limit is an Integer, the only
        // non-string bind value, and is always the last one.
        if (limit > 0) {
            builder.append(" LIMIT ?");
            params.add(limit);
        }
        return new SearchQuery2(builder.toString(), params);
    }
}
