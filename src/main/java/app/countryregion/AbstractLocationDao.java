/*
 * Declares the Room data access contract for the site table, on top of BaseDao's generic writes
 * and raw queries. The inherited insertOne and update are routed to the table-specific
 * insertUnesco and updateUnesco. A subclass therefore implements only the named methods, and
 * generic callers still reach them. The remaining methods split into counts, one-shot lists, and
 * LiveData feeds of SearchPlace rows, including a map-bounds query with a row cap.
 */
package app.countryregion;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.sqlite.db.SupportSQLiteQuery;

import au.com.beldefen.travelmapper.model.UnescoSite;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import visit.VisitRecord;

import java.util.List;

/**
 * Queries on the Unesco table; UnescoDaoImpl implements them.
 */
@Dao
public abstract class AbstractLocationDao extends BaseDao<UnescoSite> {
  public abstract Long insertUnesco(UnescoSite site);

  public abstract int updateUnesco(UnescoSite site);

  @Override
  public Long insertOne(UnescoSite site) {
    return insertUnesco(site);
  }

  @Override
  public int update(UnescoSite site) {
    return updateUnesco(site);
  }

  public abstract LiveData<List<SearchPlace>> observeQuery(SupportSQLiteQuery query);

  public abstract int count();

  public abstract int countAll();

  public abstract int countByCode(String category);

  public abstract int countByName(String category);

  public abstract int countMatching(String code);

  public abstract List<UnescoSite> findAll();

  public abstract List<VisitRecord> findAllOrdered();

  public abstract List<UnescoSite> findVisible();

  public abstract List<String> findPending();

  public abstract LiveData<List<SearchPlace>> observeAll();

  public abstract LiveData<List<SearchPlace>> observeInBounds(boolean showVisited, double swLat,
      double swLng, double neLat, double neLng, int cap);
}
