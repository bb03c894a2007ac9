/*
 * Three refresh directions with int codes 0 to 2. getFromInt maps a code back to its direction,
 * and any unknown code falls back to BOTH.
 */
package com.torlanex.jgimaiqu.widget;

public enum SwipyRefreshLayoutDirection {
    TOP(0x0),
    BOTTOM(0x1),
    BOTH(0x2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        mValue = value;
    }

    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection direction : values()) {
            if (direction.mValue == value) {
                return direction;
            }
        }
        return BOTH;
    }
}
