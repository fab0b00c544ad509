/*
 * Represents an event of a left-to-right sweep: a segment endpoint or the crossing of two
 * segments. compareTo orders events by x, then y, then type, and uses the segments' own order to
 * separate crossings that share a point.
 */
package ilog.views.eclipse.crossing.internal;

import org.eclipse.draw2d.geometry.PrecisionPoint;

public class CrossingPoint implements Comparable<CrossingPoint> {
	public int id;
	public PrecisionPoint point;
	public CrossingSegment ownerSegment;
	public CrossingSegment segment1;
	public CrossingSegment segment2;
	public CrossingPointType type;
	public int index;
	public boolean consumed;
	public boolean inversed;

	/**
	 * Builds an endpoint event; type starts as Left, so any other kind is set through the public
	 * field afterwards.
	 */
	public CrossingPoint(int id, PrecisionPoint point, CrossingSegment segment1) {
		super();
		this.id = id;
		this.type = CrossingPointType.Left;
		this.point = point;
		this.segment1 = segment1;
	}

	/**
	 * Builds a crossing event; CrossingSegment.Intersect passes the higher-id segment as segment1
	 * and sets inversed when the calling segment had the lower id.
	 */
	public CrossingPoint(int id, PrecisionPoint point,
			CrossingSegment segment1, CrossingSegment segment2, boolean inversed, CrossingSegment ownerSegment) {
		super();
		this.id = id;
		this.type = CrossingPointType.Intersection;
		this.point = point;
		this.segment1 = segment1;
		this.segment2 = segment2;
		this.inversed = inversed;
		this.ownerSegment = ownerSegment;
	}

	public PrecisionPoint getPoint() {
		return point;
	}
	public CrossingSegment getSegment1() {
		return segment1;
	}
	public CrossingSegment getSegment2() {
		return segment2;
	}

	@Override
	public int compareTo(CrossingPoint p) {
		if (this == p)
			return 0;
		// Two crossings of the same segment pair, in either slot order, compare equal before their
		// coordinates are read, so any ordered collection treats them as duplicates.
		if (this.type == CrossingPointType.Intersection
				&& p.type == CrossingPointType.Intersection
				&& ((this.segment1 == p.segment1 && this.segment2 == p.segment2) ||
				(this.segment1 == p.segment2 && this.segment2 == p.segment1)))
			return 0;
		if (this.point.preciseX < p.point.preciseX) {
			return -1;
		} else if (this.point.preciseX > p.point.preciseX) {
			return 1;
		} else {
			if (this.point.preciseY < p.point.preciseY) {
				return -1;
			} else if (this.point.preciseY > p.point.preciseY) {
				return 1;
			} else {
				// At identical coordinates, Left events come before Intersection events, which
				// come before Right events.
				if (this.type.value() < p.type.value()) {
					return -1;
				} else if (this.type.value() > p.type.value()) {
					return 1;
				} else {
					if (this.type == CrossingPointType.Intersection) {
						if (this.point == p.point) {
							if (this.ownerSegment == p.ownerSegment) {
								return 0;
							}
						}
						// Coincident crossings of different pairs fall back to the segments' sweep
						// order, using segment2 when segment1 is shared.
						if (this.segment1 == p.segment1) {
							return this.segment2.compareTo(p.segment2);
						} else {
							return this.segment1.compareTo(p.segment1);
						}
					} else {
						// Endpoints of the same type at the same place are ordered by creation id.
						return this.id - p.id;
					}
				}
			}
		}
	}
}
