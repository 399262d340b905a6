/*
 * Holds URLs loaded from the remote "urls" config through a lazily created shared instance.
 * loadUrlConfig fetches that config and, once fetched, reads it as UrlConfig and stores its
 * about-us URL; fetchUrls starts the same fetch but leaves handling to the caller's callback.
 */
package com.selnevo.coachol.module.me.imagecache;

import com.selnevo.coachol.model.models.UrlConfig;
import com.selnevo.support.framework.remote.RemoteManager;

public class UrlConfigManager {

    private static volatile UrlConfigManager instance;
    private String updateUrl;
    private String aboutUsUrl;

    public UrlConfigManager() {

    }

    /**
     * Double-checked locking; the volatile field makes the constructed object visible to threads
     * that skip the lock.
     */
    public static UrlConfigManager getInstance() {
        if (instance == null) {
            synchronized (UrlConfigManager.class) {
                if (instance == null) {
                    instance = new UrlConfigManager();
                }
            }
        }
        return instance;
    }

    public String getUpdateUrl() {
        return this.updateUrl;
    }

    public void fetchUrls(RemoteManager.SyncCallback callback) {
        RemoteManager.getInstance().fetch("urls", callback);
    }

    public String getAboutUsUrl() {
        return this.aboutUsUrl;
    }

    public void loadUrlConfig() {
        RemoteManager.getInstance().fetch("urls", new RemoteManager.SyncCallback() {
            @Override
            public void onFetched() {
                UrlConfig urlConfig = RemoteManager.getInstance().getModel("urls", UrlConfig.class);

                // With no model, the previously stored URL, or null, stays in place.
                if (urlConfig == null) {
                    return;
                }

                aboutUsUrl = urlConfig.getAboutusUrl();
            }
        });
    }
}
