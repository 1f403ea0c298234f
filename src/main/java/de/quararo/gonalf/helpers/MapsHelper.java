package de.quararo.gonalf.helpers;

import com.google.android.maps.GeoPoint;

//Helper class with functions to help work with GPS coordinates etc
public class MapsHelper {
	// takes latitude and longitude in decimal degrees
	public static GeoPoint getGeoPointFromDoubles(double latitude, double longitude) {
		// The cast truncates toward zero. For example, 48.1371234567 becomes 48137123
		// microdegrees.
		GeoPoint rv = new GeoPoint((int)(1e6 * latitude), (int)(1e6 * longitude));
		return rv;
	}
	
	public static double microDegreesToDegrees(int microDegrees) {
		return ((double)microDegrees) / 1e6;
	}
}
