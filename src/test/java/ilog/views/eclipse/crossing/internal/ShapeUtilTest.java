package ilog.views.eclipse.crossing.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Path;
import org.eclipse.swt.graphics.PathData;
import org.eclipse.swt.widgets.Display;
import org.junit.After;
import org.junit.Test;

public class ShapeUtilTest {

	private Path path = new Path(Display.getDefault());

	@After
	public void dispose() {
		path.dispose();
	}

	/** The path as one letter a segment (M, L, C, Z), each followed by the point where it ends. */
	public static String describe(Path path) {
		StringBuilder out = new StringBuilder();
		PathData data = path.getPathData();
		int p = 0;
		for (byte type : data.types) {
			int n = type == 1 || type == 2 ? 2 : type == 3 ? 4 : type == 4 ? 6 : 0;
			out.append(" MLQCZ".charAt(type));
			if (n > 0)
				out.append(Math.round(data.points[p + n - 2])).append(',').append(Math.round(data.points[p + n - 1]));
			out.append(' ');
			p += n;
		}
		return out.toString().trim();
	}

	private static PrecisionPoint[] points(double... xy) {
		PrecisionPoint[] points = new PrecisionPoint[xy.length / 2];
		for (int i = 0; i < points.length; i++)
			points[i] = new PrecisionPoint(xy[2 * i], xy[2 * i + 1]);
		return points;
	}

	private String shape(Runnable add) {
		path.dispose();
		path = new Path(Display.getDefault());
		add.run();
		return describe(path);
	}

	private static PrecisionRectangle rect(int x, int y, int width, int height) {
		return new PrecisionRectangle(new Rectangle(x, y, width, height));
	}

	@Test
	public void aCurvePassesThroughEveryPoint() {
		final PrecisionPoint[] points = points(0, 0, 60, 30, 120, 0);
		assertEquals("M0,0 C60,30 C120,0", shape(() -> ShapeUtil.AddCurveShape(path, points, 0.5f, false)));
		// The first span's control points: the start plus tension / 3 of (60, 30) minus the start
		// itself, and (60, 30) less tension / 3 of (120, 0) minus the start.
		float[] p = path.getPathData().points;
		assertArrayEquals(new float[] { 10, 5, 40, 30, 60, 30 }, Arrays.copyOfRange(p, 2, 8), 0.01f);
		assertEquals("M0,0 C60,30 C120,0 C0,0 Z M0,0", shape(() -> ShapeUtil.AddCurveShape(path, points, 0.5f, true)));
		// The closing span's control points wrap around: (120, 0) plus tension / 3 of (0, 0)
		// minus (60, 30), and (0, 0) less tension / 3 of (60, 30) minus (120, 0).
		p = path.getPathData().points;
		assertArrayEquals(new float[] { 110, -5, 10, -5, 0, 0 }, Arrays.copyOfRange(p, 14, 20), 0.01f);
		assertEquals("M0,0 L60,30 L120,0 Z M0,0", shape(() -> ShapeUtil.AddCurveShape(path, points, 0, true)));
	}

	@Test
	public void zeroSizesPickAFlatShape() {
		final PrecisionRectangle flat = rect(10, 10, 0, 40);
		final CornerRadius radii = new CornerRadius();
		radii.topLeft = 5;
		assertEquals("M10,10 L10,50 Z M10,10", shape(() -> ShapeUtil.AddEllipseShape(path, flat)));
		assertEquals("M10,10 L10,50 Z M10,10", shape(() -> ShapeUtil.AddRectShape(path, flat, 5, 5)));
		assertEquals("M10,10 L10,50 Z M10,10", shape(() -> ShapeUtil.AddRectShape(path, flat, radii)));
		assertEquals("M10,10 Z M10,10", shape(() -> ShapeUtil.AddCircleShape(path, 10, 10, 0)));
	}

	@Test
	public void cornerRadiiAreClampedToHalfTheSide() {
		assertEquals("M5,0 C10,2 C5,4 C0,2 C5,0 Z M5,0", shape(() -> ShapeUtil.AddRectShape(path, rect(0, 0, 10, 4), 8, 5)));
		final CornerRadius radii = new CornerRadius();
		radii.topLeft = radii.topRight = radii.bottomLeft = radii.bottomRight = 30;
		assertEquals("M80,0 C94,6 C100,20 C94,34 C80,40 L20,40 C6,34 C0,20 C6,6 C20,0 Z M80,0",
				shape(() -> ShapeUtil.AddRectShape(path, rect(0, 0, 100, 40), radii)));
		// Square corners are joined by lines into the one outline.
		radii.bottomRight = 0;
		assertEquals("M80,0 C94,6 C100,20 L100,40 L20,40 C6,34 C0,20 C6,6 C20,0 Z M80,0",
				shape(() -> ShapeUtil.AddRectShape(path, rect(0, 0, 100, 40), radii)));
		radii.topLeft = radii.topRight = 0;
		assertEquals("M0,0 L100,0 L100,40 L20,40 C6,34 C0,20 Z M0,0",
				shape(() -> ShapeUtil.AddRectShape(path, rect(0, 0, 100, 40), radii)));
	}

	@Test
	public void aBezierCurveKeepsOnePointAndThreeForEachSegment() {
		assertEquals("M0,0 C3,3 C6,6", shape(() -> ShapeUtil.AddBezierCurveShape(path,
				Arrays.asList(points(0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5, 6, 6, 7, 7)))));
		assertEquals("", shape(() -> ShapeUtil.AddBezierCurveShape(path, Arrays.asList(points(0, 0, 1, 1, 2, 2)))));
	}
}
