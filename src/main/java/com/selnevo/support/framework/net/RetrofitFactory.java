/*
 * Builds Retrofit builders that share one OkHttpClient setup and one Gson configuration. A
 * process-wide singleton holds the extra interceptors added through addInterceptor. Each
 * createBuilder call makes a new OkHttpClient whose application interceptors run in the order
 * added: the SignInterceptor singleton when signing is requested, then the registered
 * interceptors, then the backend rewrite, then body logging in development builds. Callers still
 * set the base URL and build the Retrofit themselves.
 */
package com.selnevo.support.framework.net;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import com.selnevo.support.framework.common.AppConfig;

public class RetrofitFactory {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed factory
     * to other threads.
     */
    private static volatile RetrofitFactory instance;

    private List<GsonRegistrar> registrars;
    private List<Interceptor> interceptors;

    private RetrofitFactory() {
        registrars = new ArrayList<>();
        interceptors = new ArrayList<>();
    }

    public static RetrofitFactory getInstance() {
        if (instance == null) {
            synchronized (RetrofitFactory.class) {
                if (instance == null) {
                    instance = new RetrofitFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Interceptors added here only affect clients created by later createBuilder calls. The method
     * returns this so calls can be chained.
     */
    public RetrofitFactory addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public Retrofit.Builder createBuilder(boolean signable) {
        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        // Signing runs first, so it signs the request before the host rewrite below and picks its
        // sign key by the original host.
        if (signable) {
            httpBuilder.addInterceptor(SignInterceptor.getInstance());
        }
        for (int i = 0; i < interceptors.size(); i++) {
            httpBuilder.addInterceptor(interceptors.get(i));
        }
        // With the system property set, every request goes to that address (the backend stand-in),
        // keeping its own host in the Host header. Unset, requests go where they are addressed.
        httpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String backend = System.getProperty("coachol.backend");
                if (backend == null) {
                    return chain.proceed(request);
                }
                HttpUrl target = HttpUrl.get(backend);
                return chain.proceed(request.newBuilder().header("Host", request.url().host())
                        .url(request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build())
                        .build());
            }
        });
        // Added last so the log shows the request after signing and rewriting.
        if (AppConfig.developing) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpBuilder.addInterceptor(logging);
        }
        OkHttpClient client = httpBuilder.build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(createGson()));
        return retrofitBuilder;
    }

    public Retrofit.Builder createDefaultBuilder() {
        return createBuilder(true);
    }

    /**
     * Each call builds a fresh Gson. Registrars run in list order, and each receives the builder
     * returned by the one before it.
     */
    public Gson createGson() {
        GsonBuilder builder = new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        // Skips fields declared by RealmObject itself; shouldSkipClass never skips
                        // a whole class.
                        return f.getDeclaringClass().equals(RealmObject.class);
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return false;
                    }
                });
        for (int i = 0; i < registrars.size(); i++) {
            GsonRegistrar r = registrars.get(i);
            builder = r.register(builder);
        }
        return builder.create();
    }

    /**
     * Returns the builder to continue with, which may be the one it was given.
     */
    public interface GsonRegistrar {
        GsonBuilder register(GsonBuilder builder);
    }
}
