package ilog.views.eclipse.crossing.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.junit.Test;

public class GeometryUtilTest {

	private static PrecisionPoint pt(double x, double y) {
		return new PrecisionPoint(x, y);
	}

	@Test
	public void lineIntersection() {
		PrecisionPoint crossing = GeometryUtil.GetLineIntersection(pt(0, 0), pt(10, 10), pt(0, 10), pt(10, 0));
		assertEquals(5, crossing.preciseX, 1e-9);
		assertEquals(5, crossing.preciseY, 1e-6);
		PrecisionPoint parallel = GeometryUtil.GetLineIntersection(pt(0, 0), pt(10, 5), pt(0, 3), pt(10, 8));
		assertEquals(Double.MIN_VALUE, parallel.preciseX, 0);
		assertEquals(Double.MIN_VALUE, parallel.preciseY, 0);
		// A vertical line gives its own x, exactly (the general formula gives 3.2999999999999994),
		// whichever of the two lines it is.
		assertEquals(3.3, GeometryUtil.GetLineIntersection(pt(3.3, 0), pt(3.3, 10), pt(0.1, 1), pt(0.7, 7)).preciseX, 0);
		PrecisionPoint onVertical = GeometryUtil.GetLineIntersection(pt(0.1, 1), pt(0.7, 7), pt(3.3, 0), pt(3.3, 10));
		assertEquals(3.3, onVertical.preciseX, 0);
		assertEquals(33, onVertical.preciseY, 1e-4);
	}

	@Test
	public void aPointIsOnALineWithinTheTolerance() {
		assertTrue(GeometryUtil.PointInLine(pt(5, 3), pt(0, 0), pt(10, 0), 3));
		assertFalse(GeometryUtil.PointInLine(pt(5, 3), pt(0, 0), pt(10, 0), 2.9f));
		// Past an end the distance to that end counts.
		assertTrue(GeometryUtil.PointInLine(pt(12, 2), pt(0, 0), pt(10, 0), 3));
		assertFalse(GeometryUtil.PointInLine(pt(12, 3), pt(0, 0), pt(10, 0), 3));
		// The default tolerance is 8; a polyline also tests its closing edge only as a polygon.
		assertTrue(GeometryUtil.PointInLine(pt(5, 8), pt(0, 0), pt(10, 0)));
		PrecisionPoint[] corner = { pt(0, 0), pt(100, 0), pt(100, 100) };
		assertFalse(GeometryUtil.PointInLines(pt(40, 50), corner, 5, false));
		assertTrue(GeometryUtil.PointInLines(pt(40, 50), corner, 8, true));
	}

	@Test
	public void polygonContainment() {
		// An L shape: its notch at the top right is outside.
		PrecisionPoint[] l = { pt(0, 0), pt(10, 0), pt(10, 20), pt(20, 20), pt(20, 30), pt(0, 30) };
		assertTrue(GeometryUtil.PolygonContains(l, pt(5, 5)));
		assertTrue(GeometryUtil.PolygonContains(l, pt(15, 25)));
		assertFalse(GeometryUtil.PolygonContains(l, pt(15, 5)));
		assertFalse(GeometryUtil.PolygonContains(l, pt(-1, 5)));
	}

	@Test
	public void segmentsIntersectOnlyWhereTheyCross() {
		assertTrue(GeometryUtil.SegmentIntersects(pt(0, 0), pt(10, 10), pt(0, 10), pt(10, 0)));
		assertFalse(GeometryUtil.SegmentIntersects(pt(0, 0), pt(10, 0), pt(5, 0), pt(5, 10)));
		// Two segments on one line, far apart: the top edges of two squares in one row.
		assertFalse(GeometryUtil.SegmentIntersects(pt(0, 0), pt(10, 0), pt(20, 0), pt(30, 0)));
		PrecisionPoint[] left = { pt(0, 0), pt(10, 0), pt(10, 10), pt(0, 10) };
		PrecisionPoint[] right = { pt(20, 0), pt(30, 0), pt(30, 10), pt(20, 10) };
		PrecisionPoint[] across = { pt(5, 5), pt(25, 5), pt(25, 8), pt(5, 8) };
		assertFalse(GeometryUtil.PolygonIntersects(left, right));
		assertTrue(GeometryUtil.PolygonIntersects(left, across));
	}

	@Test
	public void theAngleBetweenVectorsHasASign() {
		assertEquals(90, GeometryUtil.GetAngleBetweenVectors(pt(0, 0), pt(1, 0), pt(0, 0), pt(0, 1)), 1e-4);
		assertEquals(270, GeometryUtil.GetAngleBetweenVectors(pt(0, 0), pt(0, 1), pt(0, 0), pt(1, 0)), 1e-4);
		assertEquals(135, GeometryUtil.GetAngleBetweenVectors(pt(0, 0), pt(1, 0), pt(5, 5), pt(4, 6)), 1e-4);
		// With a zero first vector, the angle is the second one's direction.
		assertEquals(180, GeometryUtil.GetAngleBetweenVectors(pt(2, 2), pt(2, 2), pt(0, 0), pt(-1, 0)), 1e-4);
	}
}
