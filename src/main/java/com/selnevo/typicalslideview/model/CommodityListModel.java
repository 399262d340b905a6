/*
 * One section of commodity data: a title, an id, selection and hidden flags, and the untyped list
 * of items shown under that section.
 */
package com.selnevo.typicalslideview.model;

import java.util.ArrayList;
import java.util.List;

public class CommodityListModel {
    /**
     * Starts as an empty list, so the getter is non-null until a setter replaces it.
     * TypicalPositionModel's in-section index points into this list when the commodity activity
     * replaces an item.
     */
    List<Object> shopDetailModelObList = new ArrayList<Object>();
    String title;
    /**
     * The commodity activity marks the section under the first visible row as the only selected
     * one, which drives the tab highlight.
     */
    boolean selected;
    boolean hidden;
    int id;

    public int getId() {
        return id;
    }

    public List<Object> getShopDetailModelObList() {
        return shopDetailModelObList;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShopDetailModelObList(List<Object> shopDetailModelObList) {
        this.shopDetailModelObList = shopDetailModelObList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
