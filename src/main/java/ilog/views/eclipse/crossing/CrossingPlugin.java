/*
 * Plug-in activator that keeps a static reference to the running instance and makes a product
 * license check on start.
 */
package ilog.views.eclipse.crossing;

import ilog.views.util.IlvProductUtil;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class CrossingPlugin extends Plugin {

	public static final String PLUGIN_ID = "ilog.views.eclipse.crossing"; //$NON-NLS-1$

	// the shared instance
	private static CrossingPlugin plugin;

	public CrossingPlugin() {
		// The shared instance is set on construction and cleared in stop, so getDefault returns
		// null once stopped.
		plugin = this;
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start( BundleContext context ) throws Exception
	{
		super.start( context );
		String PRODUCT_ID = "JViews-GL-Eclipse"; //$NON-NLS-1$
		// Performs the deployment license check for a fixed product id right after the plug-in has
		// started.
		IlvProductUtil.DeploymentLicenseRequired( PRODUCT_ID );
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop( BundleContext context ) throws Exception
	{
		plugin = null;
		// The static reference is cleared before the superclass stop runs.
		super.stop( context );
	}

	/**
	 * Returns the shared instance.
	 */
	public static CrossingPlugin getDefault() {
		return plugin;
	}

}
