package com.ur.polyscope.gripper.swing.driver;

import com.ur.polyscope.payload.common.PayloadSelection;
import com.ur.polyscope.payload.common.PayloadSelection.SelectionType;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/** Builds the small views that stand in for the host's screens: components named as the drivers look for them. */
final class Views {
    private Views() {
    }

    /**
     * The drivers find components by this name. The same component is returned for inline use.
     */
    static <C extends JComponent> C named(String name, C component) {
        component.setName(name);
        return component;
    }

    /** A payload combo box of that name, holding an undefined and a custom payload. */
    static JComboBox<PayloadSelection> payloadSelection(String name) {
        // Undefined comes first, so it is the initial selection.
        return named(name, new JComboBox<>(new PayloadSelection[] {
                new PayloadSelection("Undefined", SelectionType.UNDEFINED), new PayloadSelection("Custom", SelectionType.CUSTOM_MASS)}));
    }

    /** Shows the components in PolyScope's main frame, as ProgramNodeGripperDriver.get does. */
    static ProgramNodeGripperDriver show(JComponent... components) {
        JPanel view = new JPanel();
        // the top stays free, as under PolyScope's header: Jemmy activates a window by clicking near its top
        view.setBorder(BorderFactory.createEmptyBorder(30, 0, 0, 0));
        for (JComponent component : components) {
            view.add(component);
        }
        // Each call opens one frame, so wrapUp must run before the next show.
        return ProgramNodeGripperDriver.get(view, new Dimension(800, 400));
    }
}
