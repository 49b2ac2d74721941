/*
 * Drives a gripper program-node screen in UI tests through Jemmy operators that look up each
 * control by component name. Width, force, speed and vacuum each pair a number field with a
 * slider. The field is set by typing on the on-screen keypad, and the slider is pushed to its own
 * minimum or maximum. Grip and release radio buttons, a gripper combo box and a payload panel are
 * read and set in the same way. The program tree can be searched, and the children of its selected
 * node inspected. Checks on warnings, tree children and combo selection poll through Waiting.until
 * and return false when time runs out. No state is kept between calls, because every method looks
 * its component up again by name.
 */
package com.ur.polyscope.gripper.swing.driver;

import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.payload.common.PayloadSelection;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.util.Waiting;

import java.awt.Dimension;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.swing.JComponent;
import javax.swing.tree.TreePath;

import org.netbeans.jemmy.operators.JCheckBoxOperator;
import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.JLabelOperator;
import org.netbeans.jemmy.operators.JSliderOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;
import org.netbeans.jemmy.operators.JTreeOperator;

public class ProgramNodeGripperDriver extends AbstractIntegrationSupportDriver {

    /**
     * Component names used for every lookup below, so each must equal the name the view under test
     * gives its component.
     */
    public static final String WIDTH_NUMBER_FIELD = "numberFieldWidth.ProgramNodeView";
    public static final String FORCE_NUMBER_FIELD = "numberFieldForce.ProgramNodeView";
    public static final String VACUUM_NUMBER_FIELD = "numberFieldVacuum.ProgramNodeView";
    public static final String SPEED_NUMBER_FIELD = "numberFieldSpeed.ProgramNodeView";
    public static final String RELEASE_RADIO_BUTTON_PROGRAM_NODE_VIEW = "ReleaseRadioButton.ProgramNodeView";
    public static final String GRIP_RADIO_BUTTON_PROGRAM_NODE_VIEW = "GripRadioButton.ProgramNodeView";
    public static final String FEEDBACK_DETECTION_TOGGLE_PROGRAM_NODE_VIEW = "feedbackDetectionToggle.ProgramNodeView";
    public static final String SLIDER_WIDTH_PROGRAM_NODE_VIEW = "sliderWidth.ProgramNodeView";
    public static final String SLIDER_FORCE_PROGRAM_NODE_VIEW = "sliderForce.ProgramNodeView";
    public static final String SLIDER_SPEED_PROGRAM_NODE_VIEW = "sliderSpeed.ProgramNodeView";
    public static final String SLIDER_VACUUM_PROGRAM_NODE_VIEW = "sliderVacuum.ProgramNodeView";
    public static final String MULTI_GRIPPER_COMBOBOX = "MultiGripperSelectionPanel.ComboBox";
    public static final String UNDEFINED_WARNING = "undefinedWarning";
    public static final String PAYLOAD_PANEL_USE_PAYLOAD = "PayloadPanel.UsePayload";
    private static final String PAYLOAD_PANEL_COMBOBOX = "PayloadPanel.ComboBox";
    private static final String PAYLOAD_WARNING_NAME = "payloadWarning";
    private static final String PAYLOAD_PANEL_MASS = "PayloadPanel.Mass";



    @Inject
    public ProgramNodeGripperDriver(final MainScreen mainScreen) {
        super(mainScreen, "programNode-gripper-driver");


    }

    /**
     * Lets a single component be tested on its own. The component is passed to launchInFrame with
     * the given size before a driver is built around an empty anonymous MainScreen subclass
     * created with null.
     */
    public static ProgramNodeGripperDriver get(final JComponent component, final Dimension dimensions ) {
        AbstractIntegrationSupportDriver.launchInFrame(component, dimensions);
        return new ProgramNodeGripperDriver(new MainScreen(null) {}) ;
    }

    public String getWidth() {
        // Returns the field text exactly as shown, without parsing it, as do the other getters for
        // force, speed and vacuum.
        return textFieldNamed(WIDTH_NUMBER_FIELD).getText();
    }

    public void setWidth(final String value) {
        // Types the value on a NumberKeyPadOperator bound to the field instead of calling setText,
        // so the field's own keypad input path runs.
        punchInKeyPad(textFieldNamed(WIDTH_NUMBER_FIELD), value);
    }

    /**
     * Shared by the width, force, speed and vacuum setters; it types the value without clearing
     * the field first, unlike setPayload.
     */
    private void punchInKeyPad(JTextFieldOperator textField, String value) {
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(textField);
        numberKeyPadOperator.punchInKeypad(value);
    }

    public void setMaxWidth() {
        setMax(SLIDER_WIDTH_PROGRAM_NODE_VIEW);
    }

    public void setMinWidth() {
        setMin(SLIDER_WIDTH_PROGRAM_NODE_VIEW);
    }

    public String getForce() {
        return textFieldNamed(FORCE_NUMBER_FIELD).getText();
    }

    public void setForce(final String value) {
        punchInKeyPad(textFieldNamed(FORCE_NUMBER_FIELD), value);
    }

    public void setMaxForce() {
        setMax(SLIDER_FORCE_PROGRAM_NODE_VIEW);
    }

    public void setMinForce() {
        setMin(SLIDER_FORCE_PROGRAM_NODE_VIEW);
    }

    public String getSpeed() {
        return textFieldNamed(SPEED_NUMBER_FIELD).getText();
    }

    public void setSpeed(final String value) {
        punchInKeyPad(textFieldNamed(SPEED_NUMBER_FIELD), value);
    }

    public void setMaxSpeed() {
        setMax(SLIDER_SPEED_PROGRAM_NODE_VIEW);
    }

    public void setMinSpeed() {
        setMin(SLIDER_SPEED_PROGRAM_NODE_VIEW);
    }

    public String getVacuum() {
        return textFieldNamed(VACUUM_NUMBER_FIELD).getText();
    }

    public void setVacuum(final String value) {
        punchInKeyPad(textFieldNamed(VACUUM_NUMBER_FIELD), value);
    }

    public void setMaxVacuum() {
        setMax(SLIDER_VACUUM_PROGRAM_NODE_VIEW);
    }

    public void setMinVacuum() {
        setMin(SLIDER_VACUUM_PROGRAM_NODE_VIEW);
    }

    /**
     * Reads the range from the slider itself, so no bound is hard-coded. For example, a slider
     * spanning 0..100 is set to 0 here and to 100 by setMax.
     */
    private void setMin(String sliderName) {
        JSliderOperator slider = sliderNamed(sliderName);
        slider.setValue(slider.getMinimum());
    }

    private void setMax(String sliderName) {
        JSliderOperator slider = sliderNamed(sliderName);
        slider.setValue(slider.getMaximum());
    }

    public boolean isGrip() {
        // True only when grip is selected and release is not, so a state with both selected reads
        // as false.
        return radioButtonNamed(GRIP_RADIO_BUTTON_PROGRAM_NODE_VIEW).isSelected() && !radioButtonNamed(RELEASE_RADIO_BUTTON_PROGRAM_NODE_VIEW).isSelected();
    }

    public boolean isOperationDefined() {
        // False only when neither button is selected, which is the state the undefined warning
        // checks refer to.
        return radioButtonNamed(GRIP_RADIO_BUTTON_PROGRAM_NODE_VIEW).isSelected() || radioButtonNamed(RELEASE_RADIO_BUTTON_PROGRAM_NODE_VIEW).isSelected();
    }

    public void selectGrip() {
        // doClick(50) holds the button pressed for 50 ms and fires its action as a user click
        // would.
        radioButtonNamed(GRIP_RADIO_BUTTON_PROGRAM_NODE_VIEW).doClick(50);
    }

    public void selectGripper(final String gripperToString) {
        // Matches on the item's toString text. It fails with AssertionError if no item matches, or
        // if the combo's index does not follow within 5 seconds.
        if(!selectItemInComboBox(gripperToString, comboBoxNamed(MULTI_GRIPPER_COMBOBOX))) {
            throw new AssertionError("Failed to select item");
        }
    }

    public Object getGripperSelection() {
        JComboBoxOperator jComboBoxOperator = comboBoxNamed(MULTI_GRIPPER_COMBOBOX);
        return jComboBoxOperator.getSelectedItem();
    }

	/**
	 * Scans the model in order and takes the first element whose toString equals elementString
	 * exactly, case included. That element is set on the model directly, without a click, and the
	 * method then waits up to 5 seconds for the combo to report that index. For example, with
	 * items "A" and "B", asking for "B" selects index 1 and waits for getSelectedIndex to return
	 * 1. An empty model or no match returns false.
	 */
	private boolean selectItemInComboBox(final String elementString, final JComboBoxOperator comboBox) {
		for(int i = 0; i < comboBox.getModel().getSize(); i++) {
		    Object element = comboBox.getModel().getElementAt(i);
		    if(element.toString().equals(elementString)) {
		        comboBox.getModel().setSelectedItem(element);
		        return Waiting.until( new IndexSelected(comboBox, i), 5, TimeUnit.SECONDS  );
		    }
		}

		return false;
	}

    public void selectRelease() {
        radioButtonNamed(RELEASE_RADIO_BUTTON_PROGRAM_NODE_VIEW).doClick(50);
    }

    /**
     * Changes the selection state directly instead of clicking, clearing grip before setting
     * release.
     */
    public void setReleaseSelected() {
        radioButtonNamed(GRIP_RADIO_BUTTON_PROGRAM_NODE_VIEW).setSelected(false);
        radioButtonNamed(RELEASE_RADIO_BUTTON_PROGRAM_NODE_VIEW).setSelected(true);
    }

    public void performTest() {
        buttonNamed("testParameters.ProgramNodeView").clickMouse();
    }

    public boolean isAddActionVisible() {
        // The feedback detection toggle is read here as a checkbox, while toggleAddAction pushes
        // the same component through buttonNamed.
        return checkBoxNamed(FEEDBACK_DETECTION_TOGGLE_PROGRAM_NODE_VIEW).isVisible();
    }

    public boolean isAddActionOn() {
        return checkBoxNamed(FEEDBACK_DETECTION_TOGGLE_PROGRAM_NODE_VIEW).isSelected();
    }

    public void toggleAddAction() {
        buttonNamed(FEEDBACK_DETECTION_TOGGLE_PROGRAM_NODE_VIEW).push();
    }

	/**
	 * Returns only the direct children of the tree's last selected path component in the tree
	 * named programTree.ProgramPanel.
	 */
	public Object[] getSubtreeOfSelectedNode() {
		JTreeOperator programTree = treeNamed("programTree.ProgramPanel");
        Object selected = programTree.getLastSelectedPathComponent();

        return programTree.getChildren(selected);
	}

	/**
	 * Rows are scanned from the top, and the first row whose last path component's text contains
	 * nodeWithName, ignoring case, is clicked. For example, "grip" matches a row reading "Gripper
	 * Grip". Only displayed rows are counted, since getRowCount and getPathForRow cover viewable
	 * rows. The scan repeats through Waiting.until with 60 and 2 seconds, and NodeNotFound is
	 * thrown if it never matches.
	 */
	public void select(final String nodeWithName) {
		JTreeOperator treeOperator = treeNamed("programTree.ProgramPanel");
		printLine(" Trying to select '" + nodeWithName + "'");
		if(!Waiting.until( () -> {
			for(int i = 0; i < treeOperator.getRowCount(); i++) {
				TreePath path = treeOperator.getPathForRow(i);
				if(path.getLastPathComponent().toString().toLowerCase()
													   .contains(nodeWithName.toLowerCase())) {
					treeOperator.clickOnPath(path);
					return true;
				}
			}

			return false;
		} , 60, 2, TimeUnit.SECONDS)) {
			throw new NodeNotFound(nodeWithName);
		}
	}

	/**
	 * Waits up to 5 seconds for the selected node to have at least one child; each poll reads the
	 * selection afresh. hasNoChildren below waits instead for zero children.
	 */
	public boolean hasChildren() {
		return Waiting.until( () -> {
			Object[] subtree = getSubtreeOfSelectedNode();
			return subtree.length > 0;
		}, 5, TimeUnit.SECONDS);
	}

	public boolean hasNoChildren() {
		return Waiting.until( () -> {
			Object[] subtree = getSubtreeOfSelectedNode();
			return subtree.length == 0;
		}, 5, TimeUnit.SECONDS);
	}

	public boolean isWidthSliderEnabled() {
		return sliderNamed(SLIDER_WIDTH_PROGRAM_NODE_VIEW).isEnabled();
	}

	public boolean isSpeedSliderEnabled() {
		return sliderNamed(SLIDER_SPEED_PROGRAM_NODE_VIEW).isEnabled();
	}

	public boolean isForceSliderEnabled() {
		return sliderNamed(SLIDER_FORCE_PROGRAM_NODE_VIEW).isEnabled();
	}

	public boolean isVacuumSliderEnabled() {
		return sliderNamed(SLIDER_VACUUM_PROGRAM_NODE_VIEW).isEnabled();
	}

	public boolean showingAllGrippersDisabled() {
		return labelNamed("noGrippersAvailable.toolbar").isVisible();
	}

	/**
	 * Polls for up to 5 seconds for the warning label to contain the substring "installation is
	 * incomplete"; other text around it does not matter.
	 */
	public boolean showingUndefinedWarning() {
		return Waiting.until(() -> {
			return labelNamed(UNDEFINED_WARNING).getText().contains("installation is incomplete");
		}, 5, TimeUnit.SECONDS);
	}

	/**
	 * Returns true as soon as isNotShowing reports the warning label gone, and false if it is
	 * still showing after 5 seconds.
	 */
	public boolean noWarningMessage() {
		return Waiting.until( () -> {
			return isNotShowing(UNDEFINED_WARNING);
		}, 5, TimeUnit.SECONDS);
	}

	/**
	 * The condition polled by selectItemInComboBox; it holds once the combo's selected index
	 * equals the index that was chosen.
	 */
	private static class IndexSelected implements Waiting.ItHappens {
		private final JComboBoxOperator comboBox;
		private final int selectedIndex;

		public IndexSelected(final JComboBoxOperator comboBox, final int selectedIndex) {
			this.comboBox = comboBox;
			this.selectedIndex = selectedIndex;
		}

		@Override
		public boolean itHappened() {
			return comboBox.getSelectedIndex() == selectedIndex;
		}
	}

	public void setEnablePayload(boolean enable) {
		// Sets the checkbox state directly whatever its current value, without pushing it.
		getUsePayloadCheckBox().setSelected(enable);
	}

    private JCheckBoxOperator getUsePayloadCheckBox() {
        return checkBoxNamed(PAYLOAD_PANEL_USE_PAYLOAD);
    }

    public void selectCustomGripPayload() {
        JComboBoxOperator operator = getGripPayloadSelection();
        selectCustomPayload(operator);
    }

    /**
     * Picks the first item that is a PayloadSelection of type CUSTOM_MASS and skips items of any
     * other class. If none matches, the selection is left unchanged and no error is raised.
     */
    private void selectCustomPayload(JComboBoxOperator operator) {
        for(int i = 0; i < operator.getItemCount(); i++) {
            Object item = operator.getItemAt(i);

            if(item instanceof PayloadSelection &&
                    ((PayloadSelection)item).getPayloadSelectionType() == PayloadSelection.SelectionType.CUSTOM_MASS) {
                operator.setSelectedItem(item);
                return;
            }
        }
    }

    public void selectPayloadForGripAction(String payloadName) {
        JComboBoxOperator operator = getGripPayloadSelection();
        // The boolean result is dropped, so an unknown payload name does not fail here.
        selectItemInComboBox(payloadName, operator);
    }

    public void setPayload(String text) {
        JTextFieldOperator payloadMassField = getPayloadMassField();
        // Clears the field on the keypad before typing, so the entered text is the field's whole
        // new value.
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(payloadMassField);
        numberKeyPadOperator.clickClear();
        numberKeyPadOperator.punchInKeypad(text);
    }

    private JComboBoxOperator getGripPayloadSelection() {
        return comboBoxNamed(PAYLOAD_PANEL_COMBOBOX);
    }

    private JTextFieldOperator getPayloadMassField() {
        return textFieldNamed(PAYLOAD_PANEL_MASS);
    }

    /**
     * Works only when the mass field's component is a NumberField, polling hasWarning for up to 3
     * seconds. Any other component type gives false at once; numberFieldHasError does the same
     * with hasError.
     */
    public boolean numberFieldHasWarning() {
        JTextFieldOperator payloadMassField = getPayloadMassField();
        if(payloadMassField.getSource() instanceof NumberField) {
            NumberField field = (NumberField) payloadMassField.getSource();
            return Waiting.until( () -> field.hasWarning(), 3, TimeUnit.SECONDS);
        }

        return false;
    }

    public boolean numberFieldHasError() {
        JTextFieldOperator payloadMassField = getPayloadMassField();
        if(payloadMassField.getSource() instanceof NumberField) {
            NumberField field = (NumberField) payloadMassField.getSource();
            return Waiting.until( () -> field.hasError(), 3, TimeUnit.SECONDS);
        }

        return false;
    }

    public boolean hasRatedPayloadWarning() {
        // These four checks each look for a fixed substring in the payload warning label, so the
        // text must match the screen's wording, including "5.000 kg".
        return hasWarningOrErrorMessageAs("Rated payload of 5.000 kg exceeded");
    }

    public boolean hasRememberPayloadWarning() {
        return hasWarningOrErrorMessageAs("Remember to set the total payload mass");
    }

    public boolean hasErrorInInstallationPayloadMsg() {
        return hasWarningOrErrorMessageAs("The payload has an error in the installation");
    }

    public boolean hasPayloadCogComboAffectPerformanceWarning() {
        return hasWarningOrErrorMessageAs("The current combination of payload and CoG may affect robot performance");
    }

    /**
     * The label is looked up again on every poll, and the check gives up after 5 seconds.
     */
    private boolean hasWarningOrErrorMessageAs(final String message) {
        return Waiting.until( () -> {
            JLabelOperator warningLabel = labelNamed(PAYLOAD_WARNING_NAME);
            return warningLabel.getText().contains(message);
        }, 5, TimeUnit.SECONDS);
    }

    public String getPayloadMassValue() {
        JTextFieldOperator payloadMassField = getPayloadMassField();
        return payloadMassField.getText();
    }

}
