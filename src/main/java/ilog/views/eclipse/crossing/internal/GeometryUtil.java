package ilog.views.eclipse.crossing.internal;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;

public class GeometryUtil {

	/**
	 * Default tolerance, in coordinate units, for the PointInLine and PointInLines overloads
	 * taking no delta.
	 */
	private static float _deltaLine = 8;

	private final static float EPSILON_F = 1.0e-10f;

	/**
	 * Determines whether a point is inside an Ellipse given its bounding box.
	 * 
	 * @param point
	 *            The PrecisionPoint to test
	 * @param bounds
	 *            The bounding box (needed to construct the Ellipse)
	 * @return true if the point is in the bounds of the ellipse.
	 */
	public static boolean PointInEllipse(PrecisionPoint point,
			PrecisionRectangle bounds) {
		// Points outside the bounding box are rejected before the ellipse equation is evaluated.
		if (!bounds.contains(point))
			return false;
		PrecisionPoint center = new PrecisionPoint(bounds.getCenter());
		double x = point.preciseX - center.preciseX;
		double y = point.preciseY - center.preciseY;
		double a = bounds.preciseWidth / 2;
		double b = bounds.preciseHeight / 2;
		if ((x * x) / (a * a) + (y * y) / (b * b) <= 1)
			return true;
		return false;
	}

	/**
	 * Determines whether a point is inside a Circle given its center and its
	 * radius.
	 * 
	 * @param point
	 *            The PrecisionPoint to test
	 * @param center
	 *            The center of the circle
	 * @param radius
	 *            The radius of the Circle
	 * @return true if the point is in the bounds of the circle.
	 */
	public static boolean PointInCircle(PrecisionPoint point,
			PrecisionPoint center, float radius) {
		double x = point.preciseX - center.preciseX;
		double y = point.preciseY - center.preciseY;
		double r2 = radius * radius;

		// Equivalent to x*x + y*y <= r2; points exactly on the circle count as inside.
		if ((x * x) / r2 + (y * y) / r2 <= 1)
			return true;
		return false;
	}

	/**
	 * Determines whether a point is inside a set of segments.
	 * 
	 * @param point
	 *            The PrecisionPoint to test
	 * @param points
	 *            The set of PrecisionPoint of the segments.
	 * @param polygon
	 *            True if the last point of the table must be connected to the
	 *            first point.
	 * @return true if the point is on one of the segments formed by two
	 *         consecutive points in the transmitted set of points.
	 */
	public static boolean PointInLines(PrecisionPoint point,
			PrecisionPoint[] points, boolean polygon) {
		return PointInLines(point, points, _deltaLine, polygon);
	}

	/**
	 * Determines whether a point is inside a set of segments.
	 * 
	 * @param point
	 *            The PrecisionPoint to test
	 * @param points
	 *            The set of PrecisionPoint of the segments.
	 * @param delta
	 *            The distance between the point and the nearest segment.
	 * @param polygon
	 *            True if the last point of the table must be connected to the
	 *            first point.
	 * @return true if the point is on one of the segments formed by two
	 *         consecutive points in the transmitted set of points.
	 */
	public static boolean PointInLines(PrecisionPoint point,
			PrecisionPoint[] points, float delta, boolean polygon) {

		if (points.length == 0)
			return false;
		// A single point matches only the same object, not equal coordinates.
		if (points.length == 1) {
			if (point == points[0])
				return true;
			else
				return false;
		}
		if (points.length == 2)
			return PointInLine(point, points[0], points[1], delta);

		for (int i = 0; i < points.length - 1; i++) {
			if (PointInLine(point, points[i], points[i + 1], delta))
				return true;
		}
		// For a polygon, the closing edge from the last point back to the first is also tested.
		if (polygon) {
			if (PointInLine(point, points[0], points[points.length - 1], delta))
				return true;
		}
		return false;
	}
	
	/**
	 * Determines whether a point is inside a set of segments.
	 * 
	 * @param point
	 *            The PrecisionPoint to test
	 * @param points
	 *            The set of PrecisionPoint of the segments.
	 * @param delta
	 *            The distance between the point and the nearest segment.
	 * @return true if the point is on one of the segments formed by two
	 *         consecutive points in the transmitted set of points.
	 */
	public static boolean PointInLines(PrecisionPoint point,
			PrecisionPoint[] points, float delta) {
		return PointInLines(point, points, delta, false);
	}

	/**
	 * Determines whether a point is inside a set of segments.
	 * 
	 * @param point
	 *            The PrecisionPoint to test
	 * @param points
	 *            The set of PrecisionPoint of the segments.
	 * @return true if the point is on one of the segments formed by two
	 *         consecutive points in the transmitted set of points.
	 */
	public static boolean PointInLines(PrecisionPoint point,
			PrecisionPoint[] points) {
		return PointInLines(point, points, _deltaLine);
	}

	public static boolean PointInLine(PrecisionPoint point, PrecisionPoint a,
			PrecisionPoint b, float delta) {
		return PointInLine(point.preciseX, point.preciseY, a.preciseX,
				a.preciseY, b.preciseX, b.preciseY, delta, false);
	}

	public static boolean PointInLine(PrecisionPoint point, PrecisionPoint a,
			PrecisionPoint b) {
		return PointInLine(point.preciseX, point.preciseY, a.preciseX,
				a.preciseY, b.preciseX, b.preciseY, _deltaLine, false);
	}

	static boolean PointInLine(double x, double y, double x1, double y1,
			double x2, double y2, double delta, boolean limitedSegment) {

		// Exact endpoint hits return before any tolerance arithmetic.
		if ((x == x1 && y == y1) || x == x2 && y == y2)
			return true;

		// The bounding box is grown by delta on every side for a cheap rejection. For example,
		// segment (0,0)-(10,0) with delta 8 gives x from -8 to 18 and y from -8 to 8.
		double xMin = Math.min(x1, x2);
		double yMin = Math.min(y1, y2);
		double w = Math.max(x1, x2) - xMin + 2 * delta;
		double h = Math.max(y1, y2) - yMin + 2 * delta;
		xMin -= delta;
		yMin -= delta;

		if (x < xMin || x > xMin + w)
			return false;
		if (y < yMin || y > yMin + h)
			return false;

		double d = 0;
		// If the point projects before the first endpoint, the distance to that endpoint is used,
		// or the point is rejected when limitedSegment is set; the next branch does the same past
		// the second endpoint.
		if ((x - x1) * (x2 - x1) + (y - y1) * (y2 - y1) < 0) {
			if (limitedSegment)
				return false;
			d = (x - x1) * (x - x1) + (y - y1) * (y - y1);
		} else if ((x2 - x) * (x2 - x1) + (y2 - y) * (y2 - y1) < 0) {
			if (limitedSegment)
				return false;
			d = (x - x2) * (x - x2) + (y - y2) * (y - y2);
		} else {
			// Squared perpendicular distance is the squared cross product divided by the squared
			// length. For example, point (5,3) against (0,0)-(10,0) gives 30*30/100 = 9, which is
			// within delta 8 squared (64).
			d = (y - y1) * (x2 - x1) - (x - x1) * (y2 - y1);
			d = (d * d) / ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		}
		if (d <= delta * delta)
			return true;

		return false;
	}

	public static PrecisionPoint GetLineIntersection(PrecisionPoint a,
			PrecisionPoint b, PrecisionPoint c, PrecisionPoint d) {
		return GetLineIntersection(a.preciseX, a.preciseY, b.preciseX,
				b.preciseY, c.preciseX, c.preciseY, d.preciseX, d.preciseY);
	}

	/**
	 * Computes the intersection of the line through (x1, y1) and (x2, y2)
	 * with the line through (x3, y3) and (x4, y4). Both coordinates of the
	 * result are Double.MIN_VALUE when the lines are parallel.
	 */
	public static PrecisionPoint GetLineIntersection(double x1, double y1,
			double x2, double y2, double x3, double y3, double x4, double y4) {
		double xS, yS;

		double udALocal = (x2 - x1) * (y4 - y3);
		double udBLocal = (x4 - x3) * (y2 - y1);

		// Both coordinates stay Double.MIN_VALUE for parallel lines; callers test preciseX against
		// it.
		PrecisionPoint ret = new PrecisionPoint(Double.MIN_VALUE,
				Double.MIN_VALUE);
		// si udALocal == udBLocal alors les deux droites sont parallèles
		if (udALocal == udBLocal) {
			// pas d'intersect
			return ret;
		}
		// A vertical line fixes x exactly, bypassing the rounding of the general formula; y is
		// treated the same way below.
		if (x1 == x2) {
			xS = x1;
		} else if (x3 == x4) {
			xS = x3;
		} else {
			xS = ((x1 * udBLocal - x3 * udALocal + (y3 - y1) * (x2 - x1) * (x4 - x3)) / (udBLocal - udALocal));
		}

		if (y1 == y2) {
			// yS is narrowed to float precision in every branch, while xS keeps full double
			// precision.
			yS = (float) y1;
		} else if (y3 == y4) {
			yS = (float) y3;
		} else {
			yS = (float) ((y1 * udALocal - y3 * udBLocal
					+ (x3 - x1) * (y2 - y1) * (y4 - y3)) / (udALocal - udBLocal));
		}
		ret.preciseX = xS;
		ret.preciseY = yS;
		ret.updateInts();
		return ret;
	}

	public static PrecisionPoint GetPointOnArc(PrecisionRectangle bounds,
			float angle) {
		double a = bounds.preciseWidth / 2;
		double b = bounds.preciseHeight / 2;
		// atan only spans -90 to 90 degrees, so t is shifted by pi for 90 to 270 and by 2*pi for
		// 270 to 360. For example, 180 degrees gives t = pi, the midpoint of the left edge. Angles
		// outside 0 to 360 get no shift.
		double t = Math.atan(Math.tan(angle / 180f * Math.PI)
				* bounds.preciseWidth / bounds.preciseHeight);
		if (angle >= 0f && angle <= 90f) {
			t = t + 0;
		} else if (angle > 90f && angle <= 270f) {
			t = t + Math.PI;
		} else if (angle > 270f && angle <= 360f) {
			t = t + 2 * Math.PI;
		}
		double xA = a * Math.cos(t);
		double yA = b * Math.sin(t);
		return new PrecisionPoint(bounds.preciseX + a + xA, bounds.preciseY + b
				+ yA);
	}

	public static PrecisionPoint GetPointOnSegment(PrecisionPoint start,
			PrecisionPoint end, float f) {
		// For f of exactly 0 or 1, the given endpoint object itself is returned. For example, f =
		// 0.25 from (0,0) to (8,4) yields (2,1).
		if (f == 0f)
			return start;
		else if (f == 1f)
			return end;
		double dx = end.preciseX - start.preciseX;
		double dy = end.preciseY - start.preciseY;
		double len = (float) Math.sqrt(dx * dx + dy * dy);
		if (len == 0)
			return start;
		return new PrecisionPoint((start.preciseX + dx * f), (start.preciseY + dy
				* f));
	}

	public static boolean RectContainsPoints(PrecisionRectangle r,
			PrecisionPoint[] p) {

		// An empty rectangle or an empty array never counts as containing the points.
		if (r.isEmpty() || p.length == 0)
			return false;
		for (int i = 0; i < p.length; i++) {
			if (!r.contains(p[i]))
				return false;
		}
		return true;
	}

	public static boolean PolygonContains(PrecisionPoint[] polygon,
			PrecisionPoint p) {

		int i, j;
		boolean c = false;
		int nvert = polygon.length;
		double testx = p.preciseX;
		double testy = p.preciseY;

		// Even-odd ray casting: each edge crossing the horizontal line through the test point
		// toggles c. j trails i, so the closing edge is included. The half-open y test counts a
		// shared vertex once and skips horizontal edges.
		for (i = 0, j = nvert - 1; i < nvert; j = i++) {
			double vertx_i = polygon[i].preciseX;
			double verty_i = polygon[i].preciseY;
			double vertx_j = polygon[j].preciseX;
			double verty_j = polygon[j].preciseY;

			if (((verty_i <= testy) && (testy < verty_j))
					&& ((verty_j - verty_i) * (testx - vertx_i) < (vertx_j - vertx_i)
							* (testy - verty_i)))
				c = !c;

			else if (((verty_j <= testy) && (testy < verty_i))
					&& ((verty_j - verty_i) * (testx - vertx_i) > (vertx_j - vertx_i)
							* (testy - verty_i)))
				c = !c;
		}
		if (c == true)
			return true;
		return false;
	}
	
	/**
	 * Same test on parallel coordinate arrays; only the first nvert entries are read.
	 */
	public static boolean PolygonContains(double[] vertx, double[] verty,
			int nvert, double x, double y) {

		int i, j;
		boolean c = false;
		double testx = x;
		double testy = y;

		for (i = 0, j = nvert - 1; i < nvert; j = i++) {
			double vertx_i = vertx[i];
			double verty_i = verty[i];
			double vertx_j = vertx[j];
			double verty_j = verty[j];

			if (((verty_i <= testy) && (testy < verty_j))
					&& ((verty_j - verty_i) * (testx - vertx_i) < (vertx_j - vertx_i)
							* (testy - verty_i)))
				c = !c;

			else if (((verty_j <= testy) && (testy < verty_i))
					&& ((verty_j - verty_i) * (testx - vertx_i) > (vertx_j - vertx_i)
							* (testy - verty_i)))
				c = !c;
		}
		if (c == true)
			return true;
		return false;
	}
	
	public static boolean SegmentIntersects(PrecisionPoint a, PrecisionPoint b,
			PrecisionPoint c, PrecisionPoint d) {

		// Requires the endpoints of each segment on opposite sides of the other segment's line; an
		// endpoint lying on the other line gives false, and so do segments on one line, where
		// every turn is 0.
		if (Turn(a, b, c) != -Turn(a, b, d)
				|| Turn(c, d, a) != -Turn(c, d, b) || Turn(a, b, c) == 0)
			return false;
		return true;
	}

	public static boolean PolygonIntersects(PrecisionPoint[] p1,
			PrecisionPoint[] p2) {

		// Both arrays are treated as closed polygons through the modulo wrap.
		int n = p1.length;
		for (int i = 0; i < n; i++) {
			PrecisionPoint a = p1[i];
			PrecisionPoint b = p1[(i + 1) % n];
			int n2 = p2.length;
			for (int j = 0; j < n2; j++) {
				if (SegmentIntersects(a, b, p2[j], p2[(j + 1) % n2]))
					return true;
			}
		}
		return false;
	}

	/**
	 * Determine whether the value is 0 at a epsilon value close.
	 * 
	 * @param x
	 *            a value to compare with 0
	 */
	static boolean IsNear0(float x) {
		if (x <= EPSILON_F && x >= -EPSILON_F) {
			return true;
		} else {
			return false;
		}
	}

	static boolean IsNear0(float x, float epsilon) {
		if (x <= epsilon && x >= -epsilon) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Replace a float number that is near an integer by that integer.
	 * 
	 * @param x
	 *            The float number
	 * @return x without epsilon inaccuracies
	 */
	static float RemoveEpsilon(float x, float epsilon) {
		// For example, x = 2.9999 with epsilon 0.001 returns 3.
		float rX = Math.round(x);
		if (IsNear0(x - rX, epsilon)) {
			return rX;
		}
		return x;
	}

	private static int Turn(PrecisionPoint a, PrecisionPoint b, PrecisionPoint c) {
		double num = a.preciseX * (b.preciseY - c.preciseY) + b.preciseX
				* (c.preciseY - a.preciseY) + c.preciseX
				* (a.preciseY - b.preciseY);
		if (num > 0)
			return (+1);
		else if (num < 0)
			return (-1);
		else
			return (0);

	}

	/**
	 * Rounds half away from zero.
	 */
	public static float Round(float x) {
		// The int cast truncates toward zero, so -2.5 gives -3 and 2.5 gives 3.
		if (x < 0) {
			return (int) (x - 0.5);
		}
		return (int) (x + 0.5);
	}

	public static float DegreesToRadians(float a) {
		return (float) (a * Math.PI / 180f);
	}

	public static float RadiansToDegrees(float r) {
		return (float) (180f * r / Math.PI);
	}

	/**
	 * Angle in degrees from vector AB to vector CD, normalised to [0, 360); if both vectors have
	 * zero length, the result is 0.
	 */
	public static float GetAngleBetweenVectors(PrecisionPoint A,
			PrecisionPoint B, PrecisionPoint C, PrecisionPoint D) {
		double dp = (B.preciseX - A.preciseX) * (D.preciseX - C.preciseX)
				+ (B.preciseY - A.preciseY) * (D.preciseY - C.preciseY);
		double u = (B.preciseX - A.preciseX) * (B.preciseX - A.preciseX)
				+ (B.preciseY - A.preciseY) * (B.preciseY - A.preciseY);
		double v = (D.preciseX - C.preciseX) * (D.preciseX - C.preciseX)
				+ (D.preciseY - C.preciseY) * (D.preciseY - C.preciseY);
		double angle = 0;
		if (u == 0 && v == 0)
			angle = 0;
		else if (u == 0f) {
			angle = AdjustAngle(GetAngleFromVector(C, D));
		} else if (v == 0) {
			angle = AdjustAngle(-GetAngleFromVector(A, B));
		} else {
			double tmp = dp / Math.sqrt((u * v));
			// Clamping keeps acos defined when rounding pushes the cosine slightly past 1 or -1.
			tmp = Math.max(-1f, Math.min(1f, tmp));
			angle = Math.acos(tmp);
			// negative when the cross product of the vectors is negative
			if (((B.preciseX - A.preciseX) * (D.preciseY - C.preciseY) - (D.preciseX - C.preciseX)
					* (B.preciseY - A.preciseY))
					< 0) {
				angle = -angle;
			}
			angle = (float) (angle / Math.PI * 180);
			angle = AdjustAngle((float) angle);
		}
		return (float) (angle);
	}

	/**
	 * When one argument is zero, the other is returned unchanged, sign included; otherwise the
	 * result is the Euclidean length.
	 */
	static float GetScale(float m, float n) {
		if (m == 0) {
			return n;
		}
		if (n == 0) {
			return m;
		}
		return (float) Math.sqrt(m * m + n * n);
	}

	public static float GetAngleFromVector(PrecisionPoint A, PrecisionPoint B) {
		return (float) (180 * Math.atan2(B.preciseY - A.preciseY,
				B.preciseX - A.preciseX) / Math.PI);

	}

	/**
	 * Keeps the sign: results lie in [-360, 360), unlike AdjustAngle, whose results lie in [0,
	 * 360).
	 */
	public static float AdjustOrientedAngle(float angle) {
		double a = angle;
		if (a < 0)
			while (a < -360)
				a += 360;
		else
			while (a >= 360)
				a -= 360;

		return (float) a;
	}

	public static float AdjustAngle(float angle) {
		double a = angle;
		if (a < 0)
			while (a < 0)
				a += 360;
		else
			while (a >= 360)
				a -= 360;
		return (float) a;
	}

	/**
	 * Bounding box of the points; an empty array yields a default PrecisionRectangle.
	 */
	public static PrecisionRectangle GetRectangleFromPoints(PrecisionPoint[] p) {

		boolean uninitialized = true;
		double minX = 0;
		double maxX = 0;
		double minY = 0;
		double maxY = 0;

		for (int i = 0; i < p.length; i++) {
			PrecisionPoint pt = p[i];
			if (uninitialized) {
				uninitialized = false;
				maxX = minX = pt.preciseX;
				maxY = minY = pt.preciseY;
				continue;
			}

			// else-if is sufficient because minX never exceeds maxX once initialised; the same
			// holds for y.
			if (pt.preciseX < minX)
				minX = pt.preciseX;
			else if (pt.preciseX > maxX)
				maxX = pt.preciseX;

			if (pt.preciseY < minY)
				minY = pt.preciseY;
			else if (pt.preciseY > maxY)
				maxY = pt.preciseY;
		}
		PrecisionRectangle ret = new PrecisionRectangle();
		if (uninitialized)
			return ret; // empty rect.

		ret.preciseX = minX;
		ret.preciseY = minY;
		ret.preciseWidth = maxX - minX;
		ret.preciseHeight = maxY - minY;
		ret.updateInts();
		return ret;
	}

	public static PrecisionPoint GetCenter(PrecisionPoint p1, PrecisionPoint p2) {
		return new PrecisionPoint((p2.preciseX - p1.preciseX) / 2 + p1.preciseX,
				(p2.preciseY - p1.preciseY) / 2 + p1.preciseY);

	}

}
