/*
 * Keeps the newest version of each remote setting type in memory and in a local realm, and hands
 * it to the listeners registered for that type. init must run first: it builds the service and the
 * realm configuration, loads the stored settings into the map, delivers them as onSuccess, and
 * then fetches every type. A fetched setting replaces the known one only when its version is
 * higher; it is then written to the realm and delivered as onUpdate, or as onSuccess when its type
 * was unknown. getModel and addListener read only the in-memory map, so before init they find
 * nothing.
 */
package com.selnevo.support.framework.remote;

import com.google.gson.Gson;
import com.selnevo.support.framework.common.AppConfig;
import com.selnevo.support.framework.model.RemoteResources;
import com.selnevo.support.framework.model.RemoteSetting;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.realm.RealmFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Remote settings by type ("hosts", "urls", "extendUpgrade"...): kept in the "framework-common"
 * realm, fetched from api-base, handed to the listeners of their type and read as models.
 */
public class RemoteManager {
    /**
     * Volatile, so that under the double-checked locking below no thread sees a half-built
     * instance.
     */
    private static volatile RemoteManager instance;

    /**
     * Maps a type to its newest known setting; the version check, getModel and addListener read
     * this map, not the realm.
     */
    private final Map<String, RemoteResources> settings = new HashMap<>();
    /**
     * Listeners by type in registration order; nothing in this class removes one.
     */
    private final Map<String, List<TypedCallback>> listeners = new HashMap<>();
    private final Gson gson = new Gson();
    /**
     * Null until init; fetch reads that as "not started" and skips the network.
     */
    private RemoteService remoteService;
    private RealmConfiguration realmConfiguration;

    public static RemoteManager getInstance() {
        if (instance == null) {
            synchronized (RemoteManager.class) {
                if (instance == null) {
                    instance = new RemoteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the stored settings and hands them to their listeners, then fetches every type.
     */
    public void init() {
        // Development builds use their own host.
        String host = AppConfig.developing ? "https://api-base-dev.example" : "https://api-base.example";
        remoteService = RetrofitFactory.getInstance().createDefaultBuilder().baseUrl(host).build().create(RemoteService.class);
        realmConfiguration = RealmFactory.createConfiguration("framework-common");
        Realm realm = Realm.getInstance(realmConfiguration);
        // Clearing first keeps a repeated init from holding types that are no longer in the realm.
        settings.clear();
        for (RemoteSetting setting : realm.where(RemoteSetting.class).findAll()) {
            RemoteResources resources = new RemoteResources(setting);
            settings.put(resources.getType(), resources);
            // false: settings loaded from storage count as the first delivery, so listeners get
            // onSuccess.
            deliver(resources, false);
        }
        realm.close();
        // A null type asks for every setting, and no callback waits on this fetch.
        fetch(null, null);
    }

    /**
     * Fetches one type, or all with a null type. The callback runs once the fetch has ended, with or
     * without news, and at once before init.
     */
    public void fetch(String type, final SyncCallback callback) {
        if (remoteService == null) {
            if (callback != null) {
                callback.onFetched();
            }
            return;
        }
        remoteService.getSettings(type).enqueue(new NetworkUtils.ResultCallback<List<RemoteResources>>() {
            @Override
            public boolean isFailed(int code) {
                return true;
            }

            @Override
            public void onResponse(List<RemoteResources> data) {
                // A reply without data only ends the fetch and leaves the known settings as they
                // were.
                if (data != null) {
                    for (RemoteResources resources : data) {
                        // Each setting is compared with the known one on its own, so a reply may
                        // update some types and skip others.
                        update(resources);
                    }
                }
                if (callback != null) {
                    callback.onFetched();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures still answer the callback, so a caller waiting on it is always
                // released, with the known settings unchanged.
                if (callback != null) {
                    callback.onFetched();
                }
            }
        });
    }

    /**
     * Keeps a fetched setting that is new or of a higher version than the known one.
     */
    private void update(RemoteResources fetched) {
        RemoteResources known = settings.get(fetched.getType());
        // Equal versions are skipped as well: with version 3 known, a fetched 3 changes nothing
        // and a fetched 4 replaces it.
        if (known != null && known.getVersion() >= fetched.getVersion()) {
            return;
        }
        settings.put(fetched.getType(), fetched);
        RemoteSetting fresh = fetched.toRemoteSetting(gson);
        Realm realm = Realm.getInstance(realmConfiguration);
        realm.beginTransaction();
        // The row is looked up by type inside the transaction, so an existing row is overwritten
        // in place and this path never adds a second row for a type.
        RemoteSetting stored = realm.where(RemoteSetting.class).equalTo("type", fetched.getType()).findFirst();
        if (stored == null) {
            stored = realm.createObject(RemoteSetting.class);
            // The type is set only on a new row, because an existing row was found by it.
            stored.setType(fresh.getType());
        }
        stored.setConfigId(fresh.getConfigId());
        stored.setVersion(fresh.getVersion());
        stored.setResourceJson(fresh.getResourceJson());
        realm.commitTransaction();
        realm.close();
        // known != null picks onUpdate for a version bump and onSuccess for a type seen for the
        // first time.
        deliver(fetched, known != null);
    }

    @SuppressWarnings("unchecked")
    private void deliver(RemoteResources resources, boolean updated) {
        List<TypedCallback> typeListeners = listeners.get(resources.getType());
        if (typeListeners == null) {
            return;
        }
        for (TypedCallback callback : typeListeners) {
            // Each listener gets its own parse into its own target type, so two listeners of one
            // type may read the same JSON as different models and never share an object.
            Object value = gson.fromJson(resources.getResources(), callback.getType());
            if (updated) {
                callback.onUpdate(value);
            } else {
                callback.onSuccess(value);
            }
        }
    }

    /**
     * The listener gets the known value at once (onSuccess), and later versions through onUpdate.
     */
    @SuppressWarnings("unchecked")
    public <T> void addListener(String type, TypedCallback<T> callback) {
        List<TypedCallback> typeListeners = listeners.get(type);
        if (typeListeners == null) {
            typeListeners = new ArrayList<>();
            listeners.put(type, typeListeners);
        }
        typeListeners.add(callback);
        RemoteResources resources = settings.get(type);
        if (resources != null) {
            // A listener added after the value is known gets onSuccess right away; one added
            // before gets it when the value is delivered.
            callback.onSuccess((T) gson.fromJson(resources.getResources(), callback.getType()));
        }
    }

    /**
     * The setting of this type as a model, or null while none is known.
     */
    public <T> T getModel(String type, Class<T> modelClass) {
        RemoteResources resources = settings.get(type);
        // Parsed afresh on every call, so each caller gets a new object and changes to it stay
        // local.
        return resources == null ? null : gson.fromJson(resources.getResources(), modelClass);
    }

    public interface SyncCallback {
        void onFetched();
    }

    public interface TypedCallback<T> {
        Type getType();

        void onSuccess(T data);

        void onUpdate(T data);
    }

    /**
     * A null type is left out of the query by Retrofit, which is how fetch(null, ...) asks for
     * every type.
     */
    interface RemoteService {
        @GET("remote/settings.json")
        Call<ResponseData<List<RemoteResources>>> getSettings(@Query("type") String type);
    }
}
