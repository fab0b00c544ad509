package ilog.views.eclipse.crossing;

/**
 * This enumeration identifies the orientation of the drawn crossings: for
 * horizontal crossings, the cut (or jump) is drawn so its dominant direction is
 * horizontal.
 */
public enum LinkCrossingsOrientation {

	/**
	 * Horizontal crossings are drawn
	 */
	Horizontal,

	/**
	 * Vertical crossings are drawn
	 */
	Vertical,

	/**
	 * Vertical and horizontal crossings are drawn
	 */
	Any
}
