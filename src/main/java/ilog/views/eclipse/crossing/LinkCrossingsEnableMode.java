package ilog.views.eclipse.crossing;

/**
 * This enumeration defines three modes of enabling the crossings for a particular
 * {@link ICrossableContainer}. The {@link #LikeParent} states that the
 * parent's crossing state must be applied to this container. The
 * {@link #Enabled Enabled} and {@link #Disabled Disabled} states specify the
 * crossing state explicitly to ignore the previous crossing state of a parent.
 */
public enum LinkCrossingsEnableMode {

	/**
	 * Crossings are enabled or disabled following the state set for this
	 * container parent.
	 */
	LikeParent,

	/**
	 * Crossings are enabled.
	 */
	Enabled,

	/**
	 * Crossings are disabled.
	 */
	Disabled
}
