/*
 * Saves and reads daily feeling entries in the log_feelings SQLite table, turning rows into DayLog
 * objects and back. Call open() before any other method, because each of them uses the database
 * field that open() sets; close() releases the helper. Dates are kept as yyyy-MM-dd text through
 * one shared formatter, so text comparison and ordering on the date column follow calendar order.
 * Each feeling flag is stored as an integer through the SqlLiteHelper conversions.
 */
package de.quararo.gonalf.model.diary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.quararo.gonalf.helpers.SqlLiteHelper;
import de.quararo.gonalf.model.GonalFSQLiteHelper;

import java.util.ArrayList;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LogFeelingsDataSource {

	public static final String TAG = LogFeelingsDataSource.class
			.getSimpleName();
	/**
	 * Zero-padded year, month and day make text order match date order, e.g. "2012-06-09" sorts
	 * before "2012-06-20". The range queries and the order-by queries depend on this.
	 */
	public static final DateTimeFormatter DATETIME_STRING_FORMAT = DateTimeFormat
			.forPattern("yyyy-MM-dd");

	private SQLiteDatabase database;
	private GonalFSQLiteHelper dbHelper;
	/**
	 * Projection passed to query(). getDayLogFromCursor looks up columns by name, so the index
	 * notes are not used when reading.
	 */
	private String[] allColumns = { "_id", // 0
			"date", // 1
			"notes", // 2
			"feeling_happy", // 3
			"feeling_sad", // 4
			"feeling_tired", // 5
			"feeling_ok", // 6
			"feeling_positive", // 7
			"feeling_negative", // 8
			"feeling_dizzy", // 9
			"feeling_achey", // 10
	};

	public LogFeelingsDataSource(Context context) {
		dbHelper = new GonalFSQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void clearAllRecords() {
		database.delete("log_feelings", null, null);
	}

	/**
	 * Reads the row under the cursor's current position, so the cursor must sit on a valid row.
	 * The date text has to match DATETIME_STRING_FORMAT.
	 */
	public DayLog getDayLogFromCursor(Cursor inCursor) {
		DayLog daylog = new DayLog();
		daylog.id = inCursor.getInt(inCursor
				.getColumnIndex("_id"));
		daylog.isHappy = SqlLiteHelper.intToBoolean(inCursor.getInt(inCursor
				.getColumnIndex("feeling_happy")));
		daylog.isSad = SqlLiteHelper.intToBoolean(inCursor.getInt(inCursor
				.getColumnIndex("feeling_sad")));
		daylog.isTired = SqlLiteHelper.intToBoolean(inCursor.getInt(inCursor
				.getColumnIndex("feeling_tired")));
		daylog.isOk = SqlLiteHelper.intToBoolean(inCursor.getInt(inCursor
				.getColumnIndex("feeling_ok")));
		daylog.isPositive = SqlLiteHelper.intToBoolean(inCursor.getInt(inCursor
				.getColumnIndex("feeling_positive")));
		daylog.isNegative = SqlLiteHelper.intToBoolean(inCursor.getInt(inCursor
				.getColumnIndex("feeling_negative")));
		daylog.isDizzy = SqlLiteHelper.intToBoolean(inCursor.getInt(inCursor
				.getColumnIndex("feeling_dizzy")));
		daylog.isAchey = SqlLiteHelper.intToBoolean(inCursor.getInt(inCursor
				.getColumnIndex("feeling_achey")));
		daylog.notes = inCursor.getString(inCursor
				.getColumnIndex("notes"));
		// Joda throws IllegalArgumentException if the stored text does not fit the pattern.
		daylog.date = LocalDate.parse(
				inCursor.getString(inCursor
						.getColumnIndex("date")),
				DATETIME_STRING_FORMAT);

		return daylog;
	}

	public DayLog getDefaultDayLog() {
		DayLog dayLog = new DayLog();
		return dayLog;
	}

	/**
	 * A DayLog with id 0 is inserted as a new row, and any other id updates that row in place. _id
	 * is never put into values, so an update keeps the row's id.
	 */
	public void commitDayLog(DayLog toAdd) {
		ContentValues values = new ContentValues();

		values.put("notes", toAdd.notes);
		values.put("date",
				DATETIME_STRING_FORMAT.print(toAdd.date));
		values.put("feeling_happy",
				SqlLiteHelper.booleanToInt(toAdd.isHappy));
		values.put("feeling_sad",
				SqlLiteHelper.booleanToInt(toAdd.isSad));
		values.put("feeling_tired",
				SqlLiteHelper.booleanToInt(toAdd.isTired));
		values.put("feeling_ok",
				SqlLiteHelper.booleanToInt(toAdd.isOk));
		values.put("feeling_positive",
				SqlLiteHelper.booleanToInt(toAdd.isPositive));
		values.put("feeling_negative",
				SqlLiteHelper.booleanToInt(toAdd.isNegative));
		values.put("feeling_dizzy",
				SqlLiteHelper.booleanToInt(toAdd.isDizzy));
		values.put("feeling_achey",
				SqlLiteHelper.booleanToInt(toAdd.isAchey));

		Integer inserted_id = 0;
		if (toAdd.id == 0) {
			// Android's insert returns -1 when it fails, so the entry's id would then become -1.
			inserted_id = (int) database.insert(
					"log_feelings", null, values);
			toAdd.id = inserted_id;
		} else {
			inserted_id = toAdd.id;
			database.update("log_feelings", values,
					"_id=?",
					new String[] { inserted_id.toString() });
		}

		toAdd.id = inserted_id;
	}

	/**
	 * No order clause is given, so rows come back in whatever order SQLite returns them.
	 */
	public ArrayList<DayLog> getAllDayLogsInDb() {
		ArrayList<DayLog> daylogs = new ArrayList<DayLog>();
		Cursor cursor = database.query("log_feelings",
				allColumns, null, null, null, null, null);
		// On an empty table isAfterLast is true at once, so the loop is skipped and an empty list
		// is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DayLog dayLog = getDayLogFromCursor(cursor);
			daylogs.add(dayLog);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return daylogs;
	}

	/**
	 * Returns the day logs between two dates. If the dates are the same then
	 * only a single day is returned
	 */
	public ArrayList<DayLog> getDayLogsInPeriod(LocalDate fromDate,
			LocalDate toDate) {
		ArrayList<DayLog> daylogs = new ArrayList<DayLog>();

		// Both ends are inclusive. For example, 2012-06-20 to 2012-06-27 includes entries on both
		// of those days. The formatted dates hold only digits and hyphens.
		String conditon = "date >= '"
				+ DATETIME_STRING_FORMAT.print(fromDate) + "' and "
				+ "date <= '"
				+ DATETIME_STRING_FORMAT.print(toDate) + "'";

		// When the dates are equal, an equality test selects the same rows as the inclusive range
		// would.
		if (fromDate.equals(toDate)) {
			conditon = "date = '"
					+ DATETIME_STRING_FORMAT.print(fromDate) + "'";
		}

		Log.d(TAG, "conditon :" + conditon);

		// Sorting on the date text gives chronological order because of the fixed format.
		Cursor cursor = database.query("log_feelings",
				allColumns, conditon, null, null, null,
				"date");

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DayLog daylog = getDayLogFromCursor(cursor);
			daylogs.add(daylog);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return daylogs;
	}

	/**
	 * Returns today when the table is empty, otherwise the earliest stored date; with limit 1 the
	 * loop runs at most once.
	 */
	public LocalDate getFirstDateOrToday() {
		LocalDate dateReturn = LocalDate.now();
		String query = "select * from log_feelings order by date asc limit 1";

		Log.d(TAG, "query :" + query);

		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DayLog dayLog = getDayLogFromCursor(cursor);
			dateReturn = dayLog.date;
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return dateReturn;
	}

	/**
	 * Same as getFirstDateOrToday but descending, so it gives the latest stored date.
	 */
	public LocalDate getLastDateOrToday() {
		LocalDate dateReturn = LocalDate.now();
		String query = "select * from log_feelings order by date desc limit 1";
		Log.d(TAG, "query :" + query);
		Cursor cursor = database.rawQuery(query, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DayLog dayLog = getDayLogFromCursor(cursor);
			dateReturn = dayLog.date;
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();
		return dateReturn;
	}

	/**
	 * Returns null when no entry exists for today. If several rows share today's date, the
	 * earliest one in date order is returned.
	 */
	public DayLog getTodaysLog() {
		ArrayList<DayLog> daylogs = getDayLogsInPeriod(LocalDate.now(),
				LocalDate.now());
		return (daylogs.size() > 0 ? daylogs.get(0) : null);
	}

	/**
	 * Returns the first row with this _id, or null when none matches.
	 */
	public DayLog getDayLogInDbById(int id) {
		ArrayList<DayLog> dayLogs = new ArrayList<DayLog>();
		Cursor cursor = database.query("log_feelings",
				allColumns, "_id=?",
				new String[] { ((Integer) id).toString() }, null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			DayLog dayLog = getDayLogFromCursor(cursor);
			dayLogs.add(dayLog);
			cursor.moveToNext();
		}
		// make sure to close the cursor
		cursor.close();

		return (dayLogs.size() > 0 ? dayLogs.get(0) : null);
	}

	public void deleteDayLog(DayLog dayLog) {
		Integer id = dayLog.id;
		database.delete("log_feelings",
				"_id=?",
				new String[] { id.toString() });
	}

	/*
	 * temporary function to just test everything is working ok
	 */
	public void doTest() {
		// Empties the whole log_feelings table before adding three sample entries.
		clearAllRecords();
		DayLog newDayLog = new DayLog();
		newDayLog.date = LocalDate.parse("2012-06-19", DATETIME_STRING_FORMAT);
		newDayLog.notes = "My birthday";
		newDayLog.isDizzy = true;
		newDayLog.isHappy = true;
		commitDayLog(newDayLog);

		DayLog newDayLog1 = new DayLog();
		newDayLog1.date = LocalDate.parse("2012-06-20", DATETIME_STRING_FORMAT);
		newDayLog1.notes = "Day after my birthday";
		newDayLog1.isSad = true;
		newDayLog1.isNegative = true;
		commitDayLog(newDayLog1);

		DayLog newDayLog2 = new DayLog();
		newDayLog2.date = LocalDate.parse("2012-06-27", DATETIME_STRING_FORMAT);
		newDayLog2.notes = "Week after my birthday";
		newDayLog2.isOk = true;
		commitDayLog(newDayLog2);

		// Both read results are thrown away; these calls only run the queries.
		getAllDayLogsInDb();
		getDayLogsInPeriod(
				LocalDate.parse("2012-06-20", DATETIME_STRING_FORMAT),
				LocalDate.parse("2012-06-27", DATETIME_STRING_FORMAT));
	}
}
