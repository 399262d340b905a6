package com.selnevo.support.ui.model;

import com.alibaba.fastjson.JSONObject;

/**
 * Builds the "from detail" JSON that a screen hands to the log SDK as its log info.
 */
public class FromDetailBuilder {

    private String url;

    public FromDetailBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public String generateFromDetailJson() {
        JSONObject json = new JSONObject();
        json.put("url", url);
        return json.toJSONString();
    }
}
