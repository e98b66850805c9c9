/*
 * Implements the continent queries over a RoomDatabase, with one insertion adapter for bulk writes
 * and DaoSupport read helpers using the by-name row reader CONTINENT. The subContinent flag splits
 * the table, so most queries filter on it: 0 for top-level continents, 1 for sub-continents.
 */
package app.countryregion;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.com.beldefen.travelmapper.model.Continent;

import java.util.List;

/**
 * Room-style data access for the Continent table.
 */
public final class ContinentDao_Impl extends ContinentDao {
  private static final DaoSupport.RowReader<Continent> CONTINENT = ContinentDao_Impl::__readContinentRow;

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Continent> __insertionAdapterOfContinent;

  public ContinentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContinent = new EntityInsertionAdapter<Continent>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a uid of 0 into NULL, so an entity that has not been saved does not claim
        // key 0. OR REPLACE overwrites a row with the same key.
        return "INSERT OR REPLACE INTO `Continent` (`_id`,`code`,`name`,`subContinent`,`continent`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Continent entity) {
        statement.bindLong(1, entity.getUid());
        DaoSupport.bindString(statement, 2, entity.getCode());
        DaoSupport.bindString(statement, 3, entity.getName());
        statement.bindLong(4, entity.isSubContinent() ? 1 : 0);
        DaoSupport.bindString(statement, 5, entity.getContinent());
      }
    };
  }

  @Override
  public List<Long> filter(final List<Continent> continents) {
    return DaoSupport.write(__db, () -> __insertionAdapterOfContinent.insertAndReturnIdsList(continents));
  }

  @Override
  public List<Continent> getAll() {
    return DaoSupport.list(__db, CONTINENT, "SELECT * FROM Continent WHERE subContinent = 0 ORDER BY name");
  }

  @Override
  public List<Continent> getByCode(final String continentName) {
    // Matches rows whose continent column equals the argument, which are the sub-continents of
    // that continent.
    return DaoSupport.list(__db, CONTINENT, "SELECT * FROM Continent WHERE continent = ? ORDER BY name", continentName);
  }

  @Override
  public List<Continent> getByCountry(final String name) {
    // No wildcards are added, so unless the caller supplies a %, this is a whole-name match,
    // case-insensitive for ASCII letters under SQLite's LIKE.
    return DaoSupport.list(__db, CONTINENT, "SELECT * FROM Continent WHERE name LIKE ?", name);
  }

  @Override
  public List<Continent> getByRegion(final String firstWord, final String secondWord) {
    // Keeps sub-continents whose name starts with firstWord and ends with secondWord. ("South",
    // "Asia") matches "Southern Asia" and "South-eastern Asia" but not "Eastern Asia".
    return DaoSupport.list(__db, CONTINENT, "SELECT * FROM Continent WHERE subContinent = 1 AND name LIKE ? || '%' AND name LIKE '%' || ?", firstWord, secondWord);
  }

  @Override
  public Continent findByName(final String code) {
    // The one argument is bound twice, so either a code or a full name finds the row.
    return DaoSupport.first(DaoSupport.list(__db, CONTINENT, "SELECT * FROM Continent WHERE code = ? OR name = ? LIMIT 1", code, code));
  }

  @Override
  public int count() {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM Continent WHERE subContinent = 0");
  }

  // Continents whose countries include a visited one.
  @Override
  public int countVisited() {
    // country.region holds a continent name, so it is compared with Continent.name. A continent
    // with two visited countries still counts once.
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM Continent WHERE subContinent = 0 AND name IN (SELECT region FROM country WHERE visited = 1)");
  }

  private static Continent __readContinentRow(final Cursor _cursor) {
    final Continent _item = new Continent();
    _item.setUid(_cursor.getLong(_cursor.getColumnIndexOrThrow("_id")));
    _item.setCode(DaoSupport.string(_cursor, "code"));
    _item.setName(DaoSupport.string(_cursor, "name"));
    _item.setSubContinent(_cursor.getInt(_cursor.getColumnIndexOrThrow("subContinent")) != 0);
    _item.setContinent(DaoSupport.string(_cursor, "continent"));
    return _item;
  }
}
