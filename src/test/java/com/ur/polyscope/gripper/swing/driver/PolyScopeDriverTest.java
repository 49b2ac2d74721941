/*
 * Tests PolyScopeDriver against Swing views whose named buttons, fields, labels, dialogs and tree
 * take the place of the host's header, dialogs, tabs and program tree. The driver comes from a
 * Guice injector whose only explicit binding is an anonymous MainScreen. Each button made by
 * button(...) appends its name, plus the text of an optional linked field, to the shared pushed
 * list. Each test can therefore compare the exact order of pushes with the driver calls it made.
 * Dialogs are opened on the event thread and close when their button is pressed, and the @After
 * method wraps up whichever view the test showed.
 */
package com.ur.polyscope.gripper.swing.driver;

import static com.ur.polyscope.application.driver.conceptoperations.ApplicationPersistenceDriver.*;
import static com.ur.polyscope.gripper.swing.driver.Views.named;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.inject.Guice;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogWithName;
import com.ur.util.Waiting;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Test;

public class PolyScopeDriverTest {
    /**
     * Filled by every button that button(...) makes; JUnit 4 creates a new instance for each test
     * method, so each test starts with an empty list.
     */
    private final List<String> pushed = new ArrayList<>();
    /**
     * PolyScopeDriver gets an anonymous MainScreen built with a null argument; anything else it
     * needs comes from Guice's just-in-time bindings.
     */
    private final PolyScopeDriver polyScope = Guice.createInjector(
            binder -> binder.bind(MainScreen.class).toInstance(new MainScreen(null) {})).getInstance(PolyScopeDriver.class);
    private ProgramNodeGripperDriver view;

    @After
    public void wrapUp() {
        view.wrapUp();
    }

    @Test
    public void savesAndLoadsThroughTheHeader() {
        JTextField programName = named(PROGRAM_NAME, new JTextField(8));
        JTextField installationName = named(INSTALLATION_NAME, new JTextField(8));
        JLabel loaded = named(LOADED_PROGRAM, new JLabel("none"));
        // Pushing the load button records "load name + program field text", like the save buttons
        // below.
        JButton loadProgram = button(LOAD_PROGRAM, programName);
        // The loaded label changes only 500 ms after the load push, so waitUntilProgramIsLoaded
        // has to wait; a single read would still see "none".
        Timer loading = new Timer(500, e -> loaded.setText(programName.getText()));
        loading.setRepeats(false);
        loadProgram.addActionListener(e -> loading.start());
        view = Views.show(programName, installationName, loaded, button(SAVE_PROGRAM, programName), loadProgram,
                button(SAVE_INSTALLATION, installationName), button(LOAD_INSTALLATION, installationName));

        // A push records the linked field's text at that moment, so each call must type its name
        // before pushing: "pick", then "cell" for save and load, then "place".
        polyScope.saveProgram("pick");
        polyScope.saveInstallation("cell");
        polyScope.loadInstallation("cell");
        polyScope.loadProgram("place");
        polyScope.waitUntilProgramIsLoaded("place");
        assertEquals("place", loaded.getText());
        assertEquals(asList(SAVE_PROGRAM + " pick", SAVE_INSTALLATION + " cell", LOAD_INSTALLATION + " cell",
                LOAD_PROGRAM + " place"), pushed);
    }

    @Test
    public void confirmsTheDialogsThatShow() throws Exception {
        view = Views.show(new JLabel("Program"));
        // With no dialog showing, both confirm calls must return without pushing anything, since
        // pushed is still empty when the dialogs appear.
        polyScope.confirmUpdateInstallation();
        polyScope.confirmSafetyPopup();

        // The dialogs are built on the event thread, and each is visible before invokeAndWait
        // returns.
        SwingUtilities.invokeAndWait(() -> {
            dialog(DialogWithName.SET_INSTALLATION_FOR_PROGRAM, button("confirm.confirmMessageDialog"));
            dialog(DialogWithName.APPLY_SAFETY_CONFIGURATION, button("rightArrowKey.MessageDialogPanel"));
            dialog(DialogWithName.CONFIRM_SAFETY_CONFIGURATION, button("confirm.confirmMessageDialog"));
        });
        polyScope.confirmUpdateInstallation();
        // confirmUpdateInstallation pushes only the set-installation dialog's button;
        // confirmSafetyPopup then pushes the other two, giving three pushes in the asserted order.
        assertTrue(Waiting.until(() -> pushed.size() == 1, 5, TimeUnit.SECONDS));
        polyScope.confirmSafetyPopup();
        assertTrue(Waiting.until(() -> pushed.size() == 3, 5, TimeUnit.SECONDS));
        assertEquals(asList("confirm.confirmMessageDialog", "rightArrowKey.MessageDialogPanel", "confirm.confirmMessageDialog"),
                pushed);
    }

    @Test
    public void navigatesScreensAndTabs() {
        // The list order is the order of the driver calls below, so the final equality proves each
        // call pushed exactly its own button and nothing else.
        List<String> names = asList("installationScreen.HeaderMenu", "programScreen.HeaderMenu",
                "urCapsTab.G5URCapInstallationHeaderMenuExtension", PolyScopeDriver.PROGRAM_URCAPS_TAB,
                PolyScopeDriver.ADVANCED_NODES_SECTION, PolyScopeDriver.TEMPLATES_TAB,
                "urcapToolbar.ToolbarGlassPanelOverlayAction", "advancedNodesSection.ProgramTab.Loop",
                PolyScopeDriver.TEMPLATES_TAB + ".Gripper");
        List<JComponent> buttons = new ArrayList<>();
        names.forEach(name -> buttons.add(button(name)));
        // A label rather than a button, so hasButtonNamed must miss it while hasTabLabel finds it.
        buttons.add(named("tab.Gripper", new JLabel("Gripper")));
        view = Views.show(buttons.toArray(new JComponent[0]));

        polyScope.goToInstallationScreen();
        polyScope.goToProgramScreen();
        polyScope.goToURCapsTab();
        polyScope.goToProgramURCapsTab();
        polyScope.goToAdvancedTab();
        polyScope.goToTemplatesTab();
        polyScope.toggleToolbar();
        polyScope.createAdvancedNode("advancedNodesSection.ProgramTab.Loop");
        // Of all these buttons, createNode("Gripper") pushes only the one named TEMPLATES_TAB +
        // ".Gripper", the last entry in names.
        polyScope.createNode("Gripper");
        assertEquals(names, pushed);

        assertTrue(polyScope.hasButtonNamed(PolyScopeDriver.TEMPLATES_TAB));
        assertFalse(polyScope.hasButtonNamed("tab.Gripper"));
        assertTrue(polyScope.hasTabLabel("tab.Gripper"));
        assertFalse(polyScope.hasTabLabel("tab.Vacuum"));
    }

    @Test
    public void inputsAnExpressionThroughTheExpressionPicker() {
        JTextField expression = named("expressionField.com.ur.program.nodes.assignment.AssignmentCard", new JTextField(12));
        // Clicking the field opens a picker dialog whose OK copies the picker's text back;
        // inputExpression therefore has to click, type into the picker and press OK.
        expression.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                JTextField picked = named("expressionTextField.ExpressionEditorPanel", new JTextField(12));
                JButton ok = named("OK.ExpressionPicker", new JButton("OK"));
                JDialog picker = dialog("TEXT_PICKER.ExpressionPicker", ok);
                picker.add(picked, BorderLayout.CENTER);
                ok.addActionListener(event -> expression.setText(picked.getText()));
                // The text field is added after dialog(...) has already made the dialog visible,
                // so validate is needed to lay it out.
                picker.validate();
            }
        });
        view = Views.show(expression);

        polyScope.inputExpression("var_1 + 2");
        // The copy happens on the event thread after OK, so the field is polled for up to 5
        // seconds.
        assertTrue(Waiting.until(() -> expression.getText().equals("var_1 + 2"), 5, TimeUnit.SECONDS));
    }

    @Test
    public void navigatesTheProgramTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Program");
        root.add(new DefaultMutableTreeNode("Robot Program"));
        // With the root shown and expanded, the rows are 0 "Program", 1 "Robot Program" and 2 this
        // node; the row checks below depend on that.
        root.add(new DefaultMutableTreeNode(PolyScopeDriver.TIMEOUT_NODE));
        JTree tree = named("programTree.ProgramPanel", new JTree(root));
        view = Views.show(tree);

        assertTrue(polyScope.treeHasNode("Robot Program"));
        assertFalse(polyScope.treeHasNode("Installation"));
        polyScope.navigateToTreeNode(PolyScopeDriver.TIMEOUT_NODE);
        assertTrue(Waiting.until(() -> tree.isRowSelected(2), 5, TimeUnit.SECONDS));
        // Navigating to a node that is not in the tree throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> polyScope.navigateToTreeNode("Installation"));
        polyScope.navigateToRobotProgramNode();
        assertTrue(tree.isRowSelected(1));
        // Index 0 selects the root row.
        polyScope.navigateToTreeNodeWithIndex(0);
        assertTrue(tree.isRowSelected(0));
    }

    /** A button that records its name, and the text of the field when there is one, when it is pushed. */
    private JButton button(String name, JTextField... field) {
        JButton button = named(name, new JButton(name));
        // Only the first linked field is read; with none, the push records the name alone.
        button.addActionListener(e -> pushed.add(field.length == 0 ? name : name + " " + field[0].getText()));
        return button;
    }

    /** Shows a dialog of that name, as PolyScope does; its button closes it. */
    private static JDialog dialog(Object name, JButton button) {
        JDialog dialog = new JDialog();
        // Taking an Object lets both DialogWithName constants and plain strings name the dialog,
        // through toString.
        dialog.setName(name.toString());
        dialog.add(button, BorderLayout.SOUTH);
        button.addActionListener(e -> dialog.dispose());
        dialog.setSize(300, 120);
        // A JDialog built without an owner or modality flag is not modal, so setVisible returns at
        // once and one event-thread task can open several dialogs.
        dialog.setVisible(true);
        return dialog;
    }
}
