package com.selnevo.coachol.model.models;

/**
 * The search history as one string of queries joined by '#', as SearchHistoryCache stores it.
 */
public class SearchHistoryList {

    private String value;

    public SearchHistoryList(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
