/*
 * Models one piece of a crossable polyline, bounded by left and right CrossingPoint events, for a
 * sweep that runs along x. Intersect tests this segment against another and returns a crossing
 * event numbered from the manager's idCount counter. compareTo ranks segments by their height at
 * the manager's current sweepX and writes a cached height into both operands. The left and right
 * endpoints must be set before either method runs, and so must top and bottom before any
 * comparison.
 */
package ilog.views.eclipse.crossing.internal;

import ilog.views.eclipse.crossing.CrossingManager;
import ilog.views.eclipse.crossing.ICrossable;
import ilog.views.eclipse.crossing.LinkCrossingsOrientation;

import org.eclipse.draw2d.geometry.PrecisionPoint;

public class CrossingSegment implements Comparable<CrossingSegment> {
	private CrossingManager manager;
	public ICrossable owner;
	public int polylineIndex;
	public int id;
	public CrossingPoint left;
	public CrossingPoint right;
	/**
	 * x and y cache the height found at the last sweep position; x starts at Double.MIN_VALUE so
	 * the first comparison at another position computes y.
	 */
	public double x = Double.MIN_VALUE;
	public double y;
	public double top;
	public double bottom;
	public int index;

	public CrossingSegment(CrossingManager manager, int id, ICrossable owner,
			int polylineIndex) {
		super();
		this.manager = manager;
		this.id = id;
		this.owner = owner;
		this.polylineIndex = polylineIndex;
	}

	public ICrossable getOwner() {
		return owner;
	}

	public int getPolylineIndex() {
		return polylineIndex;
	}

	public CrossingPoint getLeft() {
		return this.left;
	}

	public CrossingPoint getRight() {
		return this.right;
	}

	/**
	 * Returns null unless the two segments truly cross. The infinite-line intersection from
	 * GeometryUtil is kept only when it lies inside both segments' bounding boxes, bounds
	 * included.
	 */
	public CrossingPoint Intersect(CrossingSegment s) {
		PrecisionPoint p1 = this.left.point;
		PrecisionPoint p2 = this.right.point;
		PrecisionPoint p3 = s.left.point;
		PrecisionPoint p4 = s.right.point;

		// The check compares references, so segments sharing an endpoint object are skipped, while
		// distinct points with equal coordinates are still tested.
		if (p1 == p3 || p1 == p4 || p2 == p3 || p2 == p4)
			return null;

		PrecisionPoint intersection = GeometryUtil.GetLineIntersection(p1, p2, p3, p4);

		// GetLineIntersection marks parallel lines with Double.MIN_VALUE
		if (intersection.preciseX == Double.MIN_VALUE)
			return null;

		// Example: (0,0)-(4,4) against (0,4)-(4,0) meets at (2,2), which passes all four range
		// checks.
		if (p1.preciseX < p2.preciseX) {
			if (intersection.preciseX < p1.preciseX || intersection.preciseX > p2.preciseX) {
				return null;
			}
		} else {
			if (intersection.preciseX < p2.preciseX || intersection.preciseX > p1.preciseX) {
				return null;
			}
		}

		if (p1.preciseY < p2.preciseY) {
			if (intersection.preciseY < p1.preciseY || intersection.preciseY > p2.preciseY) {
				return null;
			}
		} else {
			if (intersection.preciseY < p2.preciseY || intersection.preciseY > p1.preciseY) {
				return null;
			}
		}

		if (p3.preciseX < p4.preciseX) {
			if (intersection.preciseX < p3.preciseX || intersection.preciseX > p4.preciseX) {
				return null;
			}
		} else {
			if (intersection.preciseX < p4.preciseX || intersection.preciseX > p3.preciseX) {
				return null;
			}
		}

		if (p3.preciseY < p4.preciseY) {
			if (intersection.preciseY < p3.preciseY || intersection.preciseY > p4.preciseY) {
				return null;
			}
		} else {
			if (intersection.preciseY < p4.preciseY || intersection.preciseY > p3.preciseY) {
				return null;
			}
		}

		CrossingSegment ownerSegment;
		LinkCrossingsOrientation orientation = this.manager.parameters
				.getLinkCrossingsOrientation();
		// The ownerSegment choice depends on orientation. With Any, this segment owns the
		// crossing. With Horizontal, the segment with the smaller vertical extent owns it. With
		// Vertical, the taller one does. Ties go to this segment for Horizontal and to s for
		// Vertical. For example, with this from (0,0) to (10,2) and s from (5,-5) to (5,5), the
		// heights are 2 and 10, so Horizontal picks this segment.
		if (orientation == LinkCrossingsOrientation.Any) {
			ownerSegment = this;
		} else {
			float height1 = Math.abs((float) (this.right.point.preciseY - this.left.point.preciseY));
			float height2 = Math.abs((float) (s.right.point.preciseY - s.left.point.preciseY));
			if (orientation == LinkCrossingsOrientation.Horizontal && height1 <= height2
					|| orientation == LinkCrossingsOrientation.Vertical && height1 > height2) {
				ownerSegment = this;
			} else {
				ownerSegment = s;
			}
		}
		// Putting the higher id in segment1 makes the pair order the same whichever segment calls;
		// each call consumes one id from the shared counter.
		if (id > s.id)
			return new CrossingPoint(this.manager.idCount++, intersection, this, s, false,
					ownerSegment);
		else
			return new CrossingPoint(this.manager.idCount++, intersection, s, this, true,
					ownerSegment);
	}

	@Override
	public int compareTo(CrossingSegment s) {
		if (this == s)
			return 0;
		// When the vertical ranges don't overlap, the answer comes from them without
		// interpolation.
		if (this.bottom < s.top)
			return -1;
		if (this.top > s.bottom)
			return 1;
		double x = this.manager.sweepX;
		// The height is found by linear interpolation at sweepX. For example, left (0,0), right
		// (10,20) and sweepX 5 give y = 0 + 5*20/10 = 10. A zero-width segment uses its left y.
		if (x != this.x) {
			if ((this.right.point.preciseX - this.left.point.preciseX) == 0) {
				this.y = this.left.point.preciseY;
			} else {
				this.y = this.left.point.preciseY
						+ ((x - this.left.point.preciseX) * (this.right.point.preciseY - this.left.point.preciseY))
						/ (this.right.point.preciseX - this.left.point.preciseX);

			}
			this.x = x;
		}
		if (x != s.x) {
			if ((s.right.point.preciseX - s.left.point.preciseX) == 0) {
				s.y = s.left.point.preciseY;
			} else {
				s.y = s.left.point.preciseY
						+ ((x - s.left.point.preciseX) * (s.right.point.preciseY - s.left.point.preciseY))
						/ (s.right.point.preciseX - s.left.point.preciseX);
			}
			s.x = x;
		}
		if (this.y < s.y)
			return -1;
		if (this.y > s.y)
			return 1;
		// At equal height, a vertical segment sorts after a non-vertical one. Two segments of the
		// same kind fall back to id order.
		if (this.left.point.preciseX == this.right.point.preciseX
				&& s.left.point.preciseX != s.right.point.preciseX) {
			return 1;
		} else if (this.left.point.preciseX != this.right.point.preciseX
				&& s.left.point.preciseX == s.right.point.preciseX) {
			return -1;
		} else {
			return (this.id - s.id);
		}
	}

}
