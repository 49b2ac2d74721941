/*
 * A runnable demonstration that starts Felix with the bundle's Activator through
 * ActivatorTest.startFelix and prints whether a ServicesBinder service is registered. It then
 * shows width and force fields with grouped grip and release radio buttons and drives them through
 * ProgramNodeGripperDriver. Finally it prints what it reads back, wraps up the view, and stops
 * Felix, waiting for it to finish.
 */
package com.ur.polyscope.gripper.swing.driver;

import static com.ur.polyscope.gripper.swing.driver.ProgramNodeGripperDriver.FORCE_NUMBER_FIELD;
import static com.ur.polyscope.gripper.swing.driver.ProgramNodeGripperDriver.GRIP_RADIO_BUTTON_PROGRAM_NODE_VIEW;
import static com.ur.polyscope.gripper.swing.driver.ProgramNodeGripperDriver.RELEASE_RADIO_BUTTON_PROGRAM_NODE_VIEW;
import static com.ur.polyscope.gripper.swing.driver.ProgramNodeGripperDriver.WIDTH_NUMBER_FIELD;
import static com.ur.polyscope.gripper.swing.driver.Views.named;

import com.ur.injection.ServicesBinder;
import com.ur.polyscope.gripper.swing.driver.internal.ActivatorTest;
import com.ur.swing.number.NumberField;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import org.apache.felix.framework.Felix;

/** The README's example: the bundle started in Felix as its host does, and a small program node view driven by a UI test. */
public final class ProgramNodeGripperExample {
    /**
     * Only main is used, so no instance is ever created.
     */
    private ProgramNodeGripperExample() {
    }

    public static void main(String[] args) throws Exception {
        Felix felix = ActivatorTest.startFelix();
        // A non-null reference means the Activator registered the service when the framework
        // started.
        System.out.println("ServicesBinder registered: "
                + (felix.getBundleContext().getServiceReference(ServicesBinder.class) != null));

        ButtonGroup operation = new ButtonGroup();
        JRadioButton grip = named(GRIP_RADIO_BUTTON_PROGRAM_NODE_VIEW, new JRadioButton("Grip"));
        JRadioButton release = named(RELEASE_RADIO_BUTTON_PROGRAM_NODE_VIEW, new JRadioButton("Release"));
        operation.add(grip);
        operation.add(release);
        NumberField width = named(WIDTH_NUMBER_FIELD, new NumberField(0, 110, 110));
        NumberField force = named(FORCE_NUMBER_FIELD, new NumberField(0, 100, 100));
        // Four columns keep each field wide enough to show its value in the small frame.
        width.setColumns(4);
        force.setColumns(4);
        ProgramNodeGripperDriver driver = Views.show(width, force, grip, release);

        driver.setWidth("40");
        driver.setForce("25");
        driver.selectGrip();
        // If each call took effect, this prints "width 40 mm, force 25 %, grip true".
        System.out.println("width " + driver.getWidth() + " mm, force " + driver.getForce() + " %, grip " + driver.isGrip());

        driver.wrapUp();
        felix.stop();
        // Blocks for up to 10000 ms while the framework finishes stopping.
        felix.waitForStop(10000);
        System.out.println("Felix stopped");
    }
}
