/*
 * Ranks event kinds at equal coordinates: Left, then Intersection, then Right.
 */
package ilog.views.eclipse.crossing.internal;

public enum CrossingPointType {Left(0), Intersection (1), Right (2);
	
	private int value;
	
	private CrossingPointType(int value) {
		this.value = value;
	}
	
	public int value() {
		return this.value;
	}

}
