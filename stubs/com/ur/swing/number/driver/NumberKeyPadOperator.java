// Stand-in for PolyScope's com.ur.swing.number.driver.NumberKeyPadOperator, which UR does not publish:
// PolyScope opens an on-screen keypad for a text field; this works the field as the keypad's keys do.
package com.ur.swing.number.driver;

import com.ur.swing.number.NumberField;

import org.netbeans.jemmy.operators.JTextFieldOperator;

public class NumberKeyPadOperator {
    private final JTextFieldOperator field;

    public NumberKeyPadOperator(JTextFieldOperator field) {
        this.field = field;
    }

    public void punchInKeypad(String text) {
        typeFullText(text);
        clickOk();
    }

    public void clickClear() {
        field.setText("");
    }

    /** Commits the text as the keypad's OK does: the field's action listeners fire. */
    public void clickOk() {
        field.postActionEvent();
    }

    public void typeFullText(String text) {
        field.setText(text);
    }

    public boolean isOkButtonEnabled() {
        Object source = field.getSource();
        return !(source instanceof NumberField && ((NumberField) source).hasError());
    }
}
