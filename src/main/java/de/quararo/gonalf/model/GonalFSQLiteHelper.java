/*
 * Opens the app's SQLite database with the name and version from DatabaseConstants. On first open
 * it creates four tables (user contacts, feelings log, calendar entries and alarm info) and seeds
 * the contacts table with default support-group content from the application's content manager.
 * That seeding goes through the application singleton, so the application's onCreate must have run
 * before the database is first created. Any version change drops and rebuilds every table, losing
 * stored rows.
 */
package de.quararo.gonalf.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.quararo.gonalf.model.contacts.UserContactsDataSource;

/**
 * Connects to sqlite database for the user profile data that persists.
 */
public class GonalFSQLiteHelper extends SQLiteOpenHelper {

	
	public static final String TAG = GonalFSQLiteHelper.class.getSimpleName();

	// id and alarm fields
	public static final String COLUMN_ID = "_id";

	public static final String COLUMN_CALENDAR_ENTRY_ID = "entry_id";

	// feelings fields
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_NOTES = "notes";
	/**
	 * Each feeling is an integer not-null column, since SQLite has no boolean type.
	 */
	public static final String COLUMN_FEELING_HAPPY = "feeling_happy";
	public static final String COLUMN_FEELING_SAD = "feeling_sad";
	public static final String COLUMN_FEELING_TIRED = "feeling_tired";
	public static final String COLUMN_FEELING_OK = "feeling_ok";
	public static final String COLUMN_FEELING_POSITIVE = "feeling_positive";
	public static final String COLUMN_FEELING_NEGATIVE = "feeling_negative";
	public static final String COLUMN_FEELING_DIZZY = "feeling_dizzy";
	public static final String COLUMN_FEELING_ACHEY = "feeling_achey";

	// calendar entries
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_START_TIME = "start_time";
	public static final String COLUMN_END_TIME = "end_time";
	public static final String COLUMN_REPITION_TYPE = "rep_type";
	public static final String COLUMN_ENTRY_TYPE = "entry_type";
	public static final String COLUMN_REPITITION_SEQUENCE = "rep_seq";
	public static final String COLUMN_ALARM_TYPE = "alarm_type";

	// contact fields
	public static final String COLUMN_IDENTIFIER = "identifier";
	public static final String COLUMN_FIRST_NAME = "first_name";
	public static final String COLUMN_LAST_NAME = "last_name";
	public static final String COLUMN_WORK_PHONE = "work_phone";
	public static final String COLUMN_MOBILE = "mobile";
	public static final String COLUMN_EMAIL = "email";
	public static final String COLUMN_WEBSITE = "website";

	// Logging of feelings
	public static final String LOG_FEELINGS_TABLE_NAME = "log_feelings";

	/**
	 * Every column is not null, so an insert must supply the date, the notes and all eight feeling
	 * values.
	 */
	private static final String LOG_FEELINGS_TABLE_CREATE = "create table "
			+ LOG_FEELINGS_TABLE_NAME + "( "
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_DATE + " text not null,"
			+ COLUMN_NOTES + " text not null,"
			+ COLUMN_FEELING_HAPPY + " integer not null,"
			+ COLUMN_FEELING_SAD + " integer not null,"
			+ COLUMN_FEELING_TIRED + " integer not null,"
			+ COLUMN_FEELING_OK + " integer not null,"
			+ COLUMN_FEELING_POSITIVE + " integer not null,"
			+ COLUMN_FEELING_NEGATIVE + " integer not null,"
			+ COLUMN_FEELING_DIZZY + " integer not null,"
			+ COLUMN_FEELING_ACHEY + " integer not null"
			+ ");";

	
	// Diary calendar entries
	public static final String CALENDAR_ENTRY_TABLE_NAME = "calendar_entry";

	/**
	 * Start and end times are stored as text, while the repetition, entry and alarm types are
	 * integer codes.
	 */
	private static final String CALENDAR_TABLE_CREATE = "create table "
			+ CALENDAR_ENTRY_TABLE_NAME + "( "
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_TITLE + " text not null,"
			+ COLUMN_MESSAGE + " text not null,"
			+ COLUMN_START_TIME + " text not null,"
			+ COLUMN_END_TIME + " text not null,"
			+ COLUMN_REPITION_TYPE + " integer not null,"
			+ COLUMN_ENTRY_TYPE + " integer not null,"
			+ COLUMN_ALARM_TYPE + " integer not null"
			+ ");";

	
	// Contacts saved by the user
	public static final String USER_CONTACTS_TABLE_NAME = "user_contacts";

	/**
	 * Reuses COLUMN_TITLE from the calendar table. Each column is not null, so an absent contact
	 * detail must be stored as an empty string.
	 */
	private static final String USER_CONTACTS_TABLE_CREATE = "create table "
			+ USER_CONTACTS_TABLE_NAME + "( "
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_TITLE + " text not null,"
			+ COLUMN_IDENTIFIER + " text not null,"
			+ COLUMN_FIRST_NAME + " text not null,"
			+ COLUMN_LAST_NAME + " text not null,"
			+ COLUMN_WORK_PHONE + " text not null,"
			+ COLUMN_MOBILE + " text not null,"
			+ COLUMN_EMAIL + " text not null,"
			+ COLUMN_WEBSITE + " text not null"
			+ ");";

	public static final String ALARM_ID_TABLE_NAME = "alarm_info";

	/**
	 * Each row pairs an entry_id value with a rep_seq value.
	 */
	private static final String ALARM_ID_TABLE_CREATE = "create table "
			+ ALARM_ID_TABLE_NAME + "( "
			+ COLUMN_ID + " integer primary key autoincrement, "
			+ COLUMN_CALENDAR_ENTRY_ID + " integer not null,"
			+ COLUMN_REPITITION_SEQUENCE + " integer not null"
			+ ");";

	/**
	 * Passing a null cursor factory selects the default SQLite cursors.
	 */
	public GonalFSQLiteHelper(Context context) {
		super(context, DatabaseConstants.DATABASE_NAME, null,
				DatabaseConstants.DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file has no schema yet. The contacts table must exist before the
	 * seeding call below.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		Log.d(TAG, "onCreate tables : ");
		database.execSQL(USER_CONTACTS_TABLE_CREATE);
		database.execSQL(LOG_FEELINGS_TABLE_CREATE);
		database.execSQL(CALENDAR_TABLE_CREATE);
		database.execSQL(ALARM_ID_TABLE_CREATE);
		// Seeds through the database handed in, because calling getWritableDatabase inside
		// onCreate would be a recursive open.
		UserContactsDataSource.commitDefaultsToDb(database, GonalFApplication.getInstance()
				.getContentManager().getDefaultPatientSupportGroupContent());

	}

	/**
	 * With any version change, for example 1 to 2, clear wipes all contacts, feelings and entries
	 * and then reseeds the defaults.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade oldVersion= " +  oldVersion + ", newVersion:" +newVersion);
		// clear() drops and recreates the tables
		clear(db);
	}

	/**
	 * DROP TABLE IF EXISTS lets this run even when some tables are missing, and onCreate then
	 * rebuilds and reseeds them. The handle passed in must be writable.
	 */
	public void clear(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + LOG_FEELINGS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + CALENDAR_ENTRY_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + USER_CONTACTS_TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + ALARM_ID_TABLE_NAME);
		onCreate(db);
	}
}
