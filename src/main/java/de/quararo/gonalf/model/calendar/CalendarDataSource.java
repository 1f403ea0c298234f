/*
 * Stores calendar entries and their alarm bookkeeping in SQLite, and schedules AlarmManager
 * broadcasts to CalendarAlertReciever for them. commitEntry cancels an entry's existing alarms,
 * inserts or updates its calendar_entry row, then schedules one alarm per occurrence when alarms
 * are enabled. Each occurrence, a pair of entry id and repetition number, gets an alarm_info row
 * whose _id is used as the PendingIntent request code. That lets the same occurrence be rebuilt
 * and cancelled later. open() must run before the query and write methods, since they use the
 * database field it sets.
 */
package de.quararo.gonalf.model.calendar;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.quararo.gonalf.activities.calendar.receiver.CalendarAlertReciever;
import de.quararo.gonalf.model.GonalFApplication;
import de.quararo.gonalf.model.GonalFSQLiteHelper;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class CalendarDataSource {
    public static final String TAG =  CalendarDataSource.class.getSimpleName();
    /**
     * Storage format for start_time and end_time. Its fixed-width, zero-padded fields run from
     * year down to second, so text order matches time order, which the ORDER BY in
     * getAllEntriesInDbLatestFirst relies on.
     */
    public static final DateTimeFormatter DATETIME_STRING_FORMAT = DateTimeFormat.forPattern("yyyy-MM-dd-HH-mm-ss");
    public static final int ENTRY_TYPE_EVENT = 1;
    public static final int ENTRY_TYPE_REMINDER = 2;
    /**
     * Only ALARM_TYPE_ENABLED leads to scheduling, in commitEntry and reinstallAllAlarms.
     */
    public static final int ALARM_TYPE_OFF = 1;
    public static final int ALARM_TYPE_ENABLED = 2;
    public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
    /**
     * addAlarmsForEntry maps these to day intervals: never 0, every day 1, every other day 2,
     * every week 7.
     */
    public static final int REPITION_TYPE_NEVER = 1;
    public static final int REPITION_TYPE_EVERY_DAY = 2;
    public static final int REPITION_TYPE_EVERY_OTHER_DAY  = 3;
    public static final int REPITION_TYPE_EVERY_WEEK = 4;
    /**
     * Intent extra keys that carry the entry id and repetition number to CalendarAlertReciever.
     */
    public static final String ENTRY_ID = "alert_id";
    public static final String REP_ID = "rep_id";

    // Database fields
    private SQLiteDatabase database;
    private GonalFSQLiteHelper dbHelper;
    /**
     * Projection for single-entry lookups; getCalendarEntryFromCursor reads these columns by name.
     */
    private String[] allColumns = { "_id",
            "title",
            "message" ,
            "start_time" ,
            "end_time",
            "rep_type",
            "entry_type",
            "alarm_type"
    };

    /**
     * Projection for alarm_info queries, read by getAlarmInfoFromCursor.
     */
    private String[] allAlarmColumns = { "_id",
            "entry_id",
            "rep_seq"
    };
    public CalendarDataSource(Context context) {
        dbHelper = new GonalFSQLiteHelper(context);
    }

    /**
     * Sets the database field, which stays null until this runs, so it must precede any query or
     * write.
     */
    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }


    /**
     * Wipes calendar_entry, commits two repeating reminders and two one-off events, then logs
     * every stored entry. It opens and closes the database itself, leaving it closed afterwards.
     */
    public void doTest(Activity activity) {
        open();

        deleteAllEntries();
        CalendarEntry newEntry = CalendarDataSource.this.getDefaultEntry();
        newEntry.title = "First reminder title";
        newEntry.message = "Happy reminder first message";
        newEntry.repitionType = REPITION_TYPE_EVERY_OTHER_DAY;
        newEntry.entryType = ENTRY_TYPE_REMINDER;
        newEntry.alarmType = ALARM_TYPE_ENABLED;
        newEntry.startTime = LocalDateTime.parse("2012-08-01-09-00-00",DATETIME_STRING_FORMAT);
        newEntry.endTime = LocalDateTime.parse("2012-08-09-09-59-00",DATETIME_STRING_FORMAT);
        CalendarDataSource.this.commitEntry(newEntry);

        newEntry = CalendarDataSource.this.getDefaultEntry();
        newEntry.title = "Second reminder title";
        newEntry.message = "Second reminder message";
        newEntry.repitionType = REPITION_TYPE_EVERY_DAY;
        newEntry.entryType = ENTRY_TYPE_REMINDER;
        newEntry.alarmType = ALARM_TYPE_ENABLED;
        newEntry.startTime = LocalDateTime.parse("2012-08-01-09-00-00",DATETIME_STRING_FORMAT);
        newEntry.endTime = LocalDateTime.parse("2012-08-09-09-59-00",DATETIME_STRING_FORMAT);
        CalendarDataSource.this.commitEntry(newEntry);

        newEntry = CalendarDataSource.this.getDefaultEntry();
        newEntry.title = "First event title";
        newEntry.message = "First event message";
        newEntry.entryType = ENTRY_TYPE_EVENT;
        newEntry.alarmType = ALARM_TYPE_ENABLED;
        newEntry.startTime = LocalDateTime.parse("2012-08-09-09-00-00",DATETIME_STRING_FORMAT);
        newEntry.endTime = LocalDateTime.parse("2012-08-09-09-00-00",DATETIME_STRING_FORMAT);
        CalendarDataSource.this.commitEntry(newEntry);

        newEntry = CalendarDataSource.this.getDefaultEntry();
        newEntry.title = "Second event title";
        newEntry.message = "Second event message";
        newEntry.entryType = ENTRY_TYPE_EVENT;
        newEntry.alarmType = ALARM_TYPE_ENABLED;
        newEntry.startTime = LocalDateTime.parse("2012-08-20-09-00-00",DATETIME_STRING_FORMAT);
        newEntry.endTime = LocalDateTime.parse("2012-08-20-09-00-00",DATETIME_STRING_FORMAT);
        CalendarDataSource.this.commitEntry(newEntry);

        ArrayList<CalendarEntry> allEntries = CalendarDataSource.this.getAllEntriesInDbLatestFirst();
        for(CalendarEntry entry : allEntries) {
            Log.d(TAG,entry.toString());

        }

        close();
    }
    /**
     * Sets alarms again for every stored entry whose alarmType is ALARM_TYPE_ENABLED; past times
     * are skipped in addSingleAlert.
     */
    public void reinstallAllAlarms() {
        ArrayList<CalendarEntry> allEntries = getAllEntriesInDbLatestFirst();
        for(CalendarEntry entry : allEntries) {
            if(entry.alarmType == ALARM_TYPE_ENABLED)
                this.addAlarmsForEntry(entry);
        }
    }


    /**
     * Cancels each alarm recorded in alarm_info for the entry, then deletes those rows. The cancel
     * must come first: getPendingIntentFor rebuilds the request code from the row's _id via
     * getAlarmId. Once the rows are gone, getAlarmId would insert a fresh row with a new id that
     * matches no set alarm.
     */
    public void releaseAlarmsForEntry(CalendarEntry toRelease) {
        Log.d(TAG,"Releasing all alarms for entry :" + toRelease.title);
        AlarmManager am = (AlarmManager)GonalFApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
        ArrayList<AlarmInfo> alarmsSet = getAlarmInfoByEntryId(toRelease.id);
        for(AlarmInfo alarmInfo : alarmsSet) {
            am.cancel(getPendingIntentFor(toRelease, alarmInfo.repititionSeqNum));
            Log.d(TAG,"Cancelled alarm :" + alarmInfo.repititionSeqNum);
        }
        deleteAlarmInfoByEntryId(toRelease.id);
    }



    /**
     * Both types get the start-time alert as repetition 0. Repeating reminders also get one alert
     * per whole interval that fits between startTime and endTime, numbered from 1. Example: every
     * other day with endTime 8 days 59 minutes after startTime gives daysBetween 8 and reps 8/2 =
     * 4. That yields alerts at start plus 2, 4, 6 and 8 days, numbered 1 to 4. Other entryType
     * values schedule nothing.
     */
    public void addAlarmsForEntry(CalendarEntry entry) {
        // if event add simple alert
        switch(entry.entryType) {
            case ENTRY_TYPE_EVENT:
                addSingleAlert(entry, entry.startTime, 0);
                break;
            case ENTRY_TYPE_REMINDER:

                addSingleAlert(entry, entry.startTime, 0);

                // Stays 0 for REPITION_TYPE_NEVER and any unknown code, which skips the repeat
                // loop.
                int dayInterval  = 0;
                switch(entry.repitionType) {
                    case REPITION_TYPE_EVERY_DAY:
                        dayInterval = 1;
                        break;
                    case REPITION_TYPE_EVERY_OTHER_DAY:
                        dayInterval = 2;
                        break;
                    case REPITION_TYPE_EVERY_WEEK:
                        dayInterval = 7;
                        break;
                    case REPITION_TYPE_NEVER:
                        break;
                }
                if(dayInterval > 0) {
                 // Counts whole days only, so a partial final day adds no repetition.
                 Days dayCount = Days.daysBetween(entry.startTime, entry.endTime);
                 int reps = (int) Math.floor(dayCount.getDays() / dayInterval);

                 for(int dx = 0; dx < reps; dx++) {
                     // Each offset counts from startTime, so repetition dx+1 lands (dx+1)*interval
                     // days after the start at the same time of day.
                     LocalDateTime newDate = entry.startTime.plusDays((dx+ 1) * dayInterval);
                     addSingleAlert(entry, newDate, dx+1);
                 }
                }

                break;
        }
    }

    /**
     * Converts the local time with the default time zone and sets a wake-up alarm. Times not after
     * now are skipped entirely, so no PendingIntent is built and no alarm_info row is created for
     * them.
     */
    public void addSingleAlert(CalendarEntry entry, LocalDateTime localDateTime, int repititionSeqNum) {
        if(localDateTime.isAfter(LocalDateTime.now())) {

            DateTime dateTime = localDateTime.toDateTime();
            Log.d(TAG ,"Setting in future... " + dateTime.toString());
            Log.d(TAG ,"Time now....is...... " + DateTime.now().toString());

        PendingIntent sender = getPendingIntentFor(entry, repititionSeqNum);

        // Get the AlarmManager service
        AlarmManager am = (AlarmManager)GonalFApplication.getInstance().getSystemService(Context.ALARM_SERVICE);

            // A later set with an equal PendingIntent replaces this alarm instead of adding
            // another.
            am.set(AlarmManager.RTC_WAKEUP, dateTime.getMillis(), sender);


        }

    }

    /**
     * The request code is the alarm_info _id for this pair, created on first use, so repeated
     * calls for one occurrence yield matching PendingIntents. FLAG_UPDATE_CURRENT refreshes the
     * extras of an existing one. Example: the first call for entry 5, repetition 2 inserts a row
     * and uses its new _id; later calls find that row and reuse it.
     */
    public PendingIntent getPendingIntentFor(CalendarEntry entry, int repititionSeqNum) {


        Intent intent = new Intent(GonalFApplication.getInstance(), CalendarAlertReciever.class);
        intent.putExtra(ENTRY_ID, entry.id);
        intent.putExtra(REP_ID, repititionSeqNum);

        int uniqueId = getAlarmId(entry.id, repititionSeqNum);
        Log.d(TAG, "entry.id : = " + entry.id);
        Log.d(TAG, "PendingIntent id : = " + uniqueId);
        PendingIntent sender = PendingIntent.getBroadcast(GonalFApplication.getInstance(), uniqueId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return sender;
    }

    /**
     * Alarms are released first so that changed times or repeat settings leave no stale ones
     * behind. An id of 0 means unsaved: the row is inserted and the new rowid is stored back
     * before scheduling, because intent extras and alarm_info rows are keyed on entry.id.
     * Otherwise the row with that _id is updated.
     */
    public void commitEntry(CalendarEntry toAdd) {
        releaseAlarmsForEntry(toAdd);
        ContentValues values = new ContentValues();
        values.put("rep_type", toAdd.repitionType);
        values.put("entry_type", toAdd.entryType);
        values.put("alarm_type", toAdd.alarmType);
        values.put("title", toAdd.title);
        values.put("message", toAdd.message);
        // Parsed back with the same format in getCalendarEntryFromCursor.
        values.put("start_time", DATETIME_STRING_FORMAT.print(toAdd.startTime));
        values.put("end_time", DATETIME_STRING_FORMAT.print(toAdd.endTime));
        if(toAdd.id == 0) {
            toAdd.id = (int) database.insert("calendar_entry", null,
                    values);

        } else {
            database.update("calendar_entry", values, "_id=?", new String[] { Integer.valueOf(toAdd.id).toString() });

        }

        // Any value other than ALARM_TYPE_ENABLED leaves the entry with no alarms after the
        // release above.
        switch(toAdd.alarmType) {
            case ALARM_TYPE_ENABLED:
                addAlarmsForEntry(toAdd);
                break;
        }
    }



    /**
     * Returns all rows, newest start_time first. An empty table gives an empty list, because an
     * empty cursor reports isAfterLast right away.
     */
    public ArrayList<CalendarEntry> getAllEntriesInDbLatestFirst() {
        ArrayList<CalendarEntry> entries = new ArrayList<CalendarEntry>();
        String query = "select * from calendar_entry order by start_time desc";
        Log.d(TAG,"query :" + query);
        Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            CalendarEntry entry =  getCalendarEntryFromCursor(cursor);
            entries.add(entry);
            cursor.moveToNext();
        }
        cursor.close();
        return entries;
    }

    /**
     * Returns the entry with this _id, or null when no row matches.
     */
    public CalendarEntry getCalendarEntryInDbById(int id) {
        ArrayList<CalendarEntry> entries = new ArrayList<CalendarEntry>();
        Cursor cursor = database.query("calendar_entry", allColumns,  "_id=?", new String [] { Integer.valueOf(id).toString() }, null, null,  null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            CalendarEntry entry =  getCalendarEntryFromCursor(cursor);
            entries.add(entry);
            cursor.moveToNext();
        }
        cursor.close();
        return entries.size() > 0 ? entries.get(0) : null;
    }

    /**
     * Deletes the entry row after cancelling its alarms and deleting their alarm_info rows.
     */
    public void deleteEntry(CalendarEntry entry) {
        releaseAlarmsForEntry(entry);
        Integer entryId = entry.id;
        database.delete("calendar_entry", "_id=?", new String[] { entryId.toString() });

    }


    /**
     * A fresh entry has id 0, which commitEntry treats as a new row to insert.
     */
    public CalendarEntry getDefaultEntry() {
        CalendarEntry entry = new CalendarEntry();
        return entry;
    }

    /**
     * Maps the cursor's current row; the caller positions the cursor and closes it. A stored time
     * that does not match DATETIME_STRING_FORMAT makes parse throw.
     */
    public CalendarEntry getCalendarEntryFromCursor(Cursor cursor) {
        CalendarEntry entry = new CalendarEntry();

        entry.id = cursor.getInt(cursor.getColumnIndex("_id"));
        entry.repitionType = cursor.getInt(cursor.getColumnIndex("rep_type"));
        entry.entryType = cursor.getInt(cursor.getColumnIndex("entry_type"));
        entry.alarmType = cursor.getInt(cursor.getColumnIndex("alarm_type"));
        entry.title = cursor.getString(cursor.getColumnIndex("title"));
        entry.message = cursor.getString(cursor.getColumnIndex("message"));
        entry.startTime = LocalDateTime.parse(cursor.getString(cursor.getColumnIndex("start_time")),DATETIME_STRING_FORMAT);
        entry.endTime = LocalDateTime.parse(cursor.getString(cursor.getColumnIndex("end_time")),DATETIME_STRING_FORMAT);

        return entry;
    }


    /**
     * Returns events first, then reminders, each group in input order. Ids with no row or with
     * another entryType are dropped, and a repeated id appears once per occurrence.
     */
    public ArrayList<CalendarEntry> getEventsAndRemindersFromIds(ArrayList<Integer> entryIds) {
        ArrayList<CalendarEntry> allEntries = new ArrayList<CalendarEntry>();
        ArrayList<CalendarEntry> reminders = new ArrayList<CalendarEntry>();
        for(Integer eventId: entryIds) {
            CalendarEntry entry = getCalendarEntryInDbById(eventId);
            if(entry != null) {
                switch (entry.entryType) {
                    case ENTRY_TYPE_EVENT:
                        allEntries.add(entry);
                        break;
                    case ENTRY_TYPE_REMINDER:
                        reminders.add(entry);
                        break;
                }
            }
        }

        allEntries.addAll(reminders);
        return allEntries;
    }

    public void deleteAllEntries() {
        database.delete("calendar_entry", null, null);

    }

    /**
     * Asks twice each for the pairs (1,0), (1,1) and (2,0). The second call of a pair logs the
     * same id because the first inserted its alarm_info row. It writes those rows, so the database
     * must be open.
     */
    public void doAlarmIdTest() {
        Log.d(TAG,"doing alarm test!!!");
        int firstAlarm = getAlarmId(1,0);
        Log.d(TAG,"firstAlarm = " + firstAlarm);
        firstAlarm = getAlarmId(1,0);
        Log.d(TAG,"firstAlarmDupe = " + firstAlarm);
        firstAlarm = getAlarmId(1,1);
        Log.d(TAG,"firstAlarmSecondRep = " + firstAlarm);
        firstAlarm = getAlarmId(1,1);
        Log.d(TAG,"firstAlarmSecondRepDupe = " + firstAlarm);

        firstAlarm = getAlarmId(2,0);
        Log.d(TAG,"secondAlarm = " + firstAlarm);
        firstAlarm = getAlarmId(2,0);
        Log.d(TAG,"secondAlarmDupe = " + firstAlarm);


        Log.d(TAG,"done alarm test!!!");
    }

    /**
     * Returns a stable id for one occurrence: the _id of its alarm_info row, inserting the row
     * when none exists. commitAlarm stores the insert's rowid in alarmInfo.id, so a new row's id
     * is returned at once.
     */
    public int getAlarmId(int calendarEntryId,int repititionSeqNum) {

        AlarmInfo alarmInfo = getAlarmInfo(calendarEntryId,repititionSeqNum);
        if(alarmInfo == null) {
            alarmInfo = new AlarmInfo();
            alarmInfo.calendarEntryId = calendarEntryId;
            alarmInfo.repititionSeqNum = repititionSeqNum;
            commitAlarm(alarmInfo);
        }

         return alarmInfo.id;
    }

    public AlarmInfo getAlarmInfoFromCursor(Cursor cursor) {
        AlarmInfo alarm = new AlarmInfo();

        alarm.id = cursor.getInt(cursor.getColumnIndex("_id"));
        alarm.calendarEntryId = cursor.getInt(cursor.getColumnIndex("entry_id"));
        alarm.repititionSeqNum = cursor.getInt(cursor.getColumnIndex("rep_seq"));

        return alarm;
    }
    /**
     * Returns the first alarm_info row for this entry and repetition pair, or null when none
     * exists.
     */
    public AlarmInfo getAlarmInfo(int calendarEntryId, int repititionSeqNum) {
        String conditon = "entry_id = '" + calendarEntryId + "' and rep_seq = '" + repititionSeqNum + "'";
        Log.d(TAG,"conditon :" +conditon);
        Cursor cursor = database.query("alarm_info", allAlarmColumns, conditon, null, null, null, null);
        ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            AlarmInfo singleAlarm = getAlarmInfoFromCursor(cursor);

            alarms.add(singleAlarm);
            cursor.moveToNext();
        }

        cursor.close();
        return alarms.size() > 0 ? alarms.get(0) : null;
    }


    /**
     * Returns every alarm_info row of the entry, or an empty list.
     */
    public ArrayList<AlarmInfo> getAlarmInfoByEntryId(int calendarEntryId) {
        String conditon = "entry_id = '" + calendarEntryId + "'";
        Log.d(TAG,"conditon :" +conditon);
        Cursor cursor = database.query("alarm_info", allAlarmColumns, conditon, null, null, null, null);
        ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            AlarmInfo singleAlarm = getAlarmInfoFromCursor(cursor);
            alarms.add(singleAlarm);
            cursor.moveToNext();
        }

        cursor.close();
        return alarms;
    }

    /**
     * Removes rows only and cancels nothing, so releaseAlarmsForEntry calls it after cancelling.
     */
    public void deleteAlarmInfoByEntryId(int calendarEntryId) {
        Integer entryId = calendarEntryId;
        database.delete("alarm_info", "entry_id=?", new String[] { entryId.toString() });

    }

    /**
     * Inserts when id is 0 and stores the new rowid back into toAdd; otherwise updates the row
     * with that _id.
     */
    public void commitAlarm(AlarmInfo toAdd) {

        ContentValues values = new ContentValues();
        values.put("entry_id", toAdd.calendarEntryId);
        values.put("rep_seq", toAdd.repititionSeqNum);
        if(toAdd.id == 0) {
            toAdd.id = (int) database.insert("alarm_info", null,
                    values);

        } else {
            database.update("alarm_info", values, "_id=?", new String[] { Integer.valueOf(toAdd.id).toString() });

        }
    }

     /**
      * Returns the alarm_info row with this _id, or null.
      */
     public AlarmInfo getAlarmInfoInDbById(int id) {
        ArrayList<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
        Cursor cursor = database.query("alarm_info", allAlarmColumns,  "_id=?", new String [] { Integer.valueOf(id).toString() }, null, null,  null);
        cursor.moveToFirst();
        while(!cursor.isAfterLast()) {
            AlarmInfo singleAlarm = getAlarmInfoFromCursor(cursor);
            alarms.add(singleAlarm);
            cursor.moveToNext();
        }
        cursor.close();
        return alarms.size() > 0 ? alarms.get(0) : null;
    }



}
