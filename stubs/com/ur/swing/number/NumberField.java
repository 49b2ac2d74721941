// Stand-in for PolyScope's com.ur.swing.number.NumberField, which UR does not publish:
// a text field that checks its own text against the limits given to it.
package com.ur.swing.number;

import com.ur.swing.DisplayMessageFactory;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NumberField extends JTextField {
    private final double min;
    private final double max;
    private final double warningLimit;
    private final Color normalBackground;

    /** Values outside [min, max] are errors; values above warningLimit, but inside, are warnings. */
    public NumberField(double min, double max, double warningLimit) {
        this.min = min;
        this.max = max;
        this.warningLimit = warningLimit;
        normalBackground = getBackground();
        getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                showState();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                showState();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                showState();
            }
        });
    }

    public boolean hasError() {
        Double value = value();
        return value == null || value < min || value > max;
    }

    public boolean hasWarning() {
        return !hasError() && value() > warningLimit;
    }

    private Double value() {
        try {
            return Double.valueOf(getText());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void showState() {
        setBackground(hasError() ? DisplayMessageFactory.ERROR_COLOR : normalBackground);
    }
}
