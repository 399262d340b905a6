/*
 * Wraps one page of a status feed: a nested holder with raw statuses and a map of user entries
 * keyed by user id, plus paging fields. toBaseModelList filters the statuses and turns each kept
 * one into a WorkModel using the user map. It then packs them, with the paging cursor, into a
 * BaseListModel.
 */
package com.selnevo.coachol.model.work;

import com.selnevo.coachol.model.BaseListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseWorkListModelForPreWorkModel {
    private PreMomentListModel data;
    private int hasMore;
    private String lastId;
    private String lastRequestId;
    private int totalCount;

    public PreMomentListModel getData() {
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

    public void setData(PreMomentListModel data) {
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

    /**
     * Requires data, its status list and its user map to be set, because none is null-checked.
     * Only lastId and hasMore are copied to the result.
     */
    public BaseListModel<WorkModel> toBaseModelList() {
        List<WorkModel> statuses = new ArrayList<>();
        Map<Long, UserMapModel> userMap = this.data.getUserMap();
        for (StatusModel status : this.data.getStatusList()) {
            // Keeps only statuses whose type is 0. For types [0, 1, 0] the result has two
            // WorkModels in their original order, while hasMore and lastId still describe the
            // unfiltered page.
            if (status.getType() == 0) {
                WorkModel localMomentModel = WorkModel.buildMomentModel(status, userMap);
                statuses.add(localMomentModel);
            }
        }
        BaseListModel<WorkModel> baseModelList = new BaseListModel<>();
        baseModelList.setData(statuses);
        baseModelList.setLastId(getLastId());
        baseModelList.setHasMore(getHasMore());
        return baseModelList;
    }

    public class PreMomentListModel {
        private List<StatusModel> statusList;
        private Map<Long, UserMapModel> userMap;

        public List<StatusModel> getStatusList() {
            return this.statusList;
        }

        public Map<Long, UserMapModel> getUserMap() {
            return this.userMap;
        }

        public void setStatusList(List<StatusModel> statusList) {
            this.statusList = statusList;
        }

        public void setUserMap(Map<Long, UserMapModel> userMap) {
            this.userMap = userMap;
        }
    }
}
