package com.selnevo.coachol.module.search.event;

/**
 * A tap on a cell of one of the search screen's word grids: type 1 hot words, 2 users, 3 history.
 */
public class SearchGridClick {
    private int type;
    private int position;

    public SearchGridClick(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
