package com.selnevo.coachol.module.search.model;

/**
 * Exposes a single query string through a read-only getter.
 */
public class SearchQuery {

    private String query;

    public String getQuery() {
        return query;
    }
}
