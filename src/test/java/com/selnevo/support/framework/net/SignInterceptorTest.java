/*
 * Checks SignInterceptor inside a real OkHttp client whose last interceptor records each request
 * and answers 200 without any network. After framework init loads the remote hosts setting, a GET
 * and a form POST to a listed host are expected to gain guid, st and sig, while a request to
 * another host passes through untouched.
 */
package com.selnevo.support.framework.net;

import com.selnevo.support.framework.FrameworkApplication;
import com.selnevo.support.framework.remote.RemoteManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInterceptorTest {
    @Rule
    public BackendRule rule = new BackendRule("framework");

    @Test
    public void signsRequestsToTrustedHostsAndLeavesOthersAlone() throws Exception {
        // the trusted hosts come from the remote "hosts" setting
        FrameworkApplication.get(RuntimeEnvironment.getApplication()).initFramework();
        // Which hosts are signed depends on the hosts setting, so nothing is sent until it has
        // loaded.
        assertTrue(BackendRule.await(() -> RemoteManager.getInstance().getModel("hosts", List.class) != null));
        final List<Request> sent = new ArrayList<>();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(SignInterceptor.getInstance())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) {
                        sent.add(chain.request());
                        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                                .message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), "")).build();
                    }
                }).build();

        // The GET keeps its own x parameter, and the signing values are added to its query.
        client.newCall(new Request.Builder().url("https://api-base.example/a.json?x=1").build()).execute();
        client.newCall(new Request.Builder().url("https://api-base.example/a.json")
                .post(new FormBody.Builder().add("y", "2").build()).build()).execute();
        client.newCall(new Request.Builder().url("https://elsewhere.example/a.json?x=1").build()).execute();

        HttpUrl signed = sent.get(0).url();
        assertEquals("1", signed.queryParameter("x"));
        assertNotNull(signed.queryParameter("guid"));
        assertNotNull(signed.queryParameter("st"));
        assertTrue(signed.queryParameter("sig").matches("[A-Z0-9]{40}"));

        // For a form POST the signing values go into the body fields rather than the URL, checked
        // here by field name.
        FormBody form = (FormBody) sent.get(1).body();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < form.size(); i++) {
            names.add(form.name(i));
        }
        assertTrue(names.containsAll(java.util.Arrays.asList("y", "guid", "st", "sig")));

        // The other host's URL is compared whole, proving nothing was appended.
        assertEquals("https://elsewhere.example/a.json?x=1", sent.get(2).url().toString());
        assertNull(sent.get(2).url().queryParameter("sig"));
    }
}
