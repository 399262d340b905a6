/*
 * Locates one row in two ways: by its flat adapter position, and by its section plus its index
 * within that section.
 */
package com.selnevo.typicalslideview.model;

public class TypicalPositionModel {
    int itemPosition;//item的滑动位置
    int sectionPosition;//justify 分组位置
    int itemPositionInSection;//justify分组中的item位置

    /**
     * TypicalCommodityActivity uses sectionPosition to pick the tab to highlight, itemPosition to
     * scroll to a section's first row, and sectionPosition together with itemPositionInSection to
     * replace one item in place.
     */
    public TypicalPositionModel(int itemPosition, int sectionPosition, int itemPositionInSection) {
        this.itemPosition = itemPosition;
        this.sectionPosition = sectionPosition;
        this.itemPositionInSection = itemPositionInSection;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public int getItemPositionInSection() {
        return itemPositionInSection;
    }

    public int getSectionPosition() {
        return sectionPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setItemPositionInSection(int itemPositionInSection) {
        this.itemPositionInSection = itemPositionInSection;
    }

    public void setSectionPosition(int sectionPosition) {
        this.sectionPosition = sectionPosition;
    }
}
