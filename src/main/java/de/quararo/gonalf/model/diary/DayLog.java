/*
 * One diary day: a date, eight feeling flags and free-text notes, stored by LogFeelingsDataSource.
 */
package de.quararo.gonalf.model.diary;

import org.joda.time.LocalDate;

public class DayLog {
	/**
	 * Zero marks an entry not yet stored; commitDayLog inserts those rows and updates all others.
	 */
	public int id = 0;
	public LocalDate date;
	public boolean isHappy = false;
	public boolean isSad = false;
	public boolean isTired = false;
	public boolean isOk = false;
	public boolean isPositive = false;
	public boolean isNegative = false;
	public boolean isDizzy = false;
	public boolean isAchey = false;
	public String notes = "";
}
