package com.selnevo.coachol.module.search.event;

/**
 * Asks the shown result list to search again for a keyword.
 */
public class SearchRefresh {
    private String keyword;
    private String source;

    public SearchRefresh(String keyword, String source) {
        this.keyword = keyword;
        this.source = source;
    }

    public String getKeyword() {
        return keyword;
    }
}
