/*
 * Signals that no node with the given name was found.
 */
package com.ur.polyscope.gripper.swing.driver;

public class NodeNotFound extends RuntimeException {
	public NodeNotFound(String nodeWithName) {
		super("Could not find node with name: " + nodeWithName);
	}

}
