/*
 * Stand-in for the maker's licence utility, which no package registry serves. It holds only the
 * member this plug-in calls, and it always refuses: no deployment licence can be had here.
 */
package ilog.views.util;

public class IlvProductUtil {

	/**
	 * Always refuses the licence for productId.
	 */
	public static void DeploymentLicenseRequired(String productId) {
		throw new RuntimeException("No deployment licence for " + productId); //$NON-NLS-1$
	}
}
