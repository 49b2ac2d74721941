// Stand-in for PolyScope's com.ur.polyscope.driver.api.MainScreen, which UR does not publish: the screen drivers search.
package com.ur.polyscope.driver.api;

import java.awt.Container;
import java.awt.Frame;

public abstract class MainScreen {
    private static final String MAIN_WINDOW = "urgui.URGUI";

    private final Container screen;

    /** @param screen the screen to search; null means PolyScope's main window */
    protected MainScreen(Container screen) {
        this.screen = screen;
    }

    Container screen() {
        if (screen != null) {
            return screen;
        }
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing() && MAIN_WINDOW.equals(frame.getName())) {
                return frame;
            }
        }
        return null;
    }
}
