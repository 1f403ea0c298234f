/*
 * Holds one alarm_info row: row id, entry id and repetition number.
 */
package de.quararo.gonalf.model.calendar;

public class AlarmInfo {

    public int calendarEntryId;
    public int repititionSeqNum;
    public int id;

}
