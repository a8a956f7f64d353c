/*
 * Stores and changes rows of the "monthly" SQLite table, each holding a month and year with
 * submission status, submit date, vacation hours, a card id and a count. Reads open a readable
 * database and return a Cursor that the caller must close. Writes open a writable database, run
 * under the shared TimeBookApplication.dbLock and then notify Android's BackupManager. A
 * SQLException from a write is logged and not rethrown, so callers get no failure signal.
 */
package com.evdefen.timebookdatabase;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdefen.timebook.TimeBookApplication;

public class MonthlyData extends DatabaseAdapter {
	private static final String TAG = MonthlyData.class.getSimpleName();
	/**
	 * Created in the constructor and used after each write to request a backup.
	 */
	private BackupManager buMgr;
	
	public static final String TABLE_NAME = "monthly";

	public static final String C_ID = "_id";
	public static final String C_MONTH = "month";
	public static final String C_YEAR = "year";
	public static final String C_SUBMITTED = "submitted";
	public static final String C_SUBMIT_DATE = "submit_date";
	public static final String C_VACATION_HOURS = "vacation_hours";
	public static final String C_CARD_ID = "card_id";
	public static final String C_COUNT = "count";
	
	public MonthlyData (Context cntx, Application app) {
		super(cntx, app);
		buMgr = new BackupManager(cntx);
	}

    /**
     * Column name and SQL type pairs; every column but the autoincrement _id is not null, so an
     * insert must supply all of them or insertOrThrow fails.
     */
    static final String[][] SCHEMA = {
        {C_ID, "integer primary key autoincrement"},
        {C_MONTH, "integer not null"},
        {C_YEAR, "integer not null"},
        {C_SUBMITTED, "integer not null"},
        {C_SUBMIT_DATE, "text not null"},
        {C_VACATION_HOURS, "real not null"},
        {C_CARD_ID, "integer not null"},
        {C_COUNT, "integer not null"}
    };
    
    static final String[][] INITIAL_VALUES = {
    };

    @Override
    String getTableName() {
        return TABLE_NAME;
    }

	public Cursor getEntries(int month, int year){
        SQLiteDatabase db = m_dbHelper.getReadableDatabase();
        // Both ints are concatenated into the where clause, e.g. month 3 adds "month=3"; rows must
        // match month and year together.
        return db.query(TABLE_NAME, new String[] {C_ID, C_MONTH, C_YEAR, C_SUBMITTED, C_SUBMIT_DATE, C_VACATION_HOURS, C_CARD_ID, C_COUNT}, C_MONTH + "=" + month + " AND " + C_YEAR + "=" + year, null, null, null, null);
	}
	
	public Cursor getEntryById(String id) {
	    SQLiteDatabase db = m_dbHelper.getReadableDatabase();
	    // A null projection returns every column; the id is bound as an argument.
	    return db.query(TABLE_NAME, null, C_ID+"=?", new String[] {id}, null, null, null);
	}
	
	public void insert (ContentValues vals) {
        SQLiteDatabase db = m_dbHelper.getWritableDatabase();
		try{
		    // Serializes the write and backup notice with other code locking dbLock.
		    synchronized(TimeBookApplication.dbLock) {
				db.insertOrThrow(TABLE_NAME,  null, vals);
				buMgr.dataChanged();
		    }
		} catch (SQLException e) {
			Log.e(TAG, "insert ", e);
		}
	}
	
	public void update (ContentValues vals, String id) {
        SQLiteDatabase db = m_dbHelper.getWritableDatabase();
		try{
		    synchronized(TimeBookApplication.dbLock) {
				// An id matching no row updates zero rows without error, yet dataChanged still
				// runs.
				db.update(TABLE_NAME, vals, C_ID+"=?", new String[] {id});
				buMgr.dataChanged();
		    }
		} catch (SQLException e) {
			Log.e(TAG, "insert ", e);
		}
	}
	
	public void delete(String id) {
        SQLiteDatabase db = m_dbHelper.getWritableDatabase();
		try{
		    synchronized(TimeBookApplication.dbLock) {
				db.delete(TABLE_NAME, C_ID+"=?", new String[] {id});
				buMgr.dataChanged();
		    }
		} catch (SQLException e) {
			Log.e(TAG, "delete ", e);
		}

	}
	
}
