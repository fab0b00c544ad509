/*
 * Loads the localized message strings of this package, including the one used when the sweep
 * throws.
 */
package ilog.views.eclipse.crossing;

import org.eclipse.osgi.util.NLS;

public class CrossingMessages
	extends NLS
{
	private static final String BUNDLE_NAME = "ilog.views.eclipse.crossing.messages"; //$NON-NLS-1$

	public static String CrossingManager_0;

	static
	{
		NLS.initializeMessages( BUNDLE_NAME, CrossingMessages.class );
	}
}
