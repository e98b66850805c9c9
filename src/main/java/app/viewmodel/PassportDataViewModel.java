/*
 * Wraps a PassportDao for passport lookup, counting and bulk deletion, and loads passport rows by
 * executing a caller-supplied SQL statement on the given database. The import may first empty the
 * table. Success is judged by the DAO's row count afterwards, not by the statement itself. A
 * SQLite failure is logged and flagged in preferences instead of thrown.
 */
package app.viewmodel;

import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.countryregion.PassportDao;
import app.loader.Prefs;
import au.com.beldefen.travelmapper.db.AppDatabase;
import au.com.beldefen.travelmapper.model.Passport;
import logging.Logger2;

import java.util.List;

public class PassportDataViewModel extends ViewModel {
    private PassportDao dao;

    public PassportDataViewModel(PassportDao dao) {
        this.dao = dao;
    }

    public int deleteAll() {
        return dao.deleteAll();
    }

    public int getCount() {
        return dao.getCount();
    }

    public Passport findByCode(String countryCode) {
        // Lowercases the code before the DAO lookup; a null code throws NullPointerException here.
        return dao.findByName(countryCode.toLowerCase());
    }

    public List getAll() {
        return dao.findAll();
    }

    // Runs the given SQL insert script; true when the table holds records afterwards
    public boolean importPassportData(AppDatabase db, boolean clearExisting, String sql) {
        boolean imported = false;
        if (db != null) {
            try {
                if (clearExisting) {
                    Logger2.debug("Updating passport data for app version: %s", "1.11.2-2");
                    // Clearing runs before the empty-SQL check, so clearExisting with an empty
                    // script leaves the table empty and returns false.
                    deleteAll();
                }
                if (!TextUtils.isEmpty(sql)) {
                    SupportSQLiteStatement compileStatement = db.compileStatement(sql);
                    compileStatement.execute();
                    // Counts every row in the table, so rows left from before also make the import
                    // report true.
                    if (getCount() > 0) {
                        imported = true;
                    }
                    return imported;
                }
            } catch (SQLiteException e) {
                Logger2.error(e, "Failed to insert records from file.");
                // The flag is set only on SQLiteException; a null db or empty script returns false
                // without setting it.
                Prefs.putBooleanPref("Passport_Data_Update_Req", true);
            }
        }
        return imported;
    }
}
