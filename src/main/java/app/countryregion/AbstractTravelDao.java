/*
 * Declares the Room data access contract for the NationalPark table, extending BaseDao so the
 * generic insert, update and raw-query methods apply to parks. Its own methods return LiveData
 * feeds of SearchPlace rows, int counts, or one-shot lists of parks, visit records or strings.
 * observeQuery takes a caller-built SupportSQLiteQuery, so the caller must supply SQL whose
 * columns fit a search place.
 */
package app.countryregion;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.sqlite.db.SupportSQLiteQuery;

import au.com.beldefen.travelmapper.model.NationalPark;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import visit.VisitRecord;

import java.util.List;

/**
 * Queries on the NationalPark table; dao.NationalParkDao implements them.
 */
@Dao
public abstract class AbstractTravelDao extends BaseDao<NationalPark> {
  public abstract LiveData<List<SearchPlace>> observeByCode(String countryCode);

  public abstract LiveData<List<SearchPlace>> observeQuery(SupportSQLiteQuery query);

  public abstract LiveData<List<SearchPlace>> observeAll();

  public abstract LiveData<List<SearchPlace>> observeOrdered();

  public abstract List<VisitRecord> findAllOrdered();

  public abstract int countByCode(String category);

  public abstract int countTotalByCode(String category);

  public abstract int countAll();

  public abstract int countRows();

  public abstract int countFiltered(String countryCode);

  public abstract int countMatching(String countryCode);

  public abstract int countVisible();

  public abstract int countPending();

  public abstract List<NationalPark> findVisible();

  public abstract List<NationalPark> findAll();

  public abstract List<NationalPark> findMatching(String countryCode);

  public abstract List<String> findPending();
}
