/*
 * Integer codes that name the app's info sections. The values 1 to 9 are each used once, so
 * callers can switch on them.
 */
package de.quararo.gonalf.model.info;

public class InfoConstants{
	
	public final static int ALL_INFO = 8;
	
	public final static int REGISTRATION = 9;
	
	public final static int CALENDAR = 1;
	
	public final static int CLINIC = 2;
	
	public final static int DIARY = 3;
	
	public final static int PASSWORD = 4;
	
	public final static int PERSONALISE = 5;
	
	public final static int SIDE_EFFECT = 6;
	
	public final static int SUPPORT = 7;
}
