package com.ur.polyscope.gripper.swing.driver;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Builds the small views that stand in for the host's screens: components named as the drivers look for them. */
final class Views {
    private Views() {
    }

    static <C extends JComponent> C named(String name, C component) {
        component.setName(name);
        return component;
    }

    /** Shows the components in PolyScope's main frame, as ProgramNodeGripperDriver.get does. */
    static ProgramNodeGripperDriver show(JComponent... components) {
        JPanel view = new JPanel();
        // the top stays free, as under PolyScope's header: Jemmy activates a window by clicking near its top
        view.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));
        for (JComponent component : components) {
            view.add(component);
        }
        return ProgramNodeGripperDriver.get(view, new Dimension(800, 400));
    }
}
