/*
 * Tests ToolbarGripperDriver against toolbar buttons, a gripper combo box, a no-grippers label and
 * two payload panels. payloadPanel builds one panel per operation, with names prefixed "grip" or
 * "release". Listeners and direct component reads confirm each action. The payload tests check
 * that calls for one operation leave the other panel untouched.
 */
package com.ur.polyscope.gripper.swing.driver;

import static com.ur.polyscope.gripper.swing.driver.ToolbarGripperDriver.Operation.GRIP;
import static com.ur.polyscope.gripper.swing.driver.ToolbarGripperDriver.Operation.RELEASE;
import static com.ur.polyscope.gripper.swing.driver.Views.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ur.swing.number.NumberField;
import com.ur.util.Waiting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

public class ToolbarGripperDriverTest {
    private ProgramNodeGripperDriver view;
    /**
     * Obtained when the test instance is built, before any view exists; the tests show the driver
     * still finds the components shown later.
     */
    private final ToolbarGripperDriver toolbar = ToolbarGripperDriver.get();

    @After
    public void wrapUp() {
        view.wrapUp();
    }

    @Test
    public void performsActions() {
        List<String> performed = new ArrayList<>();
        JButton grip = named("performGripAction.toolbar", new JButton("Grip"));
        JButton release = named("performReleaseAction.toolbar", new JButton("Release"));
        grip.addActionListener(e -> performed.add("grip"));
        release.addActionListener(e -> performed.add("release"));
        view = Views.show(grip, release);

        toolbar.performGripAction();
        // Each push is awaited before the next, so the recorded order is grip then release.
        assertTrue(Waiting.until(() -> performed.size() == 1, 5, TimeUnit.SECONDS));
        toolbar.performReleaseAction();
        assertTrue(Waiting.until(() -> performed.size() == 2, 5, TimeUnit.SECONDS));
        assertEquals("[grip, release]", performed.toString());
        assertTrue(toolbar.isGripActionButtonEnabled() && toolbar.isReleaseActionButtonEnabled());

        release.setEnabled(false);
        assertFalse(toolbar.isReleaseActionButtonEnabled());
        grip.setEnabled(false);
        // With both buttons disabled, actionsAreDisabled reports true.
        assertTrue(toolbar.actionsAreDisabled());
    }

    @Test
    public void showsTheSelectedGripper() {
        JLabel noGrippers = named("noGrippersAvailable.toolbar", new JLabel("No grippers"));
        view = Views.show(named("selectGripper.toolbar", new JComboBox<>(new String[] {"Gripper 1", "Gripper 2"})), noGrippers);

        // A JComboBox selects its first item by default, so the driver reads "Gripper 1" without
        // any selection call.
        assertEquals("Gripper 1", toolbar.selectedGripperDisplayText());
        assertTrue(toolbar.noGrippersMessageShowing());
        noGrippers.setVisible(false);
        assertFalse(toolbar.noGrippersMessageShowing());
    }

    @Test
    public void setsThePayloadOfEachOperation() {
        // Indices 0 to 2 hold the grip check box, selection and mass field, and 3 to 5 the release
        // ones; the casts below rely on this order.
        List<JComponent> panels = payloadPanel("grip");
        panels.addAll(payloadPanel("release"));
        view = Views.show(panels.toArray(new JComponent[0]));

        toolbar.setEnableGripPayload(true);
        assertTrue(((JCheckBox) panels.get(0)).isSelected());
        assertFalse(((JCheckBox) panels.get(3)).isSelected());
        toolbar.setEnableReleasePayload(true);
        assertTrue(((JCheckBox) panels.get(3)).isSelected());

        toolbar.selectCustomGripPayload();
        assertTrue(toolbar.isCustomPayloadSelected(GRIP));
        // The release selection is untouched and still on its first item, Undefined.
        assertTrue(toolbar.isNoPayloadSelectedInComboBox(RELEASE));
        toolbar.selectCustomReleasePayload();
        assertTrue(toolbar.isCustomPayloadSelected(RELEASE));
        toolbar.selectPayload("Undefined", GRIP);
        assertTrue(toolbar.isNoPayloadSelectedInComboBox(GRIP));
        assertFalse(toolbar.isCustomPayloadSelected(GRIP));

        toolbar.setPayload("2", GRIP);
        toolbar.setPayload("3", RELEASE);
        // Each mass field keeps its own value, so grip reads 2 and release reads 3.
        assertEquals("2", toolbar.getPayloadMassValue(GRIP));
        assertEquals("3", toolbar.getPayloadMassValue(RELEASE));
    }

    @Test
    public void checksATypedPayloadAgainstTheFieldsLimits() {
        List<JComponent> panels = payloadPanel("grip");
        panels.addAll(payloadPanel("release"));
        view = Views.show(panels.toArray(new JComponent[0]));

        // With these mass fields, 12 is an error that also disables the keypad's OK button for
        // grip, while 7 only warns for release.
        toolbar.tryTypePayload("12", GRIP);
        toolbar.tryTypePayload("7", RELEASE);
        assertTrue(toolbar.hasError(GRIP));
        assertTrue(toolbar.isOKButtonDisabledOnKeypad(GRIP));
        assertTrue(toolbar.hasWarning(RELEASE));

        // Typing 2 afterwards clears the error, the warning and the disabled OK button for grip.
        toolbar.tryTypePayload("2", GRIP);
        assertFalse(toolbar.hasError(GRIP));
        assertFalse(toolbar.hasWarning(GRIP));
        assertFalse(toolbar.isOKButtonDisabledOnKeypad(GRIP));
    }

    /**
     * Order matters: check box, selection, then mass field, matching the indices the tests cast
     * by.
     */
    private static List<JComponent> payloadPanel(String operation) {
        List<JComponent> panel = new ArrayList<>();
        panel.add(named(operation + ".PayloadPanel.UsePayload", new JCheckBox("Set payload")));
        panel.add(Views.payloadSelection(operation + ".PayloadPanel.Selection"));
        panel.add(named(operation + ".PayloadPanel.Mass", new NumberField(0, 10, 5)));
        return panel;
    }
}
