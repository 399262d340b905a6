package com.selnevo.coachol.module.search.event;

/**
 * A keyword to search for, typed ("input") or tapped in a grid ("click").
 */
public class SearchSubmit {
    private String keyword;
    private boolean searchUser;
    private String source;

    public SearchSubmit(String keyword, boolean searchUser, String source) {
        this.keyword = keyword;
        this.searchUser = searchUser;
        this.source = source;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSource() {
        return source;
    }
}
