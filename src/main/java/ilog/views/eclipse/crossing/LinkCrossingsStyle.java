package ilog.views.eclipse.crossing;

/**
 * This enumeration identifies the crossing style. The possible values are:
 * <ul>
 * <li><b>Default:</b> The default style used <b>for layers</b> only. For other
 * containers or for connections, back to parent defaults.
 * <li><b>None:</b> second drawn link is non crossed.
 * <li><b>Tunnel:</b> Rounded cut. The center of the cut ellipse will reach the
 * other segment on the projection of the cutting segment on the cut
 * segment. Width of the cut ellipse is the size parameter (see
 * <i>CrossingsSize</i>). The opening of the ellipse is always along other
 * segments.
 * <li><b>Bridge:</b> Straight cut.
 * <li><b>Cut:</b> Rounded cut. The width of the cut ellipse is the size
 * parameter (see <i>CrossingsSize</i>). The width of the ellipse is taken in
 * the perpendicular direction of the cut segment.
 * </ul>
 * 
 * @see LinkCrossings#getCrossingsStyle()
 */

public enum LinkCrossingsStyle {

	/**
	 * The explicit codes 0 to 4 currently equal each constant's ordinal. value() keeps a
	 * constant's code if the declaration order changes; ordinal() would not.
	 */
	Default(0), None(1), Tunnel(2), Bridge(3), Cut(4);

	private int value;

	// constructor
	LinkCrossingsStyle(int value) {
		this.value = value;
	}

	/**
	 * Returns the explicit code given in the constant's declaration.
	 */
	public int value() {
		return value;
	}
}
