package com.selnevo.coachol.model.models;

import java.util.List;

/**
 * One page of video search results.
 */
public class SearchVideoModel {

    private List<SearchVideo> data;

    public List<SearchVideo> getData() {
        return data;
    }
}
