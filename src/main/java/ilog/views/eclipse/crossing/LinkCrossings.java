package ilog.views.eclipse.crossing;

/**
 * Crossing settings for one container. enabled starts as LikeParent, so a new instance inherits
 * the parent container's state.
 */
public class LinkCrossings {

	// The default crossings style is "tunnel".
	public static final LinkCrossingsStyle _defaultStyle = LinkCrossingsStyle.Tunnel;

	// The default value for the crossings size.
	public static final float _defaultSize = 10;

	// see {@link #getEnabled()} {@link #setEnabled(LinkCrossingsEnableMode)}
	private LinkCrossingsEnableMode enabled = LinkCrossingsEnableMode.LikeParent;
	// see {@link #getCrossingsStyle()} {@link #setCrossingsStyle(LinkCrossingsStyle)}
	private LinkCrossingsStyle style = LinkCrossings._defaultStyle;
	// see {@link #getCrossingSize()} {@link #setCrossingSize(float)}
	private float size = LinkCrossings._defaultSize;
	// see {@link #getLinkCrossingsOrientation()}
	// {@link #setLinkCrossingsOrientation(LinkCrossingsOrientation)}
	private LinkCrossingsOrientation orientation = LinkCrossingsOrientation.Horizontal;


	// The crossing manager managing crossings in this layer
	CrossingManager manager;

	/**
	 Using this method you can access the mode which is used to enable
	 or disable crossings for all
	 {@link ICrossable}
	 instances in this container or for all connection instances in a layer.
	 @return The crossings enabled mode.
	 */
	public LinkCrossingsEnableMode getEnabled() {
		return enabled;
	}

	/**
	 Using this method you can enable or disable the crossings for all
	 {@link ICrossable}s in this container or for all connection instances in a layer.
	 @param value The crossings enabled mode.
	 */
	public void setEnabled(LinkCrossingsEnableMode value) {
		// Stored without checks. CrossingManager compares modes with ==, so null acts like
		// LikeParent when resolving the flag and never counts as Enabled.
		enabled = value;
	}

	/**
	 Specifies the kind of crossings to be drawn. Four cut styles are possible
	 with the {@link CrossingManager}.
	 <br>
	 <table border=1 cellpadding=3>
	 <tr>
	 <td valign=top>
	 Cut
	 </td>
	 <td valign=top>
	 The cut consists of two arcs of ellipse, the first one stops close to the
	 other link and the second one starts there.
	 </td>
	 <td valign=top>
	 {@link LinkCrossingsStyle#Cut}
	 </td>
	 </tr>
	 <tr>
	 <td valign=top>
	 Bridge
	 </td>
	 <td valign=top>
	 This style is similar to the cut style. However, a rectilinear line is used
	 to specify the place where the link crosses the other one. Although
	 rectilinear, the bridge style is rotated with respect to the orientation of
	 the crossed links. By orientation we mean the dominant direction of a link
	 in the perpendicular directions (+x, -x, +y, and -y): if the next points of
	 the link are alternatively vertical then horizontal, the link is considered
	 to be horizontal.
	 </td>
	 <td valign=top>
	 {@link LinkCrossingsStyle#Bridge}
	 </td>
	 </tr>
	 <tr>
	 <td valign=top>
	 Tunnel
	 </td>
	 <td valign=top>
	 This style draws the crossing gap like a tunnel. This time, the line being
	 cut bears a parabola in place of the cut. The key point here is the fact the
	 parabola bears in the direction of the crossed link to avoid collisions with
	 it.
	 </td>
	 <td valign=top>
	 {@link LinkCrossingsStyle#Tunnel}
	 </td>
	 </tr>
	 <tr>
	 <td valign=top>
	 None
	 </td>
	 <td valign=top>
	 The crossings are disabled. Use this style to enable the crossings detection,
	 but to draw the crossings as continuous lines.
	 </td>
	 <td valign=top>
	 {@link LinkCrossingsStyle#None}
	 </td>
	 </tr>

	 </table>

	 <br>
	 @return LinkCrossingsStyle
	 <br>

	 */
	public LinkCrossingsStyle getCrossingsStyle() {
		return style;
	}


	/**
	 {@link LinkCrossings#getCrossingsStyle()}
	 <br>
	 @param value LinkCrossingsStyle
	 @see #getCrossingsStyle()
	 */
	public void setCrossingsStyle(LinkCrossingsStyle value) {
		// Stored as given; null is not rejected here.
		style = value;
	}

	/**
	 Specifies the size of the crossings.
	 <br>
	 @return float <br>
	 The crossings size (in pixels). The default value is 10 pixels.
	 */
	public float getCrossingSize() {
		return size;
	}

	/**
	 {@link LinkCrossings#getCrossingSize()} <br>
	 @param value float The crossings size (in pixels). The default value is 10 pixels.

	 */
	public void setCrossingSize(float value) {
		// Any value is stored as given, including zero or negative sizes; nothing here checks the
		// range.
		size = value;
	}

	/**
	 Specifies the LinkCrossingsOrientation to be used for the crossings
	 rendering. The default value is
	 {@link LinkCrossingsOrientation#Horizontal
	 Horizontal}. <br>
	 This means that crossings will be drawn on links that are horizontal. The
	 possible values are Horizontal, Vertical, and Any. The two former choices
	 only draw corresponding crossings. The latter draws all crossings.
	 @return The LinkCrossingsOrientation
	 <br>

	 */

	public LinkCrossingsOrientation getLinkCrossingsOrientation() {
		return orientation;
	}


	/**
	 {@link #getLinkCrossingsOrientation()} <br>
	 @param value The LinkCrossingsOrientation
	 <br>
	 @see #getLinkCrossingsOrientation()
	 */
	public void setLinkCrossingsOrientation(LinkCrossingsOrientation value) {
		// Stored as given; null is not rejected here.
		orientation = value;
	}

}
