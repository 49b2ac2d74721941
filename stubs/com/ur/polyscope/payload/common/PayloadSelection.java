// Stand-in for PolyScope's com.ur.polyscope.payload.common.PayloadSelection, which UR does not publish:
// an item of a payload combo box.
package com.ur.polyscope.payload.common;

public class PayloadSelection {
    public enum SelectionType {
        CUSTOM_MASS,
        UNDEFINED
    }

    private final String name;
    private final SelectionType selectionType;

    public PayloadSelection(String name, SelectionType selectionType) {
        this.name = name;
        this.selectionType = selectionType;
    }

    public SelectionType getPayloadSelectionType() {
        return selectionType;
    }

    @Override
    public String toString() {
        return name;
    }
}
