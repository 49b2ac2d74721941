/*
 * Hosts one Swing component in a single process-wide JFrame for driver tests and tears it down
 * again. launchInFrame opens the frame and waits up to five seconds for the component to become
 * visible. wrapUp hides and disposes the frame, waits up to thirty seconds for it to stop being
 * displayable, then clears the shared field. Because the frame is static and shared by every
 * instance, each launch must be followed by wrapUp before another launch.
 */
package com.ur.polyscope.gripper.swing.driver;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.util.Waiting;
import com.ur.util.logging.Log;

import java.awt.Dimension;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JFrame;

class AbstractIntegrationSupportDriver extends BaseDriver {
    private static class AlreadyRunningException extends RuntimeException {}

    private static JFrame frame;

    protected AbstractIntegrationSupportDriver(MainScreen mainScreen, String driverShowingComponentName) {
        super(mainScreen, driverShowingComponentName);
    }

    public static void launchInFrame(JComponent component, Dimension dimensions) {
        // Only one frame may exist at a time; a second launch before wrapUp throws.
        if (frame != null) throw new AlreadyRunningException();

        frame = new JFrame();
        frame.add(component);
        frame.setSize(dimensions);
        frame.setName("urgui.URGUI");
        // Closing this window ends the whole JVM.
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return component.isVisible();
            }
        }, 5, TimeUnit.SECONDS);
    }

    public void wrapUp() {
        try {
            if (frame == null) return;

            frame.setVisible(false);
            frame.dispose();

            Waiting.until(new Waiting.ItHappens() {
                @Override
                public boolean itHappened() {
                    return !frame.isDisplayable();
                }
            }, 30, TimeUnit.SECONDS);

            // The field is cleared only after disposal finishes; any exception is logged and not
            // rethrown.
            frame = null;
        } catch (Exception ex) {
            Log.error("Failed to dispose frame", ex);
        }
    }
}
