/*
 * Provides a ServicesBinder whose load and bind methods are empty, so it contributes nothing.
 */
package com.ur.polyscope.gripper.swing.driver.internal;

import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;

class ServicesBinderImpl implements ServicesBinder {

	public void load(Builder builder) {
	}

	public void bind(Binder binder) {
	}
}
