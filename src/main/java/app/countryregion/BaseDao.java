/*
 * Declares the generic inserts, update, and raw single-row and list queries that the place-table
 * data access classes share, with entity type T.
 */
package app.countryregion;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

/**
 * Writes and raw reads shared by the place tables (Airport, NationalPark, Unesco).
 */
public abstract class BaseDao<T> {
  public abstract Long insertOne(T item);

  public abstract List<Long> insertAll(List<T> items);

  public abstract int update(T item);

  public abstract T queryOne(SupportSQLiteQuery query);

  public abstract List<T> queryList(SupportSQLiteQuery query);
}
