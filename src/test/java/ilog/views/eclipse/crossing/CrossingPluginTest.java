package ilog.views.eclipse.crossing;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.junit.Test;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class CrossingPluginTest {

	@Test
	public void activationEndsInTheLicenceRefusal() throws Exception {
		Map<String, String> config = new HashMap<String, String>();
		config.put(Constants.FRAMEWORK_STORAGE, "target/equinox"); //$NON-NLS-1$
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		Framework framework = new EquinoxFactory().newFramework(config);
		framework.start();
		try {
			CrossingPlugin plugin = new CrossingPlugin();
			try {
				plugin.start(framework.getBundleContext());
				fail("start passed the licence check"); //$NON-NLS-1$
			} catch (RuntimeException refused) {
				assertTrue(refused.getMessage().startsWith("No deployment licence for ")); //$NON-NLS-1$
			}
			assertSame(plugin, CrossingPlugin.getDefault());
			plugin.stop(framework.getBundleContext());
			assertNull(CrossingPlugin.getDefault());
		} finally {
			framework.stop();
			framework.waitForStop(10000);
		}
	}
}
