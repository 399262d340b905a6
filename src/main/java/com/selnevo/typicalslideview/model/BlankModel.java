/*
 * Holds the heights of a header and a tab bar plus a separate recycler view height, and reports
 * the first two summed as its total height.
 */
package com.selnevo.typicalslideview.model;

public class BlankModel {
    private int headerHeight;
    private int tabbarHeight;
    /**
     * Not set by the constructor, so it stays 0 until setRecyclerViewHeight is called.
     */
    private int recyclerViewHeight;

    public BlankModel(int headerHeight,int tabbarHeight){
        this.headerHeight = headerHeight;
        this.tabbarHeight = tabbarHeight;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * Excludes recyclerViewHeight: a header of 200 and a tab bar of 48 give 248.
     */
    public int getHeight(){
        return headerHeight + tabbarHeight;
    }

    public int getRecyclerViewHeight() {
        return recyclerViewHeight;
    }

    public int getTabbarHeight() {
        return tabbarHeight;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setRecyclerViewHeight(int recyclerViewHeight) {
        this.recyclerViewHeight = recyclerViewHeight;
    }

    public void setTabbarHeight(int tabbarHeight) {
        this.tabbarHeight = tabbarHeight;
    }
}
