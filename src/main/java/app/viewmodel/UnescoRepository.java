/*
 * Wraps a location DAO for UNESCO sites with pass-through queries, a sync that merges a new site
 * list into the stored table, and a search query builder. syncSites inserts unknown codes, sends
 * known ones through updateSite so the stored visited state carries over onto the incoming row,
 * then marks stored sites absent from the list as ended. The stored list is read before any
 * insert, so that last step only sees rows that existed before the sync.
 */
package app.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.sqlite.db.SimpleSQLiteQuery;

import au.com.beldefen.travelmapper.model.UnescoSite;
import au.com.beldefen.travelmapper.model.search.SearchQuery2;

import app.countryregion.AbstractLocationDao;

import app.loader.ParseUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UnescoRepository extends TravelItemViewModel {

    private AbstractLocationDao dao;

    public UnescoRepository(AbstractLocationDao dao) {
        super(dao);
        this.dao = dao;
    }

    public LiveData getSitesLiveData() {
        return dao.observeAll();
    }

    public List getSitesList() {
        return dao.findVisible();
    }

    /**
     * State flows from the stored row to the incoming one: if the stored row is visited, the
     * incoming site takes its visited flag and, when present and positive, its date. The incoming
     * site is written only when the stored row is visited or dated; otherwise, or with no stored
     * row, 0 is returned. Example: a stored visited row with date 0 gives an update carrying only
     * the visited flag.
     */
    public int updateSite(UnescoSite unescoSite) {
        UnescoSite localSite = (UnescoSite) findByCodeAndType(unescoSite.getCode(), 2);
        boolean visited = false;
        boolean hasDate = false;
        if (localSite != null) {
            visited = localSite.isVisited();
            hasDate = localSite.getVisitDate() != null && localSite.getVisitDate() > 0;
            if (visited) {
                unescoSite.setVisited(localSite.isVisited());
                if (hasDate) {
                    unescoSite.setVisitDate(localSite.getVisitDate());
                }
            }
            if (visited || hasDate) {
                logging.Logger2.d("Updated unesco site: " + localSite + ", state " + localSite.isVisited() + ", date: " + localSite.getVisitDate()
                        + "\n to new site: " + unescoSite + ", state " + unescoSite.isVisited() + ", date: " + unescoSite.getVisitDate());
                return update(unescoSite);
            }
        }
        return 0;
    }

    /**
     * Returns false only for a null list; the counters feed log lines only.
     */
    public boolean syncSites(List unescoSites) {
        if (unescoSites != null) {
            int newCount = 0;
            int updateCount = 0;
            int deletedCount = 0;

            int visitCountBefore = countVisited();
            List oldSites = getStoredSites();

            // A code with no stored row (count 0) is inserted; any other count, including a code
            // stored more than once, goes through updateSite and adds its 0 or update result to
            // updateCount.
            for (UnescoSite site : (List<UnescoSite>) unescoSites) {
                int count = countByCode(site.getCode());
                if (count == 0) {
                    logging.Logger2.d("New unesco site: %s", site);
                    insert(site);
                    newCount++;
                } else {
                    updateCount += updateSite(site);
                }
            }
            // stored sites missing from the new data are marked as ended
            Iterator iterator = oldSites.iterator();
            while (iterator.hasNext()) {
                UnescoSite oldSite = (UnescoSite) iterator.next();
                // Membership uses UnescoSite's equals, so a stored site counts as missing whenever
                // no incoming object equals it.
                if (!unescoSites.contains(oldSite)) {
                    // The site is marked with setEnded(0) and updated rather than removed, so
                    // deletedCount counts rows marked, not rows deleted.
                    oldSite.setEnded(0);
                    deletedCount++;
                    int result = update(oldSite);
                    logging.Logger2.d("Old unesco site not found in new data: " + oldSite + " - " + result);
                }
            }
            logging.Logger2.d("Finished unesco upgrade data - total: " + unescoSites.size() + ", new: " + newCount + ", updated: " + updateCount + ", deleted: " + deletedCount);
            logging.Logger2.d("Final unesco site count [%d], expected [%d]", countAll(), unescoSites.size());
            logging.Logger2.d("Total unseco site visited count before [%d], after [%d]", visitCountBefore, countVisited());
            return true;
        }
        return false;
    }

    @Override
    public List getConfiguredCodes() {
        return dao.findPending();
    }

    public int countByName(String name) {
        return dao.countByName(name);
    }

    public int countByCountry(String code) {
        return dao.countByCode(code);
    }

    public int countAll() {
        return dao.count();
    }

    public int countByCode(String code) {
        return dao.countMatching(code);
    }

    public LiveData getNearbySites(boolean visited, double latA, double lngA, double latB, double lngB, int limit) {
        LiveData sites = dao.observeInBounds(visited, latA, lngA, latB, lngB, limit);
        return sortLive(sites, true);
    }

    public List getStoredSites() {
        return dao.findAll();
    }

    public LiveData searchSites(String searchText, String searchRegion, String searchCountry, String searchCountryCode, int limit) {
        SearchQuery2 query = buildUnescoQuery(searchText, searchRegion, searchCountry, searchCountryCode, limit);
        SimpleSQLiteQuery realQuery = new SimpleSQLiteQuery(query.getQuery(), query.getParams().toArray());
        return dao.observeQuery(realQuery);
    }

    public List getSitesSnapshot() {
        return dao.findAllOrdered();
    }

    /**
     * Delegates to the DAO's countAll; syncSites logs it before and after the merge.
     */
    public int countVisited() {
        return dao.countAll();
    }

    /**
     * Returns the same fourteen column aliases as the airport search, with placeType 2 and NULL
     * for columns sites lack, so both result sets share one row shape. There is no ORDER BY, and
     * with empty text no WHERE is added, so every site is returned up to the limit.
     */
    private SearchQuery2 buildUnescoQuery(String text, String region, String country, String countryCode, int limit) {
        List params = new ArrayList();
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT code as id, 2 as placeType, name, region, NULL as regionCode, country, countryCode, visited, visitDate, category, NULL as altCode, NULL as url, lat, lng");
        builder.append(" FROM Unesco");
        boolean hasRegion = !TextUtils.isEmpty(region);
        boolean hasCountry = !TextUtils.isEmpty(country);
        String asciiText = text;
        if (!TextUtils.isEmpty(text)) {
            asciiText = ParseUtils.toAsciiName(text);
        }
        // A region on its own only selects this branch: no clause reads the region value, so text
        // plus a region alone filters by name only.
        if (!TextUtils.isEmpty(asciiText) && (hasRegion || hasCountry)) {
            builder.append(" WHERE (asciiName LIKE ? OR asciiName LIKE ?)");
            params.add(asciiText + "%");
            params.add("% " + asciiText + "%");
            if (hasCountry) {
                if (countryCode != null) {
                    builder.append(" AND UPPER(countryCode) = ?");
                    // AND binds tighter than OR, so the three country patterns are alternatives to
                    // the whole name-and-code condition, not extra filters on it. They match the
                    // ASCII text as the first, a middle or the last entry of a slash-separated
                    // country list.
                    builder.append(" OR country LIKE ? OR country LIKE ? OR country LIKE ?");
                    params.add(countryCode.toUpperCase());
                    params.add(asciiText + "/%");
                    params.add("%/" + asciiText + "/%");
                    params.add("%/" + asciiText);
                } else if (country.length() >= 4) {
                    builder.append(" AND (country LIKE ? OR country LIKE ?)");
                    params.add(country + "%");
                    params.add("%/" + country + "%");
                }
            }
        } else if (!TextUtils.isEmpty(asciiText)) {
            builder.append(" WHERE (asciiName LIKE ? OR asciiName LIKE ?)");
            params.add(asciiText + "%");
            params.add("% " + asciiText + "%");
            // Only an exact two-letter code adds the code and slash-list matches; otherwise text
            // of four or more characters also searches the country field, and shorter text
            // searches names alone.
            if (countryCode == null || countryCode.length() != 2) {
                if (asciiText.length() >= 4) {
                    builder.append(" OR country LIKE ? OR country LIKE ?");
                    params.add(asciiText + "%");
                    params.add("%/" + asciiText + "%");
                }
            } else {
                builder.append(" OR UPPER(countryCode) = ?");
                builder.append(" OR country LIKE ? OR country LIKE ? OR country LIKE ?");
                params.add(countryCode.toUpperCase());
                params.add(asciiText + "/%");
                params.add("%/" + asciiText + "/%");
                params.add("%/" + asciiText);
            }
        }
        // A limit of 0 or less means unbounded; the Integer limit is the final bind value,
        // matching the final placeholder.
        if (limit > 0) {
            builder.append(" LIMIT ?");
            params.add(limit);
        }
        return new SearchQuery2(builder.toString(), params);
    }
}
