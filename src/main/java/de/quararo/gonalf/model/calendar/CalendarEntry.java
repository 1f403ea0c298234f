/*
 * Mutable holder for one calendar_entry row that CalendarDataSource reads and writes. An id of 0
 * marks an unsaved entry, which commitEntry inserts. Both times default to the moment of
 * construction, and the type codes default to 0, which matches no CalendarDataSource constant.
 */
package de.quararo.gonalf.model.calendar;

import org.joda.time.LocalDateTime;

//collection of all possible inputs for user when adding an event or remainder
public class CalendarEntry {

    public int id = 0;
    public String title = "";
    public String message = "";
    public LocalDateTime startTime = LocalDateTime.now();
    public LocalDateTime endTime = LocalDateTime.now();
    public int repitionType = 0; //see CalendarDataSource.REPITION_TYPE_*
    public int entryType = 0; // 1 event 2 reminder
    public int alarmType = 0;

    @Override
    public String toString() {
        return "id" + id +
                ", startTime:" + startTime.toString() +
                ", endTime:" + endTime.toString() +
                ", title:" + title +
                ", message:" + message +
                " repitionType:" + repitionType +
                " entryType:" + entryType +
                " alarmType:" + alarmType;
    }
}
