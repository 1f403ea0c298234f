/*
 * Holds a list of CalendarHelper.CalendarInfo, null until set. The getter returns that same list
 * instance, so callers share and can modify it.
 */
package de.quararo.gonalf.model.calendar;

import de.quararo.gonalf.helpers.calendar.CalendarHelper;

import java.util.ArrayList;

public class CalendarSession {

    private ArrayList<CalendarHelper.CalendarInfo> calendarInfo = null;

    public ArrayList<CalendarHelper.CalendarInfo> getCalendarInfo() {
        return calendarInfo;
    }

    public void setCalendarInfo(
            ArrayList<CalendarHelper.CalendarInfo> calendarInfo) {
        this.calendarInfo = calendarInfo;
    }



}
