/*
 * Mutable holder for three BaseAdapter slots, each set and read on its own through its getter and
 * setter. A slot stays null until its setter is called, and nothing links the three.
 */
package com.selnevo.coachol.module.search.model;

import android.widget.BaseAdapter;

/**
 * Description: 3个adapter
 */
public class SearchAdapters {
    private BaseAdapter firstAdapter;
    private BaseAdapter secondAdapter;
    private BaseAdapter thirdAdapter;

    public BaseAdapter getFirstAdapter() {
        return firstAdapter;
    }

    public void setFirstAdapter(BaseAdapter firstAdapter) {
        this.firstAdapter = firstAdapter;
    }

    public BaseAdapter getSecondAdapter() {
        return secondAdapter;
    }

    public void setSecondAdapter(BaseAdapter secondAdapter) {
        this.secondAdapter = secondAdapter;
    }

    public BaseAdapter getThirdAdapter() {
        return thirdAdapter;
    }

    public void setThirdAdapter(BaseAdapter thirdAdapter) {
        this.thirdAdapter = thirdAdapter;
    }
}
