/*
 * Raw event data holding id, type, meta and detail, exposed through getters only. Identity is id
 * plus type: equals and hashCode ignore meta and detail. Both therefore need id and type to be
 * non-null on the receiving object.
 */
package com.selnevo.logsdk.event;

/**
 * 原始数据，包括 id、type、meta、detail
 */
public class OriginLogData {
    private String id; //!<事件名称。
    private String type; //!<事件的类型。
    private String meta; //!<事件的附加数据。
    private Object detail;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getMeta() {
        return meta;
    }

    public Object getDetail() {
        return detail;
    }

    /**
     * A null id on this object throws NullPointerException, and so does a null type once the ids
     * match. A null id or type on the other object just makes the result false.
     */
    @Override public boolean equals(Object o) {
        if (o instanceof OriginLogData) {
            return this.getId().equals(((OriginLogData) o).getId()) && this.getType().equals(((OriginLogData) o).getType());
        }
        return false;
    }

    @Override public int hashCode() {
        // Sums the two string hashes, so objects that are equal under equals always get the same
        // hash. Overflow simply wraps around, and a null id or type throws.
        return this.getId().hashCode() + this.getType().hashCode();
    }

    @Override public String toString() {
        return "ShowLogOfOriginData{" +
            "id='" + id + '\'' +
            ", type='" + type + '\'' +
            ", meta='" + meta + '\'' +
            ", detail=" + detail +
            '}';
    }
}
