/*
 * Drives the timeout field of a timeout card in UI tests. Reads return the field text as a Time in
 * seconds, and entry goes through the on-screen keypad followed by a wait for the text to appear.
 * tryEnterTimeout places text straight into the field, expects the error background colour, then
 * puts back the previous text.
 */
package com.ur.polyscope.gripper.swing.driver;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.valueobjects.Time;
import com.ur.swing.DisplayMessageFactory;
import com.ur.swing.number.driver.NumberKeyPadOperator;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import org.netbeans.jemmy.operators.JTextFieldOperator;

public class TimeoutOutcomeDriver extends BaseDriver {

    public TimeoutOutcomeDriver(final MainScreen mainScreen) {
        super(mainScreen, "programNode-timeout-outcome-driver");
    }

    public static TimeoutOutcomeDriver get() {
        return new TimeoutOutcomeDriver(new MainScreen(null) {});
    }

    public Time getTimeout() {
        // The text is parsed as a double number of seconds; for example, "2.5" gives 2.5 s. Text
        // that is not a number makes Double.parseDouble throw NumberFormatException.
        String value = getTimeoutField().getText();
        return Time.from(Double.parseDouble(value), Time.Unit.SECONDS);
    }

    public void enterTimeout(final String newTimeout) {
        JTextFieldOperator timeout = getTimeoutField();
        punchInKeyPad(timeout, newTimeout);
        // Waits up to one minute for the field to contain the typed text; the result is ignored,
        // so a timeout returns quietly.
        waitForFieldToContainText(newTimeout, timeout);
    }

    private void punchInKeyPad(JTextFieldOperator timeoutField, String text) {
        NumberKeyPadOperator numberKeyPadOperator = new NumberKeyPadOperator(timeoutField);
        numberKeyPadOperator.punchInKeypad(text);
    }

    private void waitForFieldToContainText(final String newTimeout, final JTextFieldOperator timeout) {
        Waiting.until(new Waiting.ItHappens() {
            @Override
            public boolean itHappened() {
                return timeout.getText().contains(newTimeout);
            }}, 1, TimeUnit.MINUTES);
    }

    /**
     * Sets the text directly, bypassing the keypad, then waits up to 10 seconds for the error
     * background. If that never comes, AssertionError is thrown and the original text is not
     * restored.
     */
    public void tryEnterTimeout(final String text) {
        String original = getTimeoutField().getText();
        getTimeoutField().setText(text);
        if(!Waiting.until(new WaitForErrorState(), 10, TimeUnit.SECONDS)) {
            throw new AssertionError("Failed to make background red");
        }

        getTimeoutField().setText(original);
    }

    private class WaitForErrorState implements Waiting.ItHappens {
        @Override
        public boolean itHappened() {
            // Compares references with ==, so it holds only while the field's background is the
            // very ERROR_COLOR instance.
            return getTimeoutField().getBackground() == DisplayMessageFactory.ERROR_COLOR;
        }
    }

    private JTextFieldOperator getTimeoutField() {
        return textFieldNamed("timeout.TimeoutCard");
    }
}
