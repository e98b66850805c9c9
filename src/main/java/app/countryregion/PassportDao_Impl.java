/*
 * Implements PassportDao by routing every query through DaoSupport. Reads build one Passport per
 * row with __readPassportRow, counts go through DaoSupport.count, and deleteAll reuses one shared
 * DELETE statement. Row mapping looks columns up by name, so the column order of SELECT * does not
 * matter.
 */
package app.countryregion;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import au.com.beldefen.travelmapper.model.Passport;
import converters.MapConverter;

import java.util.List;

/**
 * Room-style data access for the passport table, which the seed SQL fills.
 */
public final class PassportDao_Impl extends PassportDao {
  private static final DaoSupport.RowReader<Passport> PASSPORT = PassportDao_Impl::__readPassportRow;

  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PassportDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM passport";
      }
    };
  }

  @Override
  public int deleteAll() {
    // No arguments are bound; returns the number of passport rows deleted, which is 0 on an empty
    // table.
    return DaoSupport.execute(__db, __preparedStmtOfDeleteAll);
  }


  @Override
  public int getCount() {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM passport");
  }

  // Codes are compared lowercased on both sides.
  @Override
  public Passport findByName(final String lowerCode) {
    // LOWER is applied to the column in SQL and the argument is bound as passed, so "au" matches a
    // stored "AU"; null when no row matches.
    return DaoSupport.first(DaoSupport.list(__db, PASSPORT, "SELECT * FROM passport WHERE LOWER(countryCode) = ? LIMIT 1", lowerCode));
  }

  @Override
  public List<Passport> findAll() {
    // Sorted by countryCode; an empty table gives an empty list.
    return DaoSupport.list(__db, PASSPORT, "SELECT * FROM passport ORDER BY countryCode");
  }

  private static Passport __readPassportRow(final Cursor _cursor) {
    final Passport _item = new Passport();
    _item.setCountryCode(DaoSupport.string(_cursor, "countryCode"));
    // destinations is stored as one text column and turned into a map by MapConverter.
    _item.setDestinations(MapConverter.toMap(DaoSupport.string(_cursor, "destinations")));
    return _item;
  }
}
