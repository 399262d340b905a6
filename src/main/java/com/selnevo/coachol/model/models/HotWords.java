package com.selnevo.coachol.model.models;

import java.util.List;

/**
 * The search screen's hot words.
 */
public class HotWords {

    private List<String> hotWordList;

    public List<String> getHotWordList() {
        return hotWordList;
    }
}
