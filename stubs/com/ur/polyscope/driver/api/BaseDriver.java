// Stand-in for PolyScope's com.ur.polyscope.driver.api.BaseDriver, which UR does not publish:
// finds the components of the main screen, or of a named window, by component name with Jemmy.
package com.ur.polyscope.driver.api;

import com.ur.util.Waiting;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.netbeans.jemmy.ComponentChooser;
import org.netbeans.jemmy.ComponentSearcher;
import org.netbeans.jemmy.TestOut;
import org.netbeans.jemmy.TimeoutExpiredException;
import org.netbeans.jemmy.operators.AbstractButtonOperator;
import org.netbeans.jemmy.operators.ComponentOperator;
import org.netbeans.jemmy.operators.JCheckBoxOperator;
import org.netbeans.jemmy.operators.JComboBoxOperator;
import org.netbeans.jemmy.operators.JLabelOperator;
import org.netbeans.jemmy.operators.JRadioButtonOperator;
import org.netbeans.jemmy.operators.JSliderOperator;
import org.netbeans.jemmy.operators.JTextFieldOperator;
import org.netbeans.jemmy.operators.JTreeOperator;
import org.netbeans.jemmy.operators.WindowOperator;

public abstract class BaseDriver {
    private static final long LOOKUP_SECONDS = 3;

    private final MainScreen mainScreen;
    private final String driverName;

    protected BaseDriver(MainScreen mainScreen, String driverName) {
        this.mainScreen = mainScreen;
        this.driverName = driverName;
    }

    protected AbstractButtonOperator buttonNamed(String name) {
        return buttonNamed(null, name);
    }

    protected AbstractButtonOperator buttonNamed(String windowName, String name) {
        return operatorOf(windowName, name, AbstractButton.class, AbstractButtonOperator::new);
    }

    protected JTextFieldOperator textFieldNamed(String name) {
        return textFieldNamed(null, name);
    }

    protected JTextFieldOperator textFieldNamed(String windowName, String name) {
        return operatorOf(windowName, name, JTextField.class, JTextFieldOperator::new);
    }

    protected JCheckBoxOperator checkBoxNamed(String name) {
        return operatorOf(null, name, JCheckBox.class, JCheckBoxOperator::new);
    }

    protected JComboBoxOperator comboBoxNamed(String name) {
        return operatorOf(null, name, JComboBox.class, JComboBoxOperator::new);
    }

    protected JLabelOperator labelNamed(String name) {
        return operatorOf(null, name, JLabel.class, JLabelOperator::new);
    }

    protected JSliderOperator sliderNamed(String name) {
        return operatorOf(null, name, JSlider.class, JSliderOperator::new);
    }

    protected JRadioButtonOperator radioButtonNamed(String name) {
        return operatorOf(null, name, JRadioButton.class, JRadioButtonOperator::new);
    }

    protected JTreeOperator treeNamed(String name) {
        return operatorOf(null, name, JTree.class, JTreeOperator::new);
    }

    /** Waits for the component of that name to show; fails when it never does. */
    protected ComponentOperator componentNamed(String name) {
        ComponentOperator component = operatorOf(null, name, Component.class, true, ComponentOperator::new);
        if (component == null) {
            throw new TimeoutExpiredException("No component named " + name + " showed");
        }
        return component;
    }

    protected void push(AbstractButtonOperator button) {
        button.push();
    }

    protected void push(Runnable item) {
        item.run();
    }

    /** The first row of the tree that matches text, as {@link JTreeOperator#findRow(String)} matches. */
    protected Runnable itemMatching(String text, JTreeOperator tree) {
        TreePath path = tree.getPathForRow(tree.findRow(text));
        return () -> tree.clickOnPath(path);
    }

    protected Waiting.ItHappens isDisabled(AbstractButtonOperator button) {
        return () -> !button.isEnabled();
    }

    protected boolean isNotShowing(String name) {
        return search(null, name, Component.class, true) == null;
    }

    protected void printLine(String text) {
        System.out.println(driverName + ":" + text);
    }

    private <C extends Component, O> O operatorOf(String windowName, String name, Class<C> type, Function<C, O> operator) {
        return operatorOf(windowName, name, type, false, operator);
    }

    private <C extends Component, O> O operatorOf(String windowName, String name, Class<C> type, boolean showing,
                                                  Function<C, O> operator) {
        Component[] found = new Component[1];
        Waiting.until(() -> (found[0] = search(windowName, name, type, showing)) != null, LOOKUP_SECONDS, TimeUnit.SECONDS);
        return found[0] == null ? null : operator.apply(type.cast(found[0]));
    }

    private Component search(String windowName, String name, Class<?> type, boolean showing) {
        Container root = windowName == null
                ? mainScreen.screen()
                : WindowOperator.findWindow(new NameChooser(windowName, Window.class, true));
        if (root == null) {
            return null;
        }
        ComponentSearcher searcher = new ComponentSearcher(root);
        searcher.setOutput(TestOut.getNullOutput());
        return searcher.findComponent(new NameChooser(name, type, showing));
    }

    private static class NameChooser implements ComponentChooser {
        private final String name;
        private final Class<?> type;
        private final boolean showing;

        NameChooser(String name, Class<?> type, boolean showing) {
            this.name = name;
            this.type = type;
            this.showing = showing;
        }

        @Override
        public boolean checkComponent(Component component) {
            return type.isInstance(component) && name.equals(component.getName()) && (!showing || component.isShowing());
        }

        @Override
        public String getDescription() {
            return type.getSimpleName() + " named " + name;
        }
    }
}
