/*
 * Runs each Robolectric test against a fresh AppServer: startServer points ApiConfig and VideoUrls
 * at it, turns debugMode off and clears two static VideoUrls fields, and stopServer shuts it down
 * along with any server that serve() started. The helpers all drive the paused main looper.
 * idleFor moves its clock on, and waitFor keeps doing that until a condition holds. currentList,
 * ids and clickFooter build on waitFor to reach the Home feed's visible list and its load-more
 * footer. login sends a login request through VolleyApi, waits for its reply and records the
 * account in UserSession.
 */
package com.torrovia.biuvideo;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gartedor.library.net.request.RequestListener;
import com.gartedor.library.net.volley.VolleyApi;
import com.gartedor.easyandroid.ui.pulltorefresh.LoadMoreAdapter;
import com.torrovia.biuvideo.app.config.ApiConfig;
import com.torrovia.biuvideo.app.network.request.login.LoginRequests;
import com.torrovia.biuvideo.app.request.response.DataResponse;
import com.torrovia.biuvideo.app.storage.db.model.Account;
import com.torrovia.biuvideo.app.storage.db.model.User;
import com.torrovia.biuvideo.app.user.UserSession;
import com.torrovia.biuvideo.biu.article.ArticleAdapter;
import com.torrovia.biuvideo.biu.home.HomeActivity;
import com.torrovia.biuvideo.biu.home.HomeFragmentAdapter;
import com.torrovia.biuvideo.link.VideoUrls;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test gets a fresh AppServer, and the app's settings point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Replaced before every test, so request counts from requests() cover only the current test.
     */
    protected AppServer server;
    /**
     * Stays null unless serve() ran, which is why stopServer checks it before stopping.
     */
    private HttpServer fixed;
    /** Requests answered by the server that serve() starts. */
    protected final AtomicInteger fixedHits = new AtomicInteger();

    @Before
    public void startServer() throws Exception {
        // The URLs must be set here, before any test builds an activity, because the activity
        // reads them when it starts its requests.
        server = new AppServer();
        server.start();
        ApiConfig.setBaseUrl(server.getBaseUrl());
        VideoUrls.setApiUrl(server.getVideoApiUrl());
        // One FeedTest test turns debugMode on, and this line turns it back off for the next test.
        ApiConfig.debugMode = false;
        // Static fields keep their values between tests that share a class loader, so clearing
        // both stops values built from an earlier test's server address from carrying over.
        ReflectionHelpers.setStaticField(VideoUrls.class, "urlCache", null);
        ReflectionHelpers.setStaticField(VideoUrls.class, "current", null);
    }

    @After
    public void stopServer() {
        server.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /**
     * Starts a server on this machine that answers every request with this body, for replies the
     * stand-in never gives, and returns its address.
     */
    protected String serve(String body) throws IOException {
        // Port 0 lets the system pick a free port, which is read back when the address is built; a
        // backlog of 0 means the system default.
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte length is sent as the content length, so the client reads one
            // fixed-size body and the exchange ends when the stream closes.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // Counted only after the body is written and closed, so a test that sees the count
            // rise knows the full reply went out.
            fixedHits.incrementAndGet();
        });
        fixed.start();
        // The trailing slash lets the result serve as a base URL that request paths are appended
        // to.
        return "http://127.0.0.1:" + fixed.getAddress().getPort() + "/";
    }

    /** Follows an adapter's notifications: the rows they account for. */
    protected static class RowCounter extends RecyclerView.AdapterDataObserver {
        private final RecyclerView.Adapter<?> adapter;
        /**
         * Starts at the adapter's count when the observer registers, then follows only insert and
         * remove notifications, with onChanged resyncing from the adapter. For example, 5 rows
         * plus a 4-row insert gives 9. If rows are added without being announced, this value falls
         * behind getItemCount, and that gap is what the tests check for.
         */
        int rows;

        RowCounter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            rows = adapter.getItemCount();
            adapter.registerAdapterDataObserver(this);
        }

        @Override
        public void onChanged() {
            rows = adapter.getItemCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rows += itemCount;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rows -= itemCount;
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Under Robolectric's paused looper, this advances the main looper's clock by ms and runs
     * every task that falls due.
     */
    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper, 1 ms of its clock a turn, until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not looper time. Each turn moves the looper 1 ms and
        // then sleeps 5 ms, so network threads can deliver replies that the next turn runs.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idleFor(1);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed, which would leave the
                // wait running in a busy loop.
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void assertToast(int res) {
        assertEquals(app().getString(res), ShadowToast.getTextOfLatestToast());
    }

    protected long requests(String path) {
        // Counts log entries equal to path, so a path under another prefix (such as /missing/...)
        // never matches an unprefixed one.
        return server.getRequestLog().stream().filter(path::equals).count();
    }

    /** The list of the tab Home shows, once it holds rows. */
    protected static RecyclerView currentList(HomeActivity home) {
        ViewPager pager = home.findViewById(R.id.home_viewpager);
        // Holds the list the lambda finds, because a lambda cannot assign a local variable.
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        waitFor("the current tab's rows", () -> {
            if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
                return false;
            }
            // getCachedFragment returns the fragment the adapter built for the current page. Its
            // view is null until the fragment has been created, so the wait keeps going until it
            // is.
            View page = ((HomeFragmentAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem()).getView();
            list.set(page == null ? null : (RecyclerView) page.findViewById(R.id.article_recyclerview));
            // Requires more than one laid-out child, so the list has drawn rows and not just a
            // single view.
            return list.get() != null && list.get().getChildCount() > 1;
        });
        return list.get();
    }

    /** Ids of the articles a feed shows, in order. */
    protected static List<Integer> ids(RecyclerView list) {
        ArticleAdapter adapter = (ArticleAdapter) list.getAdapter();
        List<Integer> ids = new ArrayList<>();
        // Stops before the last position, which holds the load-more footer. An adapter with BATCH
        // + 1 items gives BATCH ids.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }

    /** Scrolls a feed to its footer and taps it. */
    protected static void clickFooter(RecyclerView list) {
        // Scrolling to the last position makes the footer's view get attached. The 50 ms idle lets
        // layout run before the click.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(50);
        ((LoadMoreAdapter) list.getAdapter()).getLoadMoreView().getWrappedView().performClick();
    }

    /** Logs in on the server with a Facebook token and keeps the account in UserSession. */
    protected Account login(String facebookToken) {
        AtomicReference<Account> account = new AtomicReference<>();
        VolleyApi.addRequest(new LoginRequests().facebookLogin(facebookToken, new RequestListener<DataResponse<Account>>() {
            @Override
            public void onFinish(DataResponse<Account> response) {
                // Replies without data leave the reference null, and waitFor then fails after its
                // 10 s limit.
                account.set(response.getData());
            }
        }), null);
        waitFor("login", () -> account.get() != null);
        // The session user gets the account's id, a fixed name and an avatar path on the current
        // server. HomeTest waits for that picture to load.
        UserSession.getInstance().login(new User(account.get().getUserId(), "Tester", server.getBaseUrl() + "images/avatar_ben.png"),
                account.get().getSessionId());
        return account.get();
    }
}
