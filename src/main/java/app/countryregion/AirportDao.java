/*
 * Declares the Room data access contract for the Airport table. AirportDao_Impl supplies the SQL
 * for each method, and BaseDao the generic writes. Methods return counts, single airports,
 * one-shot lists, or LiveData lists of SearchPlace rows.
 */
package app.countryregion;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.sqlite.db.SupportSQLiteQuery;

import au.com.beldefen.travelmapper.model.Airport;
import au.com.beldefen.travelmapper.model.search.SearchPlace;
import visit.VisitRecord;

import java.util.List;

/**
 * Queries on the Airport table; AirportDao_Impl implements them.
 */
@Dao
public abstract class AirportDao extends BaseDao<Airport> {
  public abstract List<VisitRecord> getAirportEntities();

  public abstract List<Airport> getAirports();

  public abstract List<Airport> getAirportList();

  public abstract int countVisited();

  public abstract int countTotal();

  public abstract int countByType(int type);

  public abstract int countByRank(int type);

  public abstract int countByCode(String code);

  public abstract int countUnmatched();

  public abstract Airport findByCode(String code);

  public abstract Airport findByIataCode(String iataCode);

  public abstract List<Airport> findAllByIataCode(String iataCode);

  public abstract List<String> findPending();

  public abstract LiveData<List<SearchPlace>> observeAll();

  public abstract LiveData<List<SearchPlace>> observeQuery(SupportSQLiteQuery query);

  /**
   * The corners are south-west and north-east. The implementation keeps rows with swLat ≤ lat ≤
   * neLat and swLng ≤ lng ≤ neLng, sorts them by type descending and returns at most limit of
   * them.
   */
  public abstract LiveData<List<SearchPlace>> observeInBounds(boolean visited, double swLat,
      double swLng, double neLat, double neLng, int limit);
}
