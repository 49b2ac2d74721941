/*
 * Registers a ServicesBinderImpl as an OSGi ServicesBinder service when the bundle starts, and
 * withdraws it when the bundle stops.
 */
package com.ur.polyscope.gripper.swing.driver.internal;

import com.ur.injection.ServicesBinder;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator {

	private ServiceRegistration<ServicesBinder> registration;

	@Override
	public void start(BundleContext context) {
		ServicesBinder binder = new ServicesBinderImpl();

		// The handle is kept so that stop can unregister this service; the null means no service
		// properties are passed.
		registration = context.registerService(ServicesBinder.class, binder, null);
	}

	@Override
	public void stop(BundleContext context) {
		registration.unregister();
	}
}
