/*
 * Implements TripDao with Room's adapter classes. One insertion adapter, one update adapter and
 * one shared DELETE are built in the constructor and reused, and every write runs inside
 * DaoSupport's transaction. Both adapters bind through __bindCountryList, so their column lists
 * must stay in step with its slot order. Reads use LIST as the row reader, and observeTrips
 * queries again whenever customlist changes.
 */
package app.countryregion;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import au.com.beldefen.travelmapper.model.CountryList;

import java.util.List;

/**
 * Room-style data access for the customlist table. A uid of 0 lets the database pick the key.
 */
public final class TripDao_Impl extends TripDao {
  private static final DaoSupport.RowReader<CountryList> LIST = TripDao_Impl::__readCountryListRow;

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CountryList> __insertionAdapterOfCountryList;

  private final EntityDeletionOrUpdateAdapter<CountryList> __updateAdapterOfCountryList;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public TripDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountryList = new EntityInsertionAdapter<CountryList>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a uid of 0 into NULL before insertion, and OR REPLACE settles a uniqueness
        // conflict by removing the conflicting row, so the new values win.
        return "INSERT OR REPLACE INTO `customlist` (`_id`,`name`,`color`,`editable`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CountryList entity) {
        __bindCountryList(statement, entity);
      }
    };
    this.__updateAdapterOfCountryList = new EntityDeletionOrUpdateAdapter<CountryList>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // SET writes all four columns, _id included, and WHERE matches the same uid, so _id is
        // rewritten to its own value; OR ABORT undoes only this statement when a constraint fails.
        return "UPDATE OR ABORT `customlist` SET `_id` = ?,`name` = ?,`color` = ?,`editable` = ? WHERE `_id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final CountryList entity) {
        __bindCountryList(statement, entity);
        // Slot 5 is the WHERE key; slots 1 to 4 come from the shared binder.
        statement.bindLong(5, entity.getUid());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM customlist WHERE _id = ?";
      }
    };
  }

  /**
   * Slots 1 to 4 follow the column order of both the INSERT and the UPDATE; editable goes in as 1
   * or 0, and a null name or color goes in as NULL.
   */
  private static void __bindCountryList(final SupportSQLiteStatement statement, final CountryList entity) {
    statement.bindLong(1, entity.getUid());
    DaoSupport.bindString(statement, 2, entity.getName());
    DaoSupport.bindString(statement, 3, entity.getColor());
    statement.bindLong(4, entity.isEditable() ? 1 : 0);
  }

  @Override
  public Long insertTrip(final CountryList list) {
    // Returns the row id from insertAndReturnId; when uid is 0, that is the id the database chose.
    return DaoSupport.write(__db, () -> __insertionAdapterOfCountryList.insertAndReturnId(list));
  }

  @Override
  public List<Long> insertAll(final List<CountryList> lists) {
    // All the lists go in within one transaction, so a failure part way rolls back the earlier
    // inserts too; the ids come back in list order.
    return DaoSupport.write(__db, () -> __insertionAdapterOfCountryList.insertAndReturnIdsList(lists));
  }

  @Override
  public int update(final CountryList list) {
    // Returns the number of rows updated, which is 0 when no row has that uid.
    return DaoSupport.write(__db, () -> __updateAdapterOfCountryList.handle(list));
  }

  @Override
  public int deleteById(final long uid) {
    // uid binds as a long; returns the number of rows deleted.
    return DaoSupport.execute(__db, __preparedStmtOfDeleteById, uid);
  }


  @Override
  public LiveData<List<CountryList>> observeTrips() {
    // Rows are ordered by _id, and any write to customlist makes the LiveData read again.
    return DaoSupport.observe(__db, "customlist", LIST, "SELECT * FROM customlist ORDER BY _id");
  }

  @Override
  public List<CountryList> getTripsByFlag(final boolean editable) {
    // acquire binds the boolean as 1 or 0, which is how __bindCountryList stores editable.
    return DaoSupport.list(__db, LIST, "SELECT * FROM customlist WHERE editable = ? ORDER BY _id", editable);
  }

  @Override
  public CountryList findTrip(final String lowerName) {
    // Only the name column is lowered in SQL, so the argument is matched exactly as passed; null
    // when nothing matches.
    return DaoSupport.first(DaoSupport.list(__db, LIST, "SELECT * FROM customlist WHERE LOWER(name) = ? LIMIT 1", lowerName));
  }

  @Override
  public int countTrips() {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM customlist");
  }

  @Override
  public int countByName(final String lowerName) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM customlist WHERE LOWER(name) = ?", lowerName);
  }

  @Override
  public int countByFlag(final boolean editable) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM customlist WHERE editable = ?", editable);
  }

  @Override
  public int countById(final long uid) {
    return DaoSupport.count(__db, "SELECT COUNT(*) FROM customlist WHERE _id = ?", uid);
  }

  private static CountryList __readCountryListRow(final Cursor _cursor) {
    final CountryList _item = new CountryList();
    // _id and editable are read as numbers with no null check, unlike name and color; editable is
    // true for any nonzero value.
    _item.setUid(_cursor.getLong(_cursor.getColumnIndexOrThrow("_id")));
    _item.setName(DaoSupport.string(_cursor, "name"));
    _item.setColor(DaoSupport.string(_cursor, "color"));
    _item.setEditable(_cursor.getInt(_cursor.getColumnIndexOrThrow("editable")) != 0);
    return _item;
  }
}
