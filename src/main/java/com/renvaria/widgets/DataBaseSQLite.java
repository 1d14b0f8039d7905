/*
 * Stores notifications per user in a local SQLite table and lets callers add them, delete one or
 * all of them, and read them back for a user. open_db must be called first, because every data
 * method goes through the database field that it sets. Raising the schema version drops the table
 * and recreates it, so stored notifications are lost on upgrade.
 */
package com.renvaria.widgets;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseSQLite extends SQLiteOpenHelper{
    private static final String DATABASE_NAME ="Aaveg.db";
    private SQLiteDatabase database; // writable database opened by open_db()
    private final String TAG = "DataBaseHelper";

    /**
     * Changing this number makes onUpgrade run on devices that hold an older version, and
     * onUpgrade deletes every stored notification.
     */
    private static final int DATABASE_VERSION = 2; // Database Version

    // database table and column names
    private static final String TBL_NOTIFICATION_DETAILS = "tb1_notification";
    public static final String NOTI_MSG = "noti_msg";
    public static final String NOTI_USER_ID = "noti_user_id";
    public static final String NOTI_LOCAL_ID = "noti_local_id";
    public static final String NOTI_TIME= "noti_time";
    // table create string
    private static final String CREATE_TBL_NOTIFICATION_DETAILS =

            "CREATE TABLE IF NOT EXISTS " + TBL_NOTIFICATION_DETAILS
                    + "(" + NOTI_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + NOTI_USER_ID + " TEXT,"
                    + NOTI_MSG + " TEXT,"
                    + NOTI_TIME + " TEXT)";


	public DataBaseSQLite(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

    @Override
    public void onCreate (SQLiteDatabase db)
    {
        // IF NOT EXISTS keeps this statement harmless when onUpgrade calls it again right after
        // the drop.
        db.execSQL (CREATE_TBL_NOTIFICATION_DETAILS);

        Log.d (TAG, "Create Table: " + TBL_NOTIFICATION_DETAILS);

    }

    @Override
	public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL ("DROP TABLE IF EXISTS " + TBL_NOTIFICATION_DETAILS);

        Log.d (TAG, "Drop Table: " + TBL_NOTIFICATION_DETAILS);
        onCreate (db);
	}


	public void open_db()
	{
		// Precondition for addNotification, both deletes and getNotificationData; calling any of
		// them before this line throws a NullPointerException.
		this.database = this.getWritableDatabase();
	}

	public void close_db()
	{
		this.database.close();
	}


    /**
     * Returns the new row's id, which also becomes its noti_local_id, or -1 if the insert fails.
     */
    public long addNotification(String msg,String time,String user_id){

        ContentValues values = new ContentValues ();

        values.put (NOTI_MSG, msg);
        values.put (NOTI_USER_ID, user_id );
        values.put (NOTI_TIME, time);

        return database.insert(TBL_NOTIFICATION_DETAILS, null, values);
    }

    public long deleteNotification(String user_id,String local_id){

        // Both ids must match, so a local id that belongs to another user deletes nothing and the
        // method returns 0; String.valueOf turns a null id into the text "null".
        return database.delete(TBL_NOTIFICATION_DETAILS, NOTI_USER_ID + "=? AND " + NOTI_LOCAL_ID + "=?",
                new String[]{String.valueOf(user_id), String.valueOf(local_id)});
    }

    public int deleteAllNotification(String user_id){

        String whereClause = NOTI_USER_ID + "=?";

        return database.delete(TBL_NOTIFICATION_DETAILS, whereClause, new String[]{String.valueOf(user_id)});
    }


    /**
     * Rows come back in no guaranteed order, since there is no ORDER BY; the cursor stays open and
     * the caller must close it, and getCount below makes the query run at once.
     */
    public Cursor getNotificationData(String user_id)
    {
        Cursor cursor = database.rawQuery ("SELECT * FROM " + TBL_NOTIFICATION_DETAILS + " WHERE " + NOTI_USER_ID + "=?",
                new String[]{user_id});

        Log.v (TAG, "sql fetch: " + cursor);
        Log.v (TAG, "DB count: " + cursor.getCount ());
        return cursor;

    }

}
