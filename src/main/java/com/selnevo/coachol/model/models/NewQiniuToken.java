/*
 * Groups an integer app id with a file name, a token string and a web path so they can be passed
 * and read together; it does no validation or computation.
 */
package com.selnevo.coachol.model.models;

public class NewQiniuToken {

    /**
     * As a primitive int, appId reads as 0 when never set, while the three strings stay null.
     */
    private int appId;

    private String fileName;

    private String token;

    private String webPath;

    public int getAppId() {
        return appId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getToken() {
        return token;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }
}
