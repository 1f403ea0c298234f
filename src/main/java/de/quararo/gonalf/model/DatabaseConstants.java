/*
 * Holds the SQLite database file name and schema version that GonalFSQLiteHelper opens with.
 */
package de.quararo.gonalf.model;

public class DatabaseConstants {
	public static final String DATABASE_NAME = "rebif.db";
	public static final int DATABASE_VERSION = 1;
}
