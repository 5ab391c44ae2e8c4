/*
 * A Java 3D shape that draws per-vertex coloured line segments. It can be built from flat float
 * arrays or from point and colour objects, and both forms share one appearance.
 */
package com.ralrevia.chart;

import javax.media.j3d.Appearance;
import javax.media.j3d.LineArray;
import javax.media.j3d.LineAttributes;
import javax.media.j3d.Shape3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3f;

/**
 * 带颜色的线段集，每两个顶点一条线段
 */
public class ColoredLineSet extends Shape3D {
	public ColoredLineSet(float[] coordinates, float[] colors, float width) {
		// There are three floats per vertex, so 12 coordinates give 4 vertices and 2 segments. The
		// colors array needs three floats per vertex as well.
		LineArray array = new LineArray(coordinates.length / 3, LineArray.COORDINATES | LineArray.COLOR_3);
		array.setCoordinates(0, coordinates);
		array.setColors(0, colors);
		init(array, width);
	}

	public ColoredLineSet(Point3f[] points, Color3f[] colors, float width) {
		LineArray array = new LineArray(points.length, LineArray.COORDINATES | LineArray.COLOR_3);
		array.setCoordinates(0, points);
		array.setColors(0, colors);
		init(array, width);
	}

	private void init(LineArray array, float width) {
		Appearance appearance = new Appearance();
		// Lines are solid, use the given width, and have antialiasing switched on.
		appearance.setLineAttributes(new LineAttributes(width, LineAttributes.PATTERN_SOLID, true));
		setGeometry(array);
		setAppearance(appearance);
	}
}
