/*
 * One node in a tree of areas. Each node has an id, a name, an optional parent id and a list of
 * child nodes of the same type, so nesting can go to any depth.
 */
package com.selnevo.coachol.model.areamodel;

import java.util.List;

public class AreaInfo{
    private Integer areaId;
    private String areaName;
    private List<AreaInfo> children;

    /**
     * Boxed, so it stays null when never set.
     */
    private Integer parentId;

    public Integer getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<AreaInfo> getChildren() {
        return children;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setChildren(List<AreaInfo> children) {
        this.children = children;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }
}
