/*
 * Keeps one process-wide login session: the Account restored from SharedPreferences at init, the
 * token that signed requests carry, and a per-id cache of fetched user profiles. Public calls go
 * through the Retrofit AccountService. ResponseCallback unwraps each ResponseData reply and hands
 * good data to an onData override, which updates the account and persists it before reporting
 * success: AccountCallback replaces the account, and mergeCurrentUser patches its user. init must
 * run before anything is written, because saveAccount and clearAccount skip storage while
 * preferences is null. Readers copy the volatile account into a local once, so a concurrent clear
 * cannot null it halfway through a method.
 */
package com.telrevel.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrevel.account.model.Account;
import com.telrevel.account.service.AccountService;
import com.selnevo.coacholupload.utils.QiniuUploader;
import com.selnevo.support.framework.common.AppConfig;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;
import com.selnevo.support.framework.net.SignInterceptor;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Singleton holding the logged-in Account. The account is kept in SharedPreferences (as Gson JSON)
 * so it survives restarts, and its token goes with every signed request as "token". Every server
 * call is asynchronous and reports through the Callback on the main thread.
 */
public class AccountManager {

    /**
     * Verify-code types sent with verify_code/send.json.
     */
    public static final String CODE_TYPE_LOGIN = "LOGIN";
    public static final String CODE_TYPE_SIGN_UP = "SIGN_UP";
    public static final String CODE_TYPE_RESET_PASSWORD = "RESET_PASSWORD";

    /**
     * The file name and the key are both "account"; the key holds the whole Account as Gson JSON,
     * written by saveAccount and removed by clearAccount.
     */
    private static final String PREFERENCES_NAME = "account";
    private static final String ACCOUNT_KEY = "account";

    /**
     * volatile so that the unsynchronized first check in getInstance never sees a half-built
     * instance.
     */
    private static volatile AccountManager instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building a manager.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                }
            }
        }
        return instance;
    }

    /**
     * A request reports through error or success. The error code is the server's code, the HTTP
     * status, or -1 for a transport or upload failure.
     */
    public interface Callback {
        void error(int code, String hint);

        void success();
    }

    private AccountService service;
    private Gson gson = new Gson();
    private SharedPreferences preferences;
    /**
     * Null when logged out. Written by init, setAccount and clearAccount; methods read it into a
     * local copy so that their null checks and later use see the same object.
     */
    private volatile Account account;
    /**
     * Profiles from refreshUserInfo, keyed by user id; emptied whenever the account is replaced or
     * cleared.
     */
    private Map<String, JsonObject> users = new HashMap<>();
    private int logoImageResId;
    private int bottomLogoImageResId;

    private AccountManager() {
        // The developing flag picks which account server the whole manager talks to.
        String baseUrl = AppConfig.developing ? "https://account-dev.example/" : "https://account.example/";
        // Registers the signing key under the server's host, so the shared SignInterceptor signs
        // requests sent to it.
        SignInterceptor.getInstance().putSignKey(Uri.parse(baseUrl).getHost(), "account-lcc");
        service = RetrofitFactory.getInstance().createDefaultBuilder()
                .baseUrl(baseUrl)
                .build()
                .create(AccountService.class);

        // On each call the provider adds "token" only while isLogin holds, so an expired or
        // missing token is left out rather than sent; accept returns true for any key and value.
        SignInterceptor.getInstance().addParamProvider(new SignInterceptor.ParamProvider() {
            @Override
            public Map<String, String> extraParams() {
                Map<String, String> params = new HashMap<>();
                if (isLogin()) {
                    params.put("token", getAccessToken());
                }
                return params;
            }

            @Override
            public boolean accept(String key, String value) {
                return true;
            }
        });
    }

    /**
     * Called once by the application: restores the stored account and sets the logos the login
     * screens show.
     */
    public void init(Context context, int logoImageResId, int bottomLogoImageResId) {
        this.logoImageResId = logoImageResId;
        this.bottomLogoImageResId = bottomLogoImageResId;
        // Uses the application context, so the preferences reference keeps no activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(ACCOUNT_KEY, null);
        // With nothing stored, the manager starts logged out.
        account = json != null ? gson.fromJson(json, Account.class) : null;
    }

    public int getLogoImageResId() {
        return logoImageResId;
    }

    public int getBottomLogoImageResId() {
        return bottomLogoImageResId;
    }

    /**
     * Logged in while a token is held and its expiration (Unix seconds; 0 = none) has not passed.
     */
    public boolean isLogin() {
        Account current = account;
        if (current == null || TextUtils.isEmpty(current.getAccessToken())) {
            return false;
        }
        // Expiration is compared in whole seconds. With expiration 100, a clock of 99999 ms gives
        // 99 and still counts as logged in; 100000 ms gives 100, which is not greater, so the
        // session has ended.
        return current.getExpiration() == 0 || current.getExpiration() > System.currentTimeMillis() / 1000;
    }

    public String getAccessToken() {
        Account current = account;
        return current != null ? current.getAccessToken() : null;
    }

    public <T> T currentUser(Class<T> clazz) {
        Account current = account;
        if (current == null || current.getUser() == null) {
            return null;
        }
        // A new object is parsed from the stored JSON on each call, so changes made to it do not
        // reach the account.
        return gson.fromJson(current.getUser(), clazz);
    }

    /**
     * The user last fetched by refreshUserInfo, or the logged-in user for its own id.
     */
    public <T> T user(String userId, Class<T> clazz) {
        // The cache wins. The account's own user is the fallback only when userId equals
        // currentUserId, so an unknown id, or any id while logged out, yields null.
        JsonObject user = users.get(userId);
        Account current = account;
        if (user == null && current != null && userId != null && userId.equals(currentUserId())) {
            user = current.getUser();
        }
        return user != null ? gson.fromJson(user, clazz) : null;
    }

    public void askForLoginCodeWithPhone(String phone, Callback callback) {
        sendCodeForPhone(phone, CODE_TYPE_LOGIN, callback);
    }

    public void askForSignupCodeWithPhone(String phone, Callback callback) {
        sendCodeForPhone(phone, CODE_TYPE_SIGN_UP, callback);
    }

    public void askForResetCodeWithPhone(String phone, Callback callback) {
        sendCodeForPhone(phone, CODE_TYPE_RESET_PASSWORD, callback);
    }

    /**
     * Shared by the three ask-for-code methods. The reply carries no data, so a successful body is
     * simply reported as success.
     */
    private void sendCodeForPhone(String phone, String type, final Callback callback) {
        service.sendCodeForPhone(phone, type).enqueue(new ResponseCallback<Void>(callback) {
            @Override
            void onData(Void data) {
                callback.success();
            }
        });
    }

    /**
     * AccountCallback stores the returned account, which also empties the users cache, before
     * success is reported.
     */
    public void loginWithPhone(String phone, String password, Callback callback) {
        service.loginWithPhone(phone, password).enqueue(new AccountCallback(callback));
    }

    public void loginWithVerifyCode(String phone, String verifyCode, Callback callback) {
        service.loginWithVerifyCode(phone, verifyCode).enqueue(new AccountCallback(callback));
    }

    public void signupWithPhone(String phone, String password, String verifyCode, Callback callback) {
        service.signupWithPhone(phone, password, verifyCode).enqueue(new AccountCallback(callback));
    }

    public void resetPasswordWithPhone(String phone, String password, String verifyCode, final Callback callback) {
        // Resetting does not log in: the stored account is left as it is.
        service.resetPasswordWithPhone(phone, password, verifyCode).enqueue(new ResponseCallback<Void>(callback) {
            @Override
            void onData(Void data) {
                callback.success();
            }
        });
    }

    public void refreshUserInfo(final String userId, final Callback callback) {
        service.refreshUserInfo(userId).enqueue(new ResponseCallback<JsonObject>(callback) {
            @Override
            void onData(JsonObject data) {
                // A successful reply without data still reports success but caches nothing.
                if (data != null) {
                    users.put(userId, data);
                    // Only a refresh of the logged-in user replaces the account's user and
                    // persists it; other users stay in the cache until the next account change.
                    if (userId.equals(currentUserId())) {
                        account.setUser(data);
                        saveAccount();
                    }
                }
                callback.success();
            }
        });
    }

    public void udpateUserInfo(Map<String, String> params, final Callback callback) {
        // The reply's fields are merged into the stored user rather than replacing it, so fields
        // the server leaves out keep their values.
        service.updateUserInfo(params).enqueue(new ResponseCallback<JsonObject>(callback) {
            @Override
            void onData(JsonObject data) {
                mergeCurrentUser(data);
                callback.success();
            }
        });
    }

    /**
     * Uploads the image, then sets the uploaded url as the avatar.
     */
    public void updateAvatar(String path, String ext, final Callback callback) {
        // The current time makes the key unique: ext "jpg" at 1234 ms gives "avatar-1234.jpg", so
        // ext is passed without the dot.
        String uploadKey = "avatar-" + System.currentTimeMillis() + "." + ext;
        QiniuUploader.getInstance().uploadFile(path, AppConfig.appId, QiniuUploader.FILE_TYPE_IMAGE, uploadKey,
                new QiniuUploader.UploadListener() {
                    @Override
                    public void finish(String remoteUrl) {
                        // The remote URL goes to the account server only after the upload
                        // finishes. If this second step fails, the file stays uploaded but the
                        // avatar is unchanged.
                        service.updateAvatar(remoteUrl).enqueue(new ResponseCallback<JsonObject>(callback) {
                            @Override
                            void onData(JsonObject data) {
                                mergeCurrentUser(data);
                                callback.success();
                            }
                        });
                    }

                    // Progress and time estimates are ignored; the Callback learns only the final
                    // outcome.
                    @Override
                    public void progress(String fileKey, float percent) {
                    }

                    @Override
                    public void estimateFinishTime(int seconds) {
                    }

                    @Override
                    public void failed(String errorMessage) {
                        // An upload failure has no server code, so -1 is used, as for transport
                        // errors.
                        callback.error(-1, errorMessage);
                    }
                });
    }

    /**
     * The local account is cleared only after the server accepted the logout.
     */
    public void logout(final Callback callback) {
        // If the request fails, the token stays stored and isLogin is unchanged.
        service.logout().enqueue(new ResponseCallback<Void>(callback) {
            @Override
            void onData(Void data) {
                clearAccount();
                callback.success();
            }
        });
    }

    /**
     * Clears memory and storage only; unlike logout, this does not tell the server.
     */
    public void clearAccount() {
        account = null;
        users.clear();
        if (preferences != null) {
            // apply writes the change in the background, but the in-memory account is already
            // null, so readers see the logout at once.
            preferences.edit().remove(ACCOUNT_KEY).apply();
        }
    }

    private String currentUserId() {
        Account current = account;
        if (current == null || current.getUser() == null) {
            return null;
        }
        // A missing or JSON-null "userId" gives null, and a number such as 42 comes back as "42".
        JsonElement userId = current.getUser().get("userId");
        return userId != null && !userId.isJsonNull() ? userId.getAsString() : null;
    }

    /**
     * Copies the fields of the server's reply over the stored user.
     */
    private void mergeCurrentUser(JsonObject data) {
        Account current = account;
        if (data == null || current == null) {
            return;
        }
        // A reply for an account that has no user yet starts from an empty object.
        if (current.getUser() == null) {
            current.setUser(new JsonObject());
        }
        // Shallow merge: each top-level key of the reply overwrites the stored one, so stored
        // {name:"a", age:3} merged with {name:"b"} becomes {name:"b", age:3}.
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            current.getUser().add(entry.getKey(), entry.getValue());
        }
        saveAccount();
    }

    /**
     * Replacing the account drops every cached profile, so user serves nothing fetched under the
     * previous session.
     */
    private void setAccount(Account account) {
        this.account = account;
        users.clear();
        saveAccount();
    }

    private void saveAccount() {
        if (preferences != null) {
            preferences.edit().putString(ACCOUNT_KEY, gson.toJson(account)).apply();
        }
    }

    /**
     * Stores the account a login or sign-up returns.
     */
    private class AccountCallback extends ResponseCallback<Account> {
        /**
         * A non-static inner class, so onData can call setAccount on the manager.
         */
        AccountCallback(Callback callback) {
            super(callback);
        }

        @Override
        void onData(Account data) {
            setAccount(data);
            callback.success();
        }
    }

    /**
     * Unwraps ResponseData: a successful body goes to onData, anything else to callback.error with
     * the server's code and message (-1 when the request itself failed).
     */
    private abstract static class ResponseCallback<T> implements retrofit2.Callback<ResponseData<T>> {
        final Callback callback;

        ResponseCallback(Callback callback) {
            this.callback = callback;
        }

        abstract void onData(T data);

        @Override
        public void onResponse(Call<ResponseData<T>> call, Response<ResponseData<T>> response) {
            // Retrofit gives a null body for non-2xx replies, so the HTTP status, such as 500,
            // becomes the error code.
            ResponseData<T> body = response.body();
            if (body == null) {
                callback.error(response.code(), NetworkUtils.getResponseMessage(response));
            } else if (body.isSuccessful()) {
                onData(body.getData());
            } else {
                callback.error(body.getCode(), body.getMsg());
            }
        }

        @Override
        public void onFailure(Call<ResponseData<T>> call, Throwable t) {
            // Called when no reply arrived or it could not be read; -1 marks that there is no
            // server code.
            callback.error(-1, NetworkUtils.getErrorMessage(t));
        }
    }
}
