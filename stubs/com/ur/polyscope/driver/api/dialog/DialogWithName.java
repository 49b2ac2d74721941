// Stand-in for PolyScope's com.ur.polyscope.driver.api.dialog.DialogWithName, which UR does not publish:
// the dialogs drivers wait for; a dialog window carries its constant's name as its component name.
package com.ur.polyscope.driver.api.dialog;

public enum DialogWithName {
    SET_INSTALLATION_FOR_PROGRAM,
    APPLY_SAFETY_CONFIGURATION,
    CONFIRM_SAFETY_CONFIGURATION
}
