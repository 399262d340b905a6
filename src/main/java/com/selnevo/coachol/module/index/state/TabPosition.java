/*
 * Holds one tab position, fixed at construction, read through getPosition.
 */
package com.selnevo.coachol.module.index.state;

public class TabPosition {
    private int position;

    public TabPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

}
