/*
 * Drives the gripper toolbar UI through Jemmy operators so a caller can run grip and release
 * actions and read or set their payloads. Components are found by fixed names: the two action
 * buttons, the gripper combo box, a no-grippers label, and two matching payload panels, one for
 * grip and one for release. Each panel has a use-payload checkbox, a selection combo box and a
 * mass field, and the Operation argument picks which panel a method acts on. No component is
 * cached, so every call looks its component up again. Checks that wait for the UI to change pass
 * an ItHappens condition to Waiting.until.
 */
package com.ur.polyscope.gripper.swing.driver;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.payload.common.PayloadSelection;
import com.ur.swing.number.NumberField;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JCheckBoxOperator;
import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.JLabelOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class ToolbarGripperDriver extends BaseDriver {
	
	/**
	 * Grip and release component names use the same suffixes and differ only in their prefix, so
	 * each grip getter has a release twin below.
	 */
	private static final String GRIP_PAYLOAD_PANEL_USE_PAYLOAD = "grip.PayloadPanel.UsePayload";
	private static final String GRIP_PAYLOAD_PANEL_SELECTION = "grip.PayloadPanel.Selection";
	private static final String GRIP_PAYLOAD_PANEL_MASS = "grip.PayloadPanel.Mass";

	private static final String RELEASE_PAYLOAD_PANEL_USE_PAYLOAD = "release.PayloadPanel.UsePayload";
	private static final String RELEASE_PAYLOAD_PANEL_SELECTION = "release.PayloadPanel.Selection";
	private static final String RELEASE_PAYLOAD_PANEL_MASS = "release.PayloadPanel.Mass";
	
	/**
	 * Builds a driver outside injection over an anonymous MainScreen subclass made with a null
	 * argument.
	 */
	public static ToolbarGripperDriver get() {
		return new ToolbarGripperDriver(new MainScreen(null) {
		});
	}
	

	@Inject
	protected ToolbarGripperDriver(MainScreen mainScreen) {
		super(mainScreen, "toolbar.gripper.driver");
	}

	/** Performs a grip action.*/
	public void performGripAction() {
		buttonNamed("performGripAction.toolbar").clickMouse();
	}
	
	/** Performs a release action.*/
	public void performReleaseAction() {
		push(buttonNamed("performReleaseAction.toolbar"));
	}

	public String selectedGripperDisplayText() {
		// Concatenating with the empty string gives the text "null" when nothing is selected,
		// instead of throwing.
		return comboBoxNamed("selectGripper.toolbar").getSelectedItem() + "";
	}
	
	public boolean noGrippersMessageShowing() {
		JLabelOperator message = labelNamed("noGrippersAvailable.toolbar");
		// True only while the label is visible, because a hidden label is still found by its name.
		return message.isVisible();
	}

	
	public void setEnableGripPayload(boolean enable) {
		getGripUsePayloadCheckBox().setSelected(enable);
	}
	
	public void selectCustomGripPayload() {
		 JComboBoxOperator operator = getGripPayloadSelection();
		selectCustomPayload(operator);
	}

	/**
	 * Picks the first item that is a PayloadSelection of type CUSTOM_MASS and returns. Items of
	 * other classes are skipped, and if none match, the selection is left as it was without any
	 * error.
	 */
	private void selectCustomPayload(JComboBoxOperator operator) {
		for (int i = 0; i < operator.getItemCount(); i++) {
			Object item = operator.getItemAt(i);
			if( item instanceof PayloadSelection && ((PayloadSelection) item).getPayloadSelectionType() == PayloadSelection.SelectionType.CUSTOM_MASS) {
				operator.setSelectedItem(item);
				return;
			}
		}
	}
	
	
	
	public void setEnableReleasePayload(boolean enable) {
		getReleaseUsePayloadCheckBox().setSelected(enable);
	}
	
	public void selectCustomReleasePayload() {
		 JComboBoxOperator operator = getReleasePayloadSelection();
		selectCustomPayload(operator);
	}
	
	/**
	 * Chooses the grip or the release payload panel; any value other than GRIP falls to the
	 * release panel.
	 */
	public enum Operation { 
		GRIP, RELEASE
	}
	
	public void setPayload(String text, Operation operation) {
		JTextFieldOperator payloadField;
		if (operation == Operation.GRIP) {
			payloadField = getGripPayloadMassField();
		} else {
			payloadField = getReleasePayloadMassField();
		}
		NumberKeyPadOperator operator = new NumberKeyPadOperator(payloadField);
		// Clearing first makes the keypad input replace the old mass rather than add to it.
		operator.clickClear();
		operator.punchInKeypad(text);
	}
	
	public String getPayloadMassValue(Operation operation) {
		JTextFieldOperator payloadField;
		if (operation == Operation.GRIP) {
			payloadField = getGripPayloadMassField();
		} else {
			payloadField = getReleasePayloadMassField();
		}
		return payloadField.getText();
	}
	
	public void tryTypePayload(String text, Operation operation) {
		JTextFieldOperator payloadField;
		if (operation == Operation.GRIP){
			payloadField = getGripPayloadMassField();
		} else {
			payloadField = getReleasePayloadMassField();
		}
		NumberKeyPadOperator operator = new NumberKeyPadOperator(payloadField);
		operator.clickClear();
		// Unlike setPayload, the whole text is typed into the keypad instead of pressed key by
		// key, so input the keypad buttons cannot produce can still be tried.
		operator.typeFullText(text);
	}
	
	public boolean hasWarning(Operation operation) {
		JTextFieldOperator payloadField;
		if (operation == Operation.GRIP) {
			payloadField = getGripPayloadMassField();
		} else {
			payloadField = getReleasePayloadMassField();
		}
		// Warnings are read from NumberField only; any other field type gives false at once,
		// without waiting.
		if (payloadField.getSource() instanceof NumberField) {
			final NumberField numberField = (NumberField) payloadField.getSource();
			// The condition is checked again inside Waiting.until with a three-second limit, so a
			// warning that appears after a short delay still counts.
			return Waiting.until(new Waiting.ItHappens() {
				@Override
				public boolean itHappened() {
					return numberField.hasWarning();
				}
			}, 3, TimeUnit.SECONDS);
		} else {
			return false;
		}
		
	}
	
	public boolean hasError(Operation operation) {
		JTextFieldOperator payloadField;
		if (operation == Operation.GRIP) {
			payloadField = getGripPayloadMassField();
		} else {
			payloadField = getReleasePayloadMassField();
		}

		// Same pattern as hasWarning, but reads the field's error state.
		if (payloadField.getSource() instanceof NumberField) {
			final NumberField numberField = (NumberField) payloadField.getSource();
			return Waiting.until(new Waiting.ItHappens() {
				@Override
				public boolean itHappened() {
					return numberField.hasError();
				}
			}, 3, TimeUnit.SECONDS);
		} else {
			return false;
		}
	}
	
	private JCheckBoxOperator getGripUsePayloadCheckBox() {
		return checkBoxNamed(GRIP_PAYLOAD_PANEL_USE_PAYLOAD);
	}
	
	private JComboBoxOperator getGripPayloadSelection() {
		return comboBoxNamed(GRIP_PAYLOAD_PANEL_SELECTION);
	}
	
	private JTextFieldOperator getGripPayloadMassField() {
		return textFieldNamed(GRIP_PAYLOAD_PANEL_MASS);
	}

	private JCheckBoxOperator getReleaseUsePayloadCheckBox() {
		return checkBoxNamed(RELEASE_PAYLOAD_PANEL_USE_PAYLOAD);
	}
	
	private JComboBoxOperator getReleasePayloadSelection() {
		return comboBoxNamed(RELEASE_PAYLOAD_PANEL_SELECTION);
	}
	
	private JTextFieldOperator getReleasePayloadMassField() {
		return textFieldNamed(RELEASE_PAYLOAD_PANEL_MASS);
	}
	
	public boolean isOKButtonDisabledOnKeypad(Operation operation) {
		JTextFieldOperator payloadField;
		if (operation == Operation.GRIP) {
			payloadField = getGripPayloadMassField();
		} else {
			payloadField = getReleasePayloadMassField();
		}

		// The keypad operator is made from the mass field, so this checks the keypad opened for
		// that panel.
		final NumberKeyPadOperator operator = new NumberKeyPadOperator(payloadField);
		
		return Waiting.until(new Waiting.ItHappens() {
			@Override
			public boolean itHappened() {
				// Negated, so a true result means OK became disabled within the three-second
				// limit.
				return !operator.isOkButtonEnabled();
			}
		}, 3, TimeUnit.SECONDS);
	}
	
	public boolean isReleaseActionButtonEnabled() {
		return buttonNamed("performReleaseAction.toolbar").isEnabled();
	}
	
	
	public boolean isGripActionButtonEnabled() {
		return buttonNamed("performGripAction.toolbar").isEnabled();
	}
	
	public boolean actionsAreDisabled() {
		// The && skips the release check when the grip button is not disabled within five seconds.
		// When the first check passes, the two waits run one after the other, for up to ten
		// seconds in all.
		return  Waiting.until(isDisabled(buttonNamed("performGripAction.toolbar")), 5, TimeUnit.SECONDS)
				&& Waiting.until(isDisabled(buttonNamed("performReleaseAction.toolbar")), 5, TimeUnit.SECONDS);
	}
	
	public void selectPayload(String payloadName, Operation operation) {
		JComboBoxOperator operator = null;
		if (operation == Operation.GRIP) {
			operator = getGripPayloadSelection();
		} else {
			operator = getReleasePayloadSelection();
		}
		
		selectItemInComboBox(payloadName, operator);
	}
	
	/**
	 * Matches on toString text and sets the item on the model directly, then waits until the combo
	 * box shows that index. For example, with items "None", "Custom" and "Box" and the name "Box",
	 * i is 2, and the method returns true once getSelectedIndex() is 2 within five seconds. It
	 * returns false if no item matches.
	 */
	private boolean selectItemInComboBox(String elementString, JComboBoxOperator comboBox) {
		for(int i = 0; i < comboBox.getModel().getSize(); i++) {
			Object element = comboBox.getModel().getElementAt(i);
			if (element.toString().equals(elementString)) {
				comboBox.getModel().setSelectedItem(element);
				return Waiting.until(new IndexSelected(comboBox, i), 5, TimeUnit.SECONDS);
			}
		}
		return false;
	}

	public boolean isCustomPayloadSelected(Operation operation) {
		JComboBoxOperator comboBox = null;
		if (operation == Operation.GRIP) {
			comboBox = getGripPayloadSelection();
		} else {
			comboBox = getReleasePayloadSelection();
		}
		
		Object item = comboBox.getSelectedItem();
		// Items that are not PayloadSelection instances, including a null selection, give false.
		if( item instanceof PayloadSelection && ((PayloadSelection) item).getPayloadSelectionType() == PayloadSelection.SelectionType.CUSTOM_MASS) {
			return true;
		}
		return false;
	}
	
	public boolean isNoPayloadSelectedInComboBox(Operation operation) {
		JComboBoxOperator comboBox = null;
		if (operation == Operation.GRIP) {
			comboBox = getGripPayloadSelection();
		} else {
			comboBox = getReleasePayloadSelection();
		}
		
		Object item = comboBox.getSelectedItem();
		// Like isCustomPayloadSelected, but checks for the UNDEFINED type.
		if( item instanceof PayloadSelection && ((PayloadSelection) item).getPayloadSelectionType() == PayloadSelection.SelectionType.UNDEFINED) {
			return true;
		}
		return false;
	}
	
	/**
	 * A condition for Waiting.until that becomes true once the combo box's selected index equals
	 * the stored index.
	 */
	private static class IndexSelected implements Waiting.ItHappens {
    	
    	private final JComboBoxOperator comboBox;
    	private final int selectedIndex;
    	
    	public IndexSelected(JComboBoxOperator comboBox, int selectedIndex) {
    		this.comboBox = comboBox;
    		this.selectedIndex = selectedIndex;
    	}

    	@Override
    	public boolean itHappened() {
    		return comboBox.getSelectedIndex() == selectedIndex;
    	}
    }
}
