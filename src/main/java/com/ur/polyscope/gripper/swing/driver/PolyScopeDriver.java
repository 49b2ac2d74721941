/*
 * Drives the PolyScope Swing UI by finding components by fixed names. It switches screens and
 * tabs, creates nodes, edits an assignment expression, selects program-tree rows and answers
 * installation and safety dialogs. Saving and loading programs and installations go through the
 * injected persistence driver. Navigation uses goTo, which pushes a named button and then pauses a
 * fixed three seconds.
 */
package com.ur.polyscope.gripper.swing.driver;

import com.ur.polyscope.application.driver.conceptoperations.ApplicationPersistenceDriver;
import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;
import com.ur.polyscope.driver.api.dialog.DialogDriverFactory;
import com.ur.polyscope.driver.api.dialog.DialogWithName;
import com.ur.util.Waiting;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.netbeans.jemmy.operators.JTextFieldOperator;
import org.netbeans.jemmy.operators.JTreeOperator;

public class PolyScopeDriver extends BaseDriver {
	public static final String GRIP_OR_RELEASE_DETECTED_NODE = "detected";
	public static final String TIMEOUT_NODE = "timeout";
	private static final String INSTALLATION_SCREEN = "installationScreen.HeaderMenu";
	private static final String PROGRAM_SCREEN = "programScreen.HeaderMenu";
	private static final String URCAPS_TAB = "urCapsTab.G5URCapInstallationHeaderMenuExtension";
	public static final String PROGRAM_URCAPS_TAB = "uRCapsNodesSection.ProgramTab";
	public static final String ADVANCED_NODES_SECTION = "advancedNodesSection.ProgramTab";
	public static final String TEMPLATES_TAB = "wizardNodesSection.ProgramTab";
	private static final String OPEN_TOOLBAR = "urcapToolbar.ToolbarGlassPanelOverlayAction";
	private static final String PROGRAM_TREE = "programTree.ProgramPanel";

	/**
	 * Field-injected after the constructor runs, so the save and load methods need an
	 * injector-built instance.
	 */
	@Inject
	ApplicationPersistenceDriver persistenceDriver;

	@Inject
	PolyScopeDriver(MainScreen mainScreen) {
		super(mainScreen, "gripper.driver");
	}

	private void goTo(String screen) {
		push(buttonNamed(screen));
		Waiting.pause(3L, TimeUnit.SECONDS);
	}

	public void saveProgram(String programName) {
		persistenceDriver.saveProgramHeader(programName);
	}

	public void saveInstallation(String installationName) {
		persistenceDriver.saveInstallationHeader(installationName);
	}

	public void loadProgram(String programName) {
		persistenceDriver.loadProgramHeader(programName);
	}

	/**
	 * Polls for up to five seconds; unlike navigateToTreeNode, the wait's boolean result is not
	 * inspected.
	 */
	public void waitUntilProgramIsLoaded(String programName) {
		Waiting.until(() -> persistenceDriver.programLoaded(programName), 5, TimeUnit.SECONDS);
	}

	public void loadInstallation(String installationName) {
		persistenceDriver.loadInstallationHeader(installationName);
	}

	public void confirmUpdateInstallation() {
		// Does nothing when the dialog is absent.
		if (DialogDriverFactory.isDialogShown(DialogWithName.SET_INSTALLATION_FOR_PROGRAM)) {
			DialogDriverFactory.createDriver(DialogWithName.SET_INSTALLATION_FOR_PROGRAM)
					.pushButton("confirm.confirmMessageDialog");
		}
	}

	public void confirmSafetyPopup() {
		if (DialogDriverFactory.isDialogShown(DialogWithName.APPLY_SAFETY_CONFIGURATION)) {
			DialogDriverFactory.createDriver(DialogWithName.APPLY_SAFETY_CONFIGURATION)
					.pushButton("rightArrowKey.MessageDialogPanel");
		}

		// Checked only after the apply dialog is answered, so a confirm dialog that follows that
		// push is handled in the same call.
		if (DialogDriverFactory.isDialogShown(DialogWithName.CONFIRM_SAFETY_CONFIGURATION)) {
			DialogDriverFactory.createDriver(DialogWithName.CONFIRM_SAFETY_CONFIGURATION)
					.pushButton("confirm.confirmMessageDialog");
		}
	}

	public void goToInstallationScreen() {
		goTo(INSTALLATION_SCREEN);
	}

	public void goToURCapsTab() {
		goTo(URCAPS_TAB);
	}

	public boolean hasButtonNamed(String name) {
		return buttonNamed(name) != null;
	}

	public boolean hasTabLabel(String name) {
		return labelNamed(name) != null;
	}

	public void goToProgramScreen() {
		goTo(PROGRAM_SCREEN);
	}

	public void goToAdvancedTab() {
		goTo(ADVANCED_NODES_SECTION);
	}

	public void goToTemplatesTab() {
		goTo(TEMPLATES_TAB);
	}

	public void toggleToolbar() {
		goTo(OPEN_TOOLBAR);
	}

	public void createAdvancedNode(String name) {
		goTo(name);
	}

	public void createNode(String title) {
		// For example, title "Pick" pushes the button named "wizardNodesSection.ProgramTab.Pick".
		goTo(TEMPLATES_TAB + "." + title);
	}

	public void goToProgramURCapsTab() {
		goTo(PROGRAM_URCAPS_TAB);
	}

	public void inputExpression(String expr) {
		// Clicking the assignment card's field opens the expression picker; the text is typed into
		// its editor field and committed with its OK button, both found under the picker's name.
		textFieldNamed("expressionField.com.ur.program.nodes.assignment.AssignmentCard").clickMouse();
		JTextFieldOperator expressionEditorJTextField = textFieldNamed("TEXT_PICKER.ExpressionPicker", "expressionTextField.ExpressionEditorPanel");
		expressionEditorJTextField.typeText(expr);
		push(buttonNamed("TEXT_PICKER.ExpressionPicker", "OK.ExpressionPicker"));
	}

	public void navigateToTreeNode(String text) {
		// Waits up to five seconds for a matching row; throws IllegalStateException if none
		// appears.
		if (Waiting.until(() -> treeHasNode(text), 5, TimeUnit.SECONDS)) {
			push(itemMatching(text, treeNamed(PROGRAM_TREE)));
		} else {
			throw new IllegalStateException("Unable to navigate to tree node named: " + text);
		}
	}

	public boolean treeHasNode(String text) {
		JTreeOperator tree = treeNamed(PROGRAM_TREE);
		// findRow gives -1 when no row matches, so any index of zero or more counts as found.
		return tree.findRow(text) >= 0;
	}

	public void navigateToTreeNodeWithIndex(int nodeIndex) {
		JTreeOperator programTree = treeNamed(PROGRAM_TREE);
		// Selects by visible row index, so which node a given index reaches depends on what is
		// expanded.
		programTree.selectRow(nodeIndex);
	}

	public void navigateToRobotProgramNode() {
		navigateToTreeNodeWithIndex(1);
	}
}
