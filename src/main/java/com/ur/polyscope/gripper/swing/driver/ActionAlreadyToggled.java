/*
 * Thrown when a toggle is asked to reach the state it already has.
 */
package com.ur.polyscope.gripper.swing.driver;

public class ActionAlreadyToggled extends RuntimeException {
	public ActionAlreadyToggled(boolean currentState, boolean desiredState) {
		super("currently the toggle is: " + (currentState) + " and we wish to switch to " + (desiredState));
	}

}
