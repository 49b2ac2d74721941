/*
 * Drives the action-outcome panel through components looked up by fixed names. It switches the
 * action checkbox on or off, reads its state and label, types a timeout on the number keypad, and
 * waits for the success card. addActions and removeActions throw ActionAlreadyToggled when the
 * checkbox is already in the requested state.
 */
package com.ur.polyscope.gripper.swing.driver;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JCheckBoxOperator;

public class ActionOutcomeDriver extends BaseDriver {

	public static final String SWITCH_ACTION = "actionSwitch.ActionPanel";
	public static final String TIMEOUT = "timeout.TimeoutCard";
	public static final String SUCCESS_CARD = "SuccessCard";

	@Inject
	public ActionOutcomeDriver(MainScreen mainScreen) {
		super(mainScreen, "programNode-action-outcome-driver");
	}

	/**
	 * Builds a driver around an anonymous MainScreen made with a null argument, so it can be
	 * created without injection.
	 */
	public static ActionOutcomeDriver get() {
		return new ActionOutcomeDriver(new MainScreen(null) {
		});
	}

	public void addActions() {
		JCheckBoxOperator operator = checkBoxNamed(SWITCH_ACTION);
		if (operator.isSelected()) {
			throw new ActionAlreadyToggled(operator.isSelected(), true);
		}

		// pushNoBlock returns at once, so the poll below confirms the click took effect, waiting
		// up to ten seconds.
		operator.pushNoBlock();
		Waiting.until(new Waiting.ItHappens() {
			@Override
			public boolean itHappened() {
				return operator.isSelected();
			}
		}, 10, TimeUnit.SECONDS);

	}

	public void removeActions() {
		JCheckBoxOperator operator = checkBoxNamed(SWITCH_ACTION);
		if (!operator.isSelected()) {
			throw new ActionAlreadyToggled(operator.isSelected(), false);
		}
		operator.pushNoBlock();
		Waiting.until(new Waiting.ItHappens() {
			@Override
			public boolean itHappened() {
				return !operator.isSelected();
			}
		}, 10, TimeUnit.SECONDS);
	}

	public boolean isActionSelected() {
		JCheckBoxOperator operator = checkBoxNamed(SWITCH_ACTION);
		return operator.isSelected();
	}

	public String getActionLabel() {
		JCheckBoxOperator operator = checkBoxNamed(SWITCH_ACTION);
		return operator.getText();
	}

	/**
	 * The value is entered as its decimal text, so 250 is punched as "250".
	 */
	public void setTimeout(int timeout) {
		NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(textFieldNamed(TIMEOUT));
		numberKeyPadOperator.punchInKeypad(String.valueOf(timeout));
	}

	public void waitForGripDetection() {
		// The returned component is discarded; the call is made only for the lookup of the success
		// card.
		componentNamed(SUCCESS_CARD);
	}
}
