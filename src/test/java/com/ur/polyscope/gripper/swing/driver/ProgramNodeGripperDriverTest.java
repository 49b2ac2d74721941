/*
 * Tests ProgramNodeGripperDriver, the handle Views.show returns, against views whose components
 * carry the driver's own name constants. The views hold number fields and sliders for width,
 * force, speed and vacuum, grip and release radio buttons, a gripper combo box, the program tree,
 * warning labels and a payload panel. Listeners and direct reads of the components confirm what
 * each driver call did. Changing a component directly confirms that the driver's queries read its
 * live state. The first test also checks that a second view cannot be launched until wrapUp has
 * closed every frame.
 */
package com.ur.polyscope.gripper.swing.driver;

import static com.ur.polyscope.gripper.swing.driver.ProgramNodeGripperDriver.*;
import static com.ur.polyscope.gripper.swing.driver.Views.named;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.payload.common.PayloadSelection;
import com.ur.swing.number.NumberField;
import com.ur.util.Waiting;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

public class ProgramNodeGripperDriverTest {
    private ProgramNodeGripperDriver driver;

    @After
    public void wrapUp() {
        // Every test must assign driver, since this wrap-up also lets the next test launch its
        // view.
        driver.wrapUp();
    }

    @Test
    public void showsTheViewOnceUntilWrappedUp() {
        driver = Views.show(named(UNDEFINED_WARNING, new JLabel("The installation is incomplete")));
        assertTrue(driver.showingUndefinedWarning());

        // A launch while a view is already showing fails; only the exception's simple name is
        // checked.
        RuntimeException second = assertThrows(RuntimeException.class,
                () -> AbstractIntegrationSupportDriver.launchInFrame(new JLabel(), new Dimension(10, 10)));
        assertEquals("AlreadyRunningException", second.getClass().getSimpleName());

        driver.wrapUp();
        // After wrapUp no frame may still be showing, and a new view can then be shown and
        // queried.
        for (Frame frame : Frame.getFrames()) {
            assertFalse(frame.isShowing());
        }
        driver = Views.show(named(UNDEFINED_WARNING, new JLabel("The installation is incomplete")));
        assertTrue(driver.showingUndefinedWarning());
    }

    @Test
    public void entersNumbersAndMovesSliders() {
        List<String> committed = new ArrayList<>();
        // JSlider's default range is 0 to 100, which is why the min and max calls below read back
        // as 0 and 100.
        List<JSlider> sliders = asList(new JSlider(), new JSlider(), new JSlider(), new JSlider());
        driver = Views.show(field(WIDTH_NUMBER_FIELD, committed), field(FORCE_NUMBER_FIELD, committed),
                field(SPEED_NUMBER_FIELD, committed), field(VACUUM_NUMBER_FIELD, committed),
                named(SLIDER_WIDTH_PROGRAM_NODE_VIEW, sliders.get(0)), named(SLIDER_FORCE_PROGRAM_NODE_VIEW, sliders.get(1)),
                named(SLIDER_SPEED_PROGRAM_NODE_VIEW, sliders.get(2)), named(SLIDER_VACUUM_PROGRAM_NODE_VIEW, sliders.get(3)));

        driver.setWidth("40");
        driver.setForce("50");
        driver.setSpeed("60");
        driver.setVacuum("70");
        // Each field commits once, recorded as name=value in call order.
        assertEquals(asList(WIDTH_NUMBER_FIELD + "=40", FORCE_NUMBER_FIELD + "=50", SPEED_NUMBER_FIELD + "=60",
                VACUUM_NUMBER_FIELD + "=70"), committed);
        assertEquals(asList("40", "50", "60", "70"),
                asList(driver.getWidth(), driver.getForce(), driver.getSpeed(), driver.getVacuum()));

        driver.setMinWidth();
        driver.setMaxForce();
        driver.setMinSpeed();
        driver.setMaxVacuum();
        // The list runs width, force, speed, vacuum, so min width, max force, min speed and max
        // vacuum read 0, 100, 0, 100.
        assertEquals(asList(0, 100, 0, 100), values(sliders));
        driver.setMaxWidth();
        driver.setMinForce();
        driver.setMaxSpeed();
        driver.setMinVacuum();
        assertEquals(asList(100, 0, 100, 0), values(sliders));

        // Only the speed slider is disabled, so only its query turns false.
        sliders.get(2).setEnabled(false);
        assertEquals(asList(true, true, false, true), asList(driver.isWidthSliderEnabled(), driver.isForceSliderEnabled(),
                driver.isSpeedSliderEnabled(), driver.isVacuumSliderEnabled()));
    }

    @Test
    public void selectsGripOrRelease() {
        // The group makes the buttons exclusive and starts with neither selected, which the driver
        // reports as an undefined operation.
        ButtonGroup operation = new ButtonGroup();
        JRadioButton grip = named(GRIP_RADIO_BUTTON_PROGRAM_NODE_VIEW, new JRadioButton("Grip"));
        JRadioButton release = named(RELEASE_RADIO_BUTTON_PROGRAM_NODE_VIEW, new JRadioButton("Release"));
        operation.add(grip);
        operation.add(release);
        driver = Views.show(grip, release);
        assertFalse(driver.isOperationDefined());

        driver.selectGrip();
        assertTrue(driver.isGrip());
        assertTrue(driver.isOperationDefined());
        driver.selectRelease();
        assertFalse(driver.isGrip());
        assertTrue(release.isSelected());
        driver.selectGrip();
        // setReleaseSelected right after selectGrip must also switch to release, and the operation
        // stays defined.
        driver.setReleaseSelected();
        assertFalse(driver.isGrip());
        assertTrue(driver.isOperationDefined());
    }

    @Test
    public void selectsAGripperByName() {
        driver = Views.show(named(MULTI_GRIPPER_COMBOBOX, new JComboBox<>(new String[] {"Gripper 1", "Gripper 2"})));

        driver.selectGripper("Gripper 2");
        assertEquals("Gripper 2", driver.getGripperSelection());
        // Selecting an item the combo box lacks fails with AssertionError and leaves Gripper 2
        // selected.
        assertThrows(AssertionError.class, () -> driver.selectGripper("Gripper 3"));
        assertEquals("Gripper 2", driver.getGripperSelection());
    }

    @Test
    public void performsTheTest() {
        AtomicInteger tests = new AtomicInteger();
        JButton test = named("testParameters.ProgramNodeView", new JButton("Test"));
        test.addActionListener(e -> tests.incrementAndGet());
        driver = Views.show(test);

        driver.performTest();
        // The listener counts each push; the wait passes once performTest's push has been counted.
        assertTrue(Waiting.until(() -> tests.get() == 1, 5, TimeUnit.SECONDS));
    }

    @Test
    public void togglesAddAction() {
        JCheckBox toggle = named(FEEDBACK_DETECTION_TOGGLE_PROGRAM_NODE_VIEW, new JCheckBox("Add action"));
        driver = Views.show(toggle);
        // The toggle starts visible but unticked.
        assertTrue(driver.isAddActionVisible());
        assertFalse(driver.isAddActionOn());

        driver.toggleAddAction();
        assertTrue(driver.isAddActionOn());
        toggle.setVisible(false);
        assertFalse(driver.isAddActionVisible());
    }

    @Test
    public void selectsProgramTreeNodes() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Robot Program");
        DefaultMutableTreeNode gripNode = new DefaultMutableTreeNode("Gripper Grip");
        gripNode.add(new DefaultMutableTreeNode("detected"));
        root.add(gripNode);
        root.add(new DefaultMutableTreeNode("Wait"));
        JTree tree = named("programTree.ProgramPanel", new JTree(root));
        driver = Views.show(tree);

        // The lower-case name still selects "Gripper Grip", so matching is not case-sensitive for
        // this node.
        driver.select("gripper grip");
        assertEquals(gripNode, tree.getLastSelectedPathComponent());
        // The subtree of the selected node holds its one child, "detected".
        assertEquals("[detected]", Arrays.toString(driver.getSubtreeOfSelectedNode()));
        assertTrue(driver.hasChildren());
        driver.select("Wait");
        // "Wait" is a leaf, so after selecting it the driver reports no children.
        assertTrue(driver.hasNoChildren());
        // A name matching no node throws NodeNotFound.
        assertThrows(NodeNotFound.class, () -> driver.select("Move"));
    }

    @Test
    public void showsWarnings() {
        JLabel noGrippers = named("noGrippersAvailable.toolbar", new JLabel("No grippers available"));
        JLabel undefined = named(UNDEFINED_WARNING, new JLabel("The installation is incomplete"));
        driver = Views.show(noGrippers, undefined);
        assertTrue(driver.showingAllGrippersDisabled());
        assertTrue(driver.showingUndefinedWarning());

        noGrippers.setVisible(false);
        undefined.setVisible(false);
        assertFalse(driver.showingAllGrippersDisabled());
        // With both labels hidden, the driver reports no warning message.
        assertTrue(driver.noWarningMessage());
    }

    @Test
    public void setsThePayloadOfTheGrip() {
        JCheckBox usePayload = named(PAYLOAD_PANEL_USE_PAYLOAD, new JCheckBox("Set payload"));
        // The combo box holds an Undefined and a Custom payload, in that order.
        JComboBox<PayloadSelection> selection = Views.payloadSelection("PayloadPanel.ComboBox");
        JLabel warning = named("payloadWarning", new JLabel("Rated payload of 5.000 kg exceeded"));
        // The test relies on this mass field accepting 4, warning on 7 and showing an error on 12.
        driver = Views.show(usePayload, selection, named("PayloadPanel.Mass", new NumberField(0, 10, 5)), warning);

        driver.setEnablePayload(true);
        assertTrue(usePayload.isSelected());
        driver.selectCustomGripPayload();
        assertEquals("Custom", selection.getSelectedItem().toString());
        driver.selectPayloadForGripAction("Undefined");
        assertEquals("Undefined", selection.getSelectedItem().toString());

        driver.setPayload("4");
        assertEquals("4", driver.getPayloadMassValue());
        driver.setPayload("7");
        assertTrue(driver.numberFieldHasWarning());
        driver.setPayload("12");
        assertTrue(driver.numberFieldHasError());

        // Only the label's text changes between these checks, so each query is tested against the
        // text it looks for.
        assertTrue(driver.hasRatedPayloadWarning());
        warning.setText("Remember to set the total payload mass");
        assertTrue(driver.hasRememberPayloadWarning());
        warning.setText("The payload has an error in the installation");
        assertTrue(driver.hasErrorInInstallationPayloadMsg());
        warning.setText("The current combination of payload and CoG may affect robot performance");
        assertTrue(driver.hasPayloadCogComboAffectPerformanceWarning());
    }

    private static NumberField field(String name, List<String> committed) {
        // Range 0 to 100, recording name=value on each commit so the order of commits across
        // fields can be checked.
        NumberField field = named(name, new NumberField(0, 100, 100));
        field.addActionListener(e -> committed.add(name + "=" + field.getText()));
        return field;
    }

    private static List<Integer> values(List<JSlider> sliders) {
        // Returns the current slider values in list order.
        List<Integer> values = new ArrayList<>();
        sliders.forEach(slider -> values.add(slider.getValue()));
        return values;
    }
}
