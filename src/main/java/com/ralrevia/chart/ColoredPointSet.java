/*
 * A Java 3D shape that shows one coloured point per entry; points and colors must be the same
 * length.
 */
package com.ralrevia.chart;

import javax.media.j3d.Appearance;
import javax.media.j3d.PointArray;
import javax.media.j3d.PointAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * 带颜色的点集
 */
public class ColoredPointSet extends Shape3D {
	public ColoredPointSet(Point3f[] points, Color3f[] colors) {
		PointArray array = new PointArray(points.length, PointArray.COORDINATES | PointArray.COLOR_3);
		array.setCoordinates(0, points);
		array.setColors(0, colors);
		Appearance appearance = new Appearance();
		// Points are drawn 6 pixels wide with antialiasing on.
		appearance.setPointAttributes(new PointAttributes(6f, true));
		setGeometry(array);
		setAppearance(appearance);
	}
}
