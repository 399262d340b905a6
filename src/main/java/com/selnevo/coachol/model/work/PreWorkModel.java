/*
 * Pairs a single StatusModel with a user map keyed by user id. The status's user fields stay unset
 * until its mergeUserInfo is called with that map.
 */
package com.selnevo.coachol.model.work;

import java.util.Map;

public class PreWorkModel {
    private StatusModel status;
    private Map<Long, UserMapModel> userMap;

    public StatusModel getStatus() {
        return this.status;
    }

    public Map<Long, UserMapModel> getUserMap() {
        return this.userMap;
    }

    public void setStatus(StatusModel status) {
        this.status = status;
    }

    public void setUserMap(Map<Long, UserMapModel> userMap) {
        this.userMap = userMap;
    }

}
