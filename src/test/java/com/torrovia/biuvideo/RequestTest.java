/*
 * Checks the request layer: the fields each POST body gets, refusal to build a request without a
 * network, and how failures reach the caller as codes and toasts. Each test builds a request
 * through ArticleApi or RequestBuilder, queues it with VolleyApi.addRequest and polls with waitFor
 * until the listener's recorded code changes.
 */
package com.torrovia.biuvideo;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.volley.Request;
import com.gartedor.library.net.request.RequestListener;
import com.gartedor.library.net.volley.VolleyApi;
import com.google.gson.JsonParser;
import com.torrovia.biuvideo.app.config.ApiConfig;
import com.torrovia.biuvideo.app.request.RequestBuilder;
import com.torrovia.biuvideo.app.request.article.ArticleApi;
import com.torrovia.biuvideo.app.storage.db.model.Account;
import com.torrovia.biuvideo.util.AppUtils;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RequestTest extends AppTestBase {

    /** Keeps the code of the failure the caller is told about. */
    private static class FailureListener extends RequestListener<Object> {
        /**
         * Integer.MIN_VALUE marks that no failure was reported; the atomic makes the value set in
         * the callback visible to the polling thread.
         */
        final AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);

        @Override
        public void onFailure(int statusCode, String errorMsg) {
            code.set(statusCode);
        }
    }

    @Test
    public void aPostCarriesSessionUserDeviceAndChannelFieldsAndTheCallersValuesAsJson() throws Exception {
        Account account = login("token-fields");
        // The listener is null because this request is only inspected, never sent.
        Request request = new ArticleApi().like(104, null);
        @SuppressWarnings("unchecked")
        Map<String, String> body = ((com.gartedor.library.net.request.JsonRequest) request).getParams();

        assertEquals(server.getBaseUrl() + "video/article/like", request.getUrl());
        assertEquals(account.getSessionId(), body.get("sessionId"));
        assertEquals(String.valueOf(account.getUserId()), body.get("userId"));
        assertEquals(AppUtils.getDeviceId(), body.get("devicetoken"));
        assertEquals(AppUtils.getVersionName() + "|none", body.get("subChannel"));
        assertEquals("Android", body.get("channel"));
        // The caller's values travel as a JSON string in the params field; parsing it back yields
        // article id 104.
        assertEquals(104, JsonParser.parseString(body.get("params")).getAsJsonObject().get("articleId").getAsInt());
    }

    @Test
    public void withoutNetworkNoRequestIsBuiltAndTheCallerHearsOfIt() {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network so the connectivity check fails.
        shadowOf(manager).setActiveNetworkInfo(null);
        FailureListener listener = new FailureListener();

        // recommend returns null instead of a request, shows the invalid-network toast and reports
        // -9000.
        assertNull(new ArticleApi().recommend("Recommend", false, listener));
        assertToast(R.string.error_invalid_network);
        assertEquals(-9000, listener.code.get());
    }

    @Test
    public void anErrorStatusOrAReplyThatCannotBeParsedShowsServerWrong() {
        FailureListener unparsed = new FailureListener();
        // Asks for a PNG image, which the reply parser cannot read, and expects -9001.
        VolleyApi.addRequest(new RequestBuilder().setUrl("images/cover_red.png").setCallback(unparsed).get(), null);
        waitFor("the unparsed reply", () -> unparsed.code.get() == -9001);
        assertToast(R.string.error_server_wrong);

        // A base URL with a missing path makes the server answer with an error status, which also
        // maps to -9001.
        ApiConfig.setBaseUrl(server.getBaseUrl() + "missing/");
        // Clears earlier toasts so the next assertion can only pass on a toast from the second
        // request.
        org.robolectric.shadows.ShadowToast.reset();
        FailureListener missing = new FailureListener();
        VolleyApi.addRequest(new ArticleApi().recommend("Recommend", false, missing), null);
        waitFor("the error status", () -> missing.code.get() == -9001);
        assertToast(R.string.error_server_wrong);
    }

    @Test
    public void aReplyWithCodeZeroAndNullContentIsASuccess() throws Exception {
        ApiConfig.setBaseUrl(serve("{\"code\":0,\"content\":null}"));
        AtomicBoolean finished = new AtomicBoolean();
        FailureListener listener = new FailureListener() {
            @Override
            public void onFinish(Object response) {
                finished.set(true);
            }
        };
        VolleyApi.addRequest(new ArticleApi().like(104, listener), null);
        waitFor("the success", finished::get);
        // onFinish ran and onFailure never did, so the code keeps its initial marker.
        assertEquals(Integer.MIN_VALUE, listener.code.get());
    }

    @Test
    public void aRefusedCallWithContentShowsRequestFailedAndPassesItsCodeOn() {
        FailureListener listener = new FailureListener();
        VolleyApi.addRequest(new ArticleApi().myLikes(0, listener), null);
        waitFor("the refusal", () -> listener.code.get() != Integer.MIN_VALUE);

        // The refusal code 1001 from the reply reaches the listener unchanged.
        assertEquals(1001, listener.code.get());
        assertToast(R.string.error_request_failed);
        // Exactly one request was made, so a refusal is not retried.
        assertTrue(requests("/video/user/myLike") == 1);
    }
}
