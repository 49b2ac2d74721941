/*
 * Drives the payload controls of a success card in UI tests: a checkbox that enables payload and a
 * number field for its value, both found by name. setPayloadEnabled pushes the checkbox only when
 * its state differs from the one asked for, so calling it twice with the same value leaves the
 * checkbox as it is. enterPayload types the value on the on-screen keypad and then waits for the
 * field to show it.
 */
package com.ur.polyscope.gripper.swing.driver;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import org.netbeans.jemmy.operators.JCheckBoxOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;

public class SuccessCardDriver extends BaseDriver {

    private static final String PAYLOAD_FIELD = "payloadInputField.SuccessCard";
	public static final String PAYLOAD_ENABLED_CHECKBOX = "payloadEnabledCheckbox.SuccessCard";

    public SuccessCardDriver(MainScreen mainScreen) {
        super(mainScreen, "success-card-driver");
    }

    public static SuccessCardDriver create() {
    	return new SuccessCardDriver(new MainScreen(null) {});
    }

    public void setPayloadEnabled(boolean enabled) {
    	JCheckBoxOperator checkbox = checkBoxNamed(PAYLOAD_ENABLED_CHECKBOX);
    	if(checkbox.isSelected() != enabled) {
    		checkbox.push();
    	}
    }

    public boolean isPayloadEnabled() {
        JCheckBoxOperator checkbox = checkBoxNamed(PAYLOAD_ENABLED_CHECKBOX);
        return checkbox.isSelected();
    }

    public boolean isPayloadInputFieldEnabled() {
        return textFieldNamed(PAYLOAD_FIELD).isEnabled();
    }

    public void enterPayload(final String value) {
        JTextFieldOperator textField = textFieldNamed(PAYLOAD_FIELD);
        punchInKeyPad(textField, value);
        // Waits up to one minute, but the result is ignored, so a timeout returns quietly.
        waitForFieldToContainText(value, textField);
    }

    private void waitForFieldToContainText(final String value, final JTextFieldOperator textField) {
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return textField.getText().contains(value);
            }}, 1, TimeUnit.MINUTES);
    }

    /**
     * Empty text has no digits to type, so the keypad is cleared and confirmed with OK instead. In
     * that case the wait that follows passes at once, since any text contains "".
     */
    private void punchInKeyPad(JTextFieldOperator textField, String text) {
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(textField);
        if(text.isEmpty()) {
            numberKeyPadOperator.clickClear();
            numberKeyPadOperator.clickOk();
        }
        else {
            numberKeyPadOperator.punchInKeypad(text);
        }
    }
}
