/*
 * Sorts crossing points into one fixed order, where points at the same position are ordered by
 * type and then by id.
 */
package ilog.views.eclipse.crossing.internal;

import java.util.Comparator;

/**
 * Orders crossing points by x, then y, then type value, then id.
 */
public class PointsComparer implements Comparator<CrossingPoint> {

	public int compare(CrossingPoint p1, CrossingPoint p2) {
		// A point compared with itself is equal, and no fields are read.
		if (p1 == p2) {
			return 0;
		}
		if (p1.point.preciseX < p2.point.preciseX) {
			return -1;
		}
		if (p1.point.preciseX > p2.point.preciseX) {
			return 1;
		}
		if (p1.point.preciseY < p2.point.preciseY) {
			return -1;
		}
		if (p1.point.preciseY > p2.point.preciseY) {
			return 1;
		}
		if (p1.type.value() < p2.type.value()) {
			return -1;
		}
		if (p1.type.value() > p2.type.value()) {
			return 1;
		}
		// The id difference is used only for its sign: ids 3 and 7 give -4, so id 3 sorts first.
		return p1.id - p2.id;
	}
}
