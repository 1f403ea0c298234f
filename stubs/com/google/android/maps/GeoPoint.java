// A stand-in for GeoPoint of the Google APIs Maps add-on (maps.jar), which no registry serves;
// it only stores the coordinates given to its constructor.
package com.google.android.maps;

/**
 * No getLatitudeE6 or getLongitudeE6 getters, unlike the Maps GeoPoint.
 */
public class GeoPoint {

	private final int mLatitudeE6;
	private final int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}
}
