/*
 * Holds one list of results together with the paging state that came with it (last id, last
 * request id and a has-more flag), and lets later pages be merged in. allAllFormBaseListModel
 * appends a page and takes over that page's paging fields, and baseModel2TypicalModel hands the
 * list and paging state on to a TypicalListModel.
 */
package com.selnevo.coachol.model;

import com.selnevo.typicalslideview.model.TypicalListModel;

import java.util.ArrayList;
import java.util.List;

public class BaseListModel<T> {
    private String lastId = "";
    private int hasMore;
    private List<T> data = new ArrayList<T>();

    private String lastRequestId;

    private int totalCount;

    /**
     * The incoming page's paging fields replace the current ones, its items are appended, and
     * totalCount becomes the merged size: 10 held items plus a 10-item page give 20.
     */
    public void allAllFormBaseListModel(BaseListModel model) {
        this.lastId = model.getLastId();
        this.lastRequestId = model.getLastRequestId();
        this.hasMore = model.getHasMore();
        if (this.data == null) {
            this.data = new ArrayList<T>();
        }
        this.data.addAll(model.getData());
        this.totalCount = this.data.size();

    }

    /**
     * lastRequestId and totalCount are not carried over to the TypicalListModel.
     */
    public TypicalListModel baseModel2TypicalModel() {
        TypicalListModel model = new TypicalListModel();
        model.setData(this.getData());
        model.setHasMore(this.getHasMore());
        model.setLastId(this.getLastId());

        return model;
    }

    public List<T> getData() {
        return this.data;
    }

    public int getHasMore() {
        return this.hasMore;
    }

    public String getLastId() {
        return this.lastId;
    }

    public String getLastRequestId() {
        return this.lastRequestId;
    }

    public int getTotalCount() {
        return this.totalCount;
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

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
