/*
 * Accumulates a paged list: each page's items are appended to data, while that page's cursor
 * fields (lastId, lastRequestId, hasMore) overwrite the stored ones. clearData resets everything
 * before a fresh first load. offset is a separate page counter that getNextOffset advances.
 */
package com.selnevo.typicalslideview.model;

import java.util.ArrayList;
import java.util.List;

public class TypicalListModel<T> {
    private String lastRequestId;
    private String lastId = "";
    private int hasMore;
    private List<T> data = new ArrayList<>();
    private int offset;

    /**
     * Takes the cursor fields from the incoming page instead of merging them. It recreates data if
     * a setter left it null, then appends the incoming items after the existing ones.
     */
    public void allAllFormBaseListModel(TypicalListModel typicalListModel){
        lastId = typicalListModel.getLastId();
        lastRequestId = typicalListModel.getLastRequestId();
        hasMore = typicalListModel.getHasMore();

        if(data == null){
            data = new ArrayList<>();
        }
        data.addAll(typicalListModel.getData());
    }

    /**
     * Resets lastRequestId to an empty string rather than null and sets offset back to 0, so the
     * next getNextOffset call returns 1.
     */
    public void clearData(){
        lastId = "";
        lastRequestId = "";
        hasMore = 1;
        offset = 0;

        if(data != null){
            data.clear();
        }
    }

    public List<T> getData() {
        return data;
    }

    public int getHasMore() {
        return hasMore;
    }

    public String getLastId() {
        return lastId;
    }

    public String getLastRequestId() {
        return lastRequestId;
    }

    /**
     * Increments before returning, so from offset 0 the first call returns 1 and the next returns
     * 2. Each call changes state, so call it once per request.
     */
    public int getNextOffset(){
        offset++;
        return offset;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Reports 0 when setData has left the list null.
     */
    public int getTotalCount(){
        return data != null ? data.size() : 0;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public void setLastRequestId(String lastRequestId) {
        this.lastRequestId = lastRequestId;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
