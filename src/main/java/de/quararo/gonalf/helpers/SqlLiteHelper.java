package de.quararo.gonalf.helpers;

//Helper class for counteracting SqLite's lack of Boolean storage
public class SqlLiteHelper {
	//Converts an int (SqLite compatible) to a boolean
	public static boolean intToBoolean(int i) {
		// Only 1 reads as true. Values such as 2 or -1 read as false.
		return (i==1);
	}
	
	//Converts a boolean to an int (SqLite compatible)
	public static int booleanToInt(boolean b) {
		return b ? 1 : 0;
	}
}
