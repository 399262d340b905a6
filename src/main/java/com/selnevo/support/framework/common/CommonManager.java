/*
 * Keeps the device identifiers and a server clock offset that other requests are signed with. init
 * builds the API client, loads or creates the one stored AppCommon record and restores the guid,
 * device id and time pair from it. It then asks the server for a guid if none is stored, and for
 * the current time. Both results are written back to that record so they survive restarts, and a
 * parameter provider on SignInterceptor adds the guid and the server-adjusted time to each signed
 * request.
 */
package com.selnevo.support.framework.common;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.framework.model.AppCommon;
import com.selnevo.support.framework.model.GUid;
import com.selnevo.support.framework.model.UnixTime;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;
import com.selnevo.support.framework.realm.RealmFactory;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class CommonManager {
    private volatile static CommonManager instance = null;

    private CommonService commonService;
    private Handler handler;
    /**
     * Local and server seconds captured at the same moment of the last sync; their difference is
     * the clock offset.
     */
    private int localTime = 0; // 本地时间
    private int serverTime = 0; // 服务器时间
    /**
     * Set while a guid call is in flight, so repeated triggers do not send a second call.
     */
    private boolean guidRequesting = false; // guid是否正在请求
    private RealmConfiguration realmConfiguration;
    private String guid;
    private String deviceId;
    private String imei2;
    private boolean initialized = false;

    private CommonManager() {
    }


    public static CommonManager getInstance() {
        if (instance == null) {
            synchronized (CommonManager.class) {
                if (instance == null) {
                    instance = new CommonManager();
                }
            }
        }
        return instance;
    }

    /**
     * Because of the lock and the flag, at most one guid request runs at a time, and none once a
     * guid is known. The body is the GuidRequest JSON, Base64 encoded, passed to getGUid.
     */
    private synchronized void requestGuid() {
        if (!guidRequesting && TextUtils.isEmpty(guid)) {
            guidRequesting = true;
            GuidRequest req = new GuidRequest(imei2, DeviceUtils.getMacAddress(), 2);
            String json = new Gson().toJson(req);

            commonService.getGUid(Base64.encodeToString(json.getBytes(), Base64.DEFAULT)).enqueue(new NetworkUtils.ResultCallback<GUid>() {
                @Override
                public void onResponse(GUid result) {
                    if (result != null) {
                        Realm realm = Realm.getInstance(realmConfiguration);
                        AppCommon appCommon = realm.where(AppCommon.class).findFirst();
                        // The new guid and device id are kept in memory only when a stored record
                        // exists, which init ensures by creating one.
                        if (appCommon != null) {
                            realm.beginTransaction();
                            // 更新数据
                            guid = result.getGuid();
                            deviceId = result.getDeviceId();
                            appCommon.setGuid(result.getGuid());
                            appCommon.setDeviceId(result.getDeviceId());
                            realm.commitTransaction();
                        }
                        realm.close();
                    }
                    // Runs for every response, including a null result, before the flag is
                    // cleared.
                    AppInfoManager.getInstance().buildUserAgent();
                    guidRequesting = false;
                }

                @Override
                public void onFailure(String err) {
                    guidRequesting = false;
                }

                @Override
                public boolean isFailed(int code) {
                    return true;
                }
            });
        }
    }

    /**
     * Must run before syncServerTime or scheduleGuidRetry do anything, since both check
     * initialized; it reads the device id from the telephony service of context.
     */
    public void init(Context context) {
        String host = "https://api-base.example";
        if (AppConfig.developing) {
            host = "https://api-base-dev.example";
        }
        Retrofit retrofit = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl(host)
                .build();
        // Registers the signing key under the host name parsed from the base URL, so it matches
        // whichever host was chosen.
        SignInterceptor.getInstance().putSignKey(Uri.parse(host).getHost(), "api-base-lcc");
        imei2 = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        handler = new Handler(Looper.getMainLooper());
        commonService = retrofit.create(CommonService.class);
        realmConfiguration = RealmFactory.createConfiguration("framework-common");
        Realm realm = Realm.getInstance(realmConfiguration);
        AppCommon appCommon = realm.where(AppCommon.class).findFirst();
        // On first run this creates the single record with guide version 0; later runs reuse the
        // first record found.
        if (appCommon == null) {
            realm.beginTransaction();
            appCommon = realm.createObject(AppCommon.class);
            appCommon.setGuideVersion(0);
            realm.commitTransaction();
        }
        guid = appCommon.getGuid();
        deviceId = appCommon.getDeviceId();
        // Without a server-issued device id, the telephony device id is used instead.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = imei2;
        }
        if (TextUtils.isEmpty(guid)) {
            requestGuid();
        }
        // Restoring the last sync pair lets getCurrentServerTime apply the old offset before a new
        // sync returns.
        localTime = appCommon.getLocalTime();
        serverTime = appCommon.getServerTime();
        realm.close();

        // 加入参数提供者
        SignInterceptor.getInstance().addParamProvider(new SignInterceptor.ParamProvider() {
            @Override
            public Map<String, String> extraParams() {
                Map<String, String> params = new HashMap<>();
                String guid = getGuid();
                // An empty guid is sent as "unknown" rather than left out.
                params.put("guid", TextUtils.isEmpty(guid) ? "unknown" : guid);
                params.put("st", String.valueOf(getCurrentServerTime()));
                return params;
            }

            @Override
            public boolean accept(String key, String value) {
                // Accepts every key and value.
                return true;
            }
        });
        initialized = true;
        scheduleGuidRetry();
        syncServerTime();
    }

    public String getGuid() {
        return guid == null ? "" : guid;
    }

    public String getDeviceId2() {
        return deviceId;
    }

    public String getImei() {
        return imei2;
    }

    /**
     * Example: a sync at local second 1,000 returned server second 1,030, so at local second 1,100
     * this gives 1,100 - 1,000 + 1,030 = 1,130. Before any sync both values are 0 and the local
     * clock is returned.
     */
    public synchronized int getCurrentServerTime() {
        return (int) (System.currentTimeMillis() / 1000) - localTime + serverTime;
    }

    /**
     * Posts one check on the main looper after one second. It asks again only if the guid is still
     * empty, and requestGuid skips the call if one is already in flight. Does nothing before init.
     */
    public void scheduleGuidRetry() {
        if (initialized) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(guid)) {
                        requestGuid();
                    }
                }
            }, 1000L);
        }
    }

    public void syncServerTime() {
        if (initialized) {
            commonService.getTime().enqueue(new NetworkUtils.ResultCallback<UnixTime>() {

                @Override
                public void onResponse(UnixTime unixTime) {
                    if (unixTime != null && realmConfiguration != null) {
                        // Both values are set under the same lock as getCurrentServerTime, so a
                        // reader never sees one without the other.
                        synchronized (CommonManager.this) {
                            localTime = (int) (System.currentTimeMillis() / 1000);
                            serverTime = (int) (unixTime.getNow());
                        }
                        Realm realm = Realm.getInstance(realmConfiguration);
                        AppCommon appCommon = realm.where(AppCommon.class).findFirst();
                        if (appCommon != null) {
                            realm.beginTransaction();
                            appCommon.setLocalTime(localTime);
                            appCommon.setServerTime(serverTime);
                            realm.commitTransaction();
                        }
                        realm.close();
                    }
                }

                @Override
                public void onFailure(String err) {
                }

                @Override
                public boolean isFailed(int code) {
                    return true;
                }
            });
        }
    }

    // 请求pojo
    private static class GuidRequest {
        /**
         * Gson serialises these fields by name as the guid request body; requestGuid always passes
         * type 2.
         */
        private String imei;
        private String macAddress;
        private int type;

        public GuidRequest(String imei, String macAddress, int type) {
            this.imei = imei;
            this.macAddress = macAddress;
            this.type = type;
        }
    }
}
