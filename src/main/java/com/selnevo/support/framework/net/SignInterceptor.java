/*
 * Signs outgoing requests to selected hosts: it collects their parameters, computes a signature
 * over them and resends them with a sig field. The host list starts from built-in entries and is
 * replaced whenever the remote "hosts" setting arrives. Blocked URL prefixes, per-host sign keys,
 * parameter providers and a response listener are configured on the singleton. For each request,
 * intercept asks needsSigning, merges provider extras with accepted query and form parameters, and
 * signs them through UrlSecurity. It then places everything either in a rebuilt form or multipart
 * body or in the query string.
 */
package com.selnevo.support.framework.net;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.selnevo.support.framework.appinfo.AppInfoManager;
import com.selnevo.support.framework.common.AppConfig;
import com.selnevo.support.framework.remote.RemoteManager;
import com.selnevo.support.jni.UrlSecurity;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SignInterceptor implements Interceptor {
    private static volatile SignInterceptor instance;

    /**
     * Volatile because the remote callback swaps in a whole new set while requests may be reading
     * it.
     */
    private volatile Set<String> trustedHosts = new HashSet<>();
    private Set<String> blockedPrefixes = new HashSet<>();
    private Map<String, String> signKeys = new HashMap<>();
    private String defaultSignKey = "";
    private List<ParamProvider> paramProviders;
    private ResponseListener responseListener;

    private SignInterceptor() {
        trustedHosts.add("service-one.example");
        trustedHosts.add("service-two.example");
        trustedHosts.add("service-three.example");

        // Both the initial value and later updates replace the host set with the received list,
        // and duplicates collapse in the set.
        RemoteManager.getInstance().addListener("hosts", new RemoteManager.TypedCallback<List<String>>() {
            @Override
            public Type getType() {
                return new TypeToken<List<String>>() {
                }.getType();
            }

            @Override
            public void onSuccess(List<String> data) {
                // Replacing the whole set means a host dropped remotely stops being signed.
                Set<String> hosts = new HashSet<>();
                for (String host : data) {
                    hosts.add(host);
                }
                trustedHosts = hosts;
            }

            @Override
            public void onUpdate(List<String> data) {
                Set<String> hosts = new HashSet<>();
                for (String host : data) {
                    hosts.add(host);
                }
                trustedHosts = hosts;
            }
        });
    }

    public static SignInterceptor getInstance() {
        if (instance == null) {
            synchronized (SignInterceptor.class) {
                if (instance == null) {
                    instance = new SignInterceptor();
                }
            }
        }
        return instance;
    }

    // Only requests to a trusted host whose url has no blocked prefix get signed
    private boolean needsSigning(HttpUrl url) {
        boolean result = false;
        String host = url.host();
        for (String trustedHost : trustedHosts) {
            if (matchesHost(host, trustedHost)) {
                result = true;
                break;
            }
        }
        String urlstr = url.toString();
        for (String blockedPrefix : blockedPrefixes) {
            if (urlstr.startsWith(blockedPrefix)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * A trusted entry with a leading dot matches by suffix only. Otherwise it matches the exact
     * host or any subdomain, so "a.test" matches "a.test" and "x.a.test" but not "ba.test".
     */
    private static boolean matchesHost(String host, String trustedHost) {
        if (host == null || trustedHost == null || trustedHost.isEmpty()) {
            return false;
        }
        if (trustedHost.startsWith(".")) {
            return host.endsWith(trustedHost);
        }
        return host.equals(trustedHost) || host.endsWith("." + trustedHost);
    }

    /**
     * The list is created on first use and null providers are ignored. Order matters, because
     * later extras overwrite earlier ones.
     */
    public void addParamProvider(ParamProvider provider) {
        if (paramProviders == null) {
            paramProviders = new ArrayList<>();
        }
        if (provider != null) {
            paramProviders.add(provider);
        }
    }

    public void setResponseListener(ResponseListener listener) {
        this.responseListener = listener;
    }

    public interface ResponseListener {
        void onResponse(Response response);
    }

    public interface ParamProvider {
        /**
         * extraParams adds fields to every signed request. accept decides whether a query or form
         * field is kept, and a field rejected by any provider is left out of both the signature
         * and the request that is sent.
         */
        Map<String, String> extraParams();

        boolean accept(String key, String value);
    }

    public void addBlockedPrefix(String prefix) {
        blockedPrefixes.add(prefix);
    }

    /**
     * Keys are looked up by exact host, not by the suffix matching used for trust.
     */
    public void putSignKey(String host, String signKey) {
        signKeys.put(host, signKey);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!needsSigning(request.url())) {
            return chain.proceed(request);
        }
        // Build up the request URL from these data
        // 1.gather the original parameters
        Map<String, String> map = new HashMap<>();
// 1.1 Add the request specified parameters
        if (paramProviders != null && paramProviders.size() > 0) {
            for(int i = 0; i< paramProviders.size(); i++){
                if(i < paramProviders.size()){
                    ParamProvider provider =  paramProviders.get(i);
                    // Extras go in first, so a query or form field with the same name replaces
                    // them in the map.
                    Map<String, String> extras = provider.extraParams();
                    if(extras != null){
                        map.putAll(extras);
                    }
                }
            }
        }

        if (AppConfig.developing) Log.i("amaze_query", "url: " + request.url().toString());
// 1.2 url parameters
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        for (String name : request.url().queryParameterNames()) {
            // queryParameter returns the first value, so a repeated name collapses to one entry.
            // removeAllQueryParameters drops every copy from the URL, which is later rebuilt from
            // the map.
            String value = request.url().queryParameter(name);
            if (AppConfig.developing) Log.i("amaze_query", "query: " + name + "=" + value);
            boolean accepted = true;
            if(paramProviders != null && paramProviders.size() > 0) {
                for (int i = 0; i < paramProviders.size(); i++) {
                    if (i < paramProviders.size()) {
                        ParamProvider provider = paramProviders.get(i);
                        // Providers are asked in order and the first rejection stops the loop.
                        // With no providers, every field is accepted.
                        accepted = provider.accept(name, value);
                        if (!accepted) {
                            break;
                        }
                    }
                }
            }
            if(accepted) {
                map.put(name, value);
            }
            urlBuilder.removeAllQueryParameters(name);
        }
// 1.3 form encoded body parameters
        if (request.method() != null && request.method().equals("POST")) {
            RequestBody reqBody = request.body();
            if (reqBody != null) {
                // Only form-encoded POST bodies contribute fields here; multipart and other bodies
                // are not read.
                if (reqBody instanceof FormBody) {
                    FormBody formBody = (FormBody) reqBody;
                    for (int i = 0; i < formBody.size(); i++) {
                        String name = formBody.name(i);
                        String value = formBody.value(i);
                        boolean accepted = true;
                        if(paramProviders != null && paramProviders.size() > 0) {
                            for (int j = 0; j < paramProviders.size(); j++) {
                                if (j < paramProviders.size()) {
                                    ParamProvider provider = paramProviders.get(j);
                                    accepted = provider.accept(name, value);
                                    if (!accepted) {
                                        break;
                                    }
                                }
                            }
                        }
                        if(accepted) {
                            // Form fields are put after query fields, so a name present in both is
                            // signed with the form value.
                            map.put(name, value);
                        }
                    }
                }
            }
        }
// 2. sign the collected parameters
        String signKey = defaultSignKey;
        // A host without its own entry uses defaultSignKey.
        if (request.url().host() != null && signKeys.containsKey(request.url().host())) {
            signKey = signKeys.get(request.url().host());
        }
        String sig = UrlSecurity.sign(map, signKey);
        if (AppConfig.developing) Log.i("amaze_query", "sig: " + sig);
        // sig is added after signing, so it is not part of the signed data.
        map.put("sig", sig);
// 3. send the parameters and the signature in the body or as url parameters
        Request.Builder builder = request.newBuilder();
        boolean useFormDataBody = false;
        if (request.method() != null && request.method().equals("POST")) {
            RequestBody reqBody = request.body();
            // A missing body, or one with neither a content type nor any content, is treated as an
            // empty form so the parameters can still travel in the body.
            if (reqBody == null || (reqBody.contentType() == null && reqBody.contentLength() == 0)) {
                reqBody = new FormBody.Builder().build();
            }
            if (reqBody instanceof FormBody) {
                // The new form holds only the map entries, so fields that were rejected from the
                // original form are not sent.
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
                reqBody = formBuilder.build();
                useFormDataBody = true;
            } else if (reqBody instanceof MultipartBody) {
                List<MultipartBody.Part> parts = new ArrayList<>();
                for (int i = 0; i < ((MultipartBody) reqBody).size(); i++) {
                    parts.add(((MultipartBody) reqBody).part(i));
                }
                // Original parts are copied unchanged and each map entry becomes an extra
                // form-data part. The body type is set to multipart/form-data whatever it was
                // before.
                MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                        .setType(MediaType.parse("multipart/form-data"));
                for (int i = 0; i < parts.size(); i++) {
                    MultipartBody.Part part = parts.get(i);
                    bodyBuilder.addPart(part);
                }
                for(Map.Entry<String, String> entry : map.entrySet()){
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
                reqBody = bodyBuilder.build();
                useFormDataBody = true;
            }
            // Other body types, such as JSON, are re-attached unchanged and leave useFormDataBody
            // false, so their parameters go to the URL.
            builder.post(reqBody);
        }
        // Non-POST requests, and POSTs with other bodies, carry the parameters and sig as query
        // parameters, in HashMap order rather than the original order.
        if (!useFormDataBody) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // User-Agent is replaced with the app's value on every signed request.
        Response response = chain.proceed(builder
                .header("User-Agent", AppInfoManager.getInstance().getUserAgent())
                .url(urlBuilder.build()).build());
        // The listener sees each signed response before the caller does. Unsigned requests return
        // earlier and never reach it.
        if(responseListener != null) {
            responseListener.onResponse(response);
        }
        return response;
    }
}
