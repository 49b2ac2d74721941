// Stand-in for PolyScope's com.ur.swing.DisplayMessageFactory, which UR does not publish: the colour of a field in error.
package com.ur.swing;

import java.awt.Color;

public final class DisplayMessageFactory {
    public static final Color ERROR_COLOR = new Color(255, 160, 160);

    private DisplayMessageFactory() {
    }
}
