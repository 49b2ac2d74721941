// Stand-in for PolyScope's com.ur.polyscope.driver.api.dialog.DialogDriverFactory, which UR does not publish:
// tells whether a named dialog shows and drives its buttons.
package com.ur.polyscope.driver.api.dialog;

import com.ur.polyscope.driver.api.BaseDriver;
import com.ur.polyscope.driver.api.MainScreen;

import java.awt.Window;

public final class DialogDriverFactory {
    private DialogDriverFactory() {
    }

    public static boolean isDialogShown(DialogWithName dialog) {
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && dialog.name().equals(window.getName())) {
                return true;
            }
        }
        return false;
    }

    public static DialogDriver createDriver(DialogWithName dialog) {
        return new DialogDriver(dialog);
    }

    public static class DialogDriver extends BaseDriver {
        private final DialogWithName dialog;

        DialogDriver(DialogWithName dialog) {
            super(new MainScreen(null) {}, "dialog-driver-" + dialog.name());
            this.dialog = dialog;
        }

        public void pushButton(String name) {
            push(buttonNamed(dialog.name(), name));
        }
    }
}
