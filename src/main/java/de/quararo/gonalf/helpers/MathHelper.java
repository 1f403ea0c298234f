package de.quararo.gonalf.helpers;

import android.graphics.PointF;
import android.graphics.RectF;

// Class to easily perform some common mathematical operations needed frequently when dealing with graphical functions
public class MathHelper
{
	// Rounds float to the nearest 32-bit integer
	public static int floatRoundToInt(float f)
	{
		// Halves round up: 2.5 gives 3 and -2.5 gives -2.
		return Math.round(f);
	}
	
	// Floors float to 32-bit integer
	public static int floatFloorToInt(float f)
	{
		// Unlike a plain cast, -1.5 gives -2 here, not -1.
		return (int)Math.floor(f);
	}
	
	// Calculates the angle between two points
	public static double calcAngleBetweenPoints(float pos1X, float pos1Y, float pos2X, float pos2Y)
	{
		// This is the direction from point 2 to point 1, in radians within [-π, π]. For example,
		// (0,1) from (0,0) gives π/2.
		float deltaX = pos1X - pos2X;
		float deltaY = pos1Y - pos2Y;
		double radians = Math.atan2(deltaY, deltaX);
		
		return radians;
	}
	
	public static double calcAngleBetweenPointsDegrees(float pos1X, float pos1Y, float pos2X, float pos2Y)
	{
		return Math.toDegrees(calcAngleBetweenPoints(pos1X, pos1Y, pos2X, pos2Y));
	}
	
	// Calculates the distance between two points 
	public static float calcDistanceBetweenPoints(float pos1X, float pos1Y, float pos2X, float pos2Y)
	{
		// For example, (0,0) to (3,4) gives 5.
		return (float)Math.sqrt(Math.pow(pos2X - pos1X, 2) + Math.pow(pos2Y - pos1Y, 2));
	}
		
	// Returns the scalar values of a vector
	public static PointF vectorToScalar(double angle, double velocity)
	{
		// Split out the x/y velocity
		double angleInRadians = angle * Math.PI / 180;
		double scalarX = velocity * Math.cos(angleInRadians);
		double scalarY = velocity * Math.sin(angleInRadians);

		PointF vectorPoint = new PointF();
		vectorPoint.x = (float)scalarX;
		vectorPoint.y = (float)scalarY;

		return vectorPoint;
	}
	
	/**
	 * With 3 columns, index 7 is column 1 and row 2. A totalColumns of zero throws
	 * ArithmeticException.
	 */
	public static int columnFromIndex(int index, int totalColumns)
	{
		return index % totalColumns;
	}
	
	public static int rowFromIndex(int index, int totalColumns)
	{
		return (int)Math.floor(index / totalColumns);
	}
	
	/**
	 * These are shared across calls. isPointInRotatedRectangle overwrites rotatedRect every time
	 * it runs.
	 */
	public static final PointF zeroRotatePoint = new PointF(0f,0f);
	public static final RectF rotatedRect = new RectF();
	
	public static double degToRad(float degrees)
	{
		// The result is negated, so 90 gives -π/2.
		return -degrees * Math.PI / 180;
	}
	
	/**
	 * getRotatedRectanglePoints needs at least four non-null entries.
	 */
	public static void initialiseCornerPoints(PointF[] pCornerPoints)
	{
		 for (int i = 0; i < pCornerPoints.length; i++)
			 pCornerPoints[i] = new PointF();
	}
	
	/**
	 * Corners are ordered top-left, top-right, bottom-right, bottom-left. Every entry in the array
	 * gets rotated, not just the first four.
	 */
	public static void getRotatedRectanglePoints(PointF[] pCornerPoints, RectF rectToRotate, float transformPointX, float transformPointY, float degreesTransform)
	{
		// Set up the corners of the rectangle
		pCornerPoints[0].x = rectToRotate.left; pCornerPoints[0].y = rectToRotate.top;
		pCornerPoints[1].x = rectToRotate.right; pCornerPoints[1].y = rectToRotate.top;  
		pCornerPoints[2].x = rectToRotate.right; pCornerPoints[2].y = rectToRotate.bottom;  
		pCornerPoints[3].x = rectToRotate.left; pCornerPoints[3].y = rectToRotate.bottom; 

		double radians = -degreesTransform * Math.PI / 180;

		// Loop through the set of corner points, rotating them
		float cx = 0;
		for (int i = 0; i < pCornerPoints.length; i++)
		{
			// Rotate points
			cx = pCornerPoints[i].x;
			pCornerPoints[i].x = (float)(transformPointX + (pCornerPoints[i].x - transformPointX) * Math.cos(radians) + (pCornerPoints[i].y - transformPointY) * Math.sin(radians));
			pCornerPoints[i].y = (float)(transformPointY - (cx - transformPointX) * Math.sin(radians) + (pCornerPoints[i].y - transformPointY) * Math.cos(radians));
		}
	}
	
	public static void getBoundingBox(RectF objBoundingBox, PointF[] pCornerPoints)
	{
		// The extremes start reversed so the first point sets all four. An empty array leaves left
		// at MAX_VALUE and right at -MAX_VALUE.
		float smallestX = Float.MAX_VALUE;
		float largestX = -Float.MAX_VALUE;
		float smallestY = Float.MAX_VALUE;
		float largestY = -Float.MAX_VALUE;

		// Loop through all the corner points in the set
		for (PointF rectPoint : pCornerPoints) 
		{
			if (rectPoint.x < smallestX) smallestX = rectPoint.x;
			if (rectPoint.x > largestX) largestX = rectPoint.x;
			if (rectPoint.y < smallestY) smallestY = rectPoint.y;
			if (rectPoint.y > largestY) largestY = rectPoint.y;
		}

		// Set up the bounding box around the rotated rectangle
		objBoundingBox.left = smallestX;
		objBoundingBox.right = largestX;
		objBoundingBox.top = smallestY;
		objBoundingBox.bottom = largestY;
	}
	
	/**
	 * The point is changed in place.
	 */
	public static void rotatePointAroundPointByAngle(PointF pointToRotate, PointF pRotatePoint, double radRotateBy)
	{
		// Rotate the point
		float cx = pointToRotate.x;
		pointToRotate.x = (float)(pRotatePoint.x + (pointToRotate.x - pRotatePoint.x) * Math.cos(radRotateBy) + (pointToRotate.y - pRotatePoint.y) * Math.sin(radRotateBy));
		pointToRotate.y = (float)(pRotatePoint.y - (cx - pRotatePoint.x) * Math.sin(radRotateBy) + (pointToRotate.y - pRotatePoint.y) * Math.cos(radRotateBy));
	}
	
	public static void polarToCartesian(PointF deltaPoint, double angle, double magnitude)
	{
		deltaPoint.x = (float)(Math.cos(angle * Math.PI / 180) * magnitude);
		deltaPoint.y = (float)(Math.sin(angle * Math.PI / 180) * magnitude);
	}
	
	/**
	 * The corner points and the test point are changed in place, and both are rotated about the
	 * origin.
	 */
	public static boolean isPointInRotatedRectangle(PointF pTestPoint, PointF[] pCornerPoints, float rectRotationDegrees)
	{
		// Convert the rotation degrees to radians
		double radRotateBy = Math.toRadians(rectRotationDegrees);

		// Rotate the four corner points of the rectangle
		for (PointF rectPoint : pCornerPoints)
			rotatePointAroundPointByAngle(rectPoint, zeroRotatePoint, radRotateBy);

		// Rotate our test point
		rotatePointAroundPointByAngle(pTestPoint, zeroRotatePoint, radRotateBy);

		// Get the rectangular boundary around the rotated corner points of the rectangle
		getBoundingBox(rotatedRect, pCornerPoints);

		// Return if our rotated points fits inside the rotated rectangle
		return rotatedRect.contains(pTestPoint.x, pTestPoint.y);
	}
}
