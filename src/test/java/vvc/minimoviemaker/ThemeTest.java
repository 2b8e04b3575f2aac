/*
 * Runs the Theme screen against a real HTTP server that the test starts on a free local port. The
 * server answers one path with a status and body that each test may change before building the
 * screen. ApiClient.baseUrl is pointed at the server, the shared theme lists are cleared before
 * each test, and a counter records the requests served. The fetch runs off the main thread, so
 * tests poll with waitFor while pumping the main looper.
 */
package vvc.minimoviemaker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import vvc.minimoviemaker.util.ApiClient;
import vvc.minimoviemaker.util.AppData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vvc.minimoviemaker.AppTest.nextStarted;

/** The Theme screen against a theme server of the test's own on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private HttpServer server;
    /**
     * Incremented after each reply is sent, so a count means the request was fully served.
     */
    private AtomicInteger requests = new AtomicInteger();
    /**
     * Read when a request arrives, so a test changes code and reply before building the screen.
     */
    private int code = 200;
    private String reply = "{\"data\":["
            + "{\"theme_name\":\"Love\",\"theme_link\":\"https://example.com/love\",\"image\":\"http://localhost/love.png\"},"
            + "{\"theme_name\":\"Party\",\"theme_link\":\"https://example.com/party\",\"image\":\"http://localhost/party.png\"}]}";

    @Before
    public void startServer() throws Exception {
        // The lists are static and survive between tests; clearing them makes each new screen
        // fetch again.
        AppData.imageUrls.clear();
        AppData.themeNames.clear();
        AppData.themeLinks.clear();
        // Port 0 asks the system for any free port, and the real port is read back for baseUrl.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/theme_splash/155/1", exchange -> {
            byte[] body = reply.getBytes("UTF-8");
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            requests.incrementAndGet();
        });
        server.start();
        ApiClient.baseUrl = "http://localhost:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, running main-thread posts each
     * round. It then waits 100 ms more and runs them once again, so work posted just after the
     * condition turned true also lands.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    private static GridView grid(Theme theme) {
        return (GridView) theme.findViewById(R.id.grid_More_Apps);
    }

    @Test
    public void themesShowOnceFetchedAndATapOpensTheLink() throws Exception {
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        waitFor(() -> grid(theme).getAdapter() != null);

        GridView grid = grid(theme);
        // The reply holds two themes, Love then Party.
        assertEquals(2, grid.getChildCount());
        assertEquals("Love", ((TextView) grid.getChildAt(0).findViewById(R.id.theme_name)).getText().toString());
        assertEquals("Party", ((TextView) grid.getChildAt(1).findViewById(R.id.theme_name)).getText().toString());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Position 1 opens the second theme's link.
        assertEquals("https://example.com/party", nextStarted(theme).getDataString());

        // A second screen finds the lists already filled and shows them without a new request, so
        // the count stays at 1.
        Theme again = Robolectric.buildActivity(Theme.class).setup().get();
        assertEquals(2, grid(again).getAdapter().getCount());
        assertEquals(1, requests.get());
    }

    @Test
    public void offlineShowsTheToastAndNoGrid() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen is expected to toast and never contact the server.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();

        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertNull(grid(theme).getAdapter());
        assertEquals(0, requests.get());
    }

    @Test
    public void aReplyWithAMissingKeyLeavesTheGridUnset() throws Exception {
        // The second entry lacks the link and image keys.
        reply = "{\"data\":[{\"theme_name\":\"Love\",\"theme_link\":\"https://example.com/love\",\"image\":\"\"},{\"theme_name\":\"Party\"}]}";
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        // Waits until the first entry's image is stored. The test then expects parsing to have
        // stopped before the grid was set.
        waitFor(() -> AppData.imageUrls.size() == 1);

        assertNull(grid(theme).getAdapter());
    }

    @Test
    public void anErrorAnswerGoesToOnErrorAndLeavesTheListsEmpty() throws Exception {
        // Every reply now carries status 500.
        code = 500;
        Theme theme = Robolectric.buildActivity(Theme.class).setup().get();
        // Waits until the server has answered once; afterwards the lists should be empty and no
        // grid set.
        waitFor(() -> requests.get() == 1);
        assertTrue(AppData.themeNames.isEmpty());
        assertNull(grid(theme).getAdapter());

        final int[] error = {0};
        // Called directly, the request runs on this thread, so error holds the result when the
        // assertion runs.
        ApiClient.request("", "theme_splash/155/1", false, new ApiClient.ResponseCallback() {
            public void onResponse(int code, String result) {
                // Stores a negated code, so a wrongly taken success branch cannot yield 500.
                error[0] = -code;
            }

            public void onError(int code, String message) {
                error[0] = code;
            }
        });
        assertEquals(500, error[0]);
    }
}
