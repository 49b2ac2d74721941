/*
 * Starts an embedded Felix framework whose system bundle runs Activator. The test checks that a
 * ServicesBinder backed by ServicesBinderImpl is registered while the framework runs and is gone
 * after it stops. startFelix is shared with ProgramNodeGripperExample.
 */
package com.ur.polyscope.gripper.swing.driver.internal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ur.injection.ServicesBinder;

import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.junit.Test;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

public class ActivatorTest {

    /** Starts Felix as the bundle's host does, with Activator among the system bundle's activators. */
    public static Felix startFelix() throws Exception {
        Map<String, Object> config = new HashMap<>();
        // Activators in this list start and stop with the system bundle, so Activator runs against
        // the framework's own context.
        config.put("felix.systembundle.activators", Collections.singletonList(new Activator()));
        // A fresh temporary directory, cleaned on first init, keeps each start from reusing an
        // earlier bundle cache.
        config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
        config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Felix felix = new Felix(config);
        felix.start();
        return felix;
    }

    @Test
    public void registersServicesBinderWhileTheFrameworkRuns() throws Exception {
        Felix felix = startFelix();
        ServiceReference<ServicesBinder> reference = felix.getBundleContext().getServiceReference(ServicesBinder.class);
        assertNotNull(reference);
        assertTrue(felix.getBundleContext().getService(reference) instanceof ServicesBinderImpl);

        felix.stop();
        felix.waitForStop(10000);
        // Once the service is unregistered, its reference has no bundle, so null here shows the
        // service went away when the framework stopped.
        assertNull(reference.getBundle());
    }
}
