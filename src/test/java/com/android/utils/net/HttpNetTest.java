/*
 * Tests the HTTP nets against a local server that serves a byte body, echoes posts, redirects and
 * records Range headers. Helpers fake an active Wi-Fi network through the connectivity shadow,
 * make repeatable random bodies, and run a net until it finishes or fails, returning the outcome
 * as a code. The tests cover a plain GET and POST, a custom header, a redirect with a single try,
 * chunked downloads by HttpNet_Sprite, the offset reported when a chunk fails, and the failure
 * reported with no active network. useWifi and randomBytes are public because the download manager
 * test uses them too.
 */
package com.android.utils.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@RunWith(RobolectricTestRunner.class)
public class HttpNetTest {
    private Context context;

    /** Makes the given network the active one, as the connectivity service reports it. */
    public static void useNetwork(Context context, int type, String typeName, String extraInfo) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        // NetworkInfo offers no setter for the type name, so it is set by reflection.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        shadowOf(info).setExtraInfo(extraInfo);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    public static void useWifi(Context context) {
        useNetwork(context, ConnectivityManager.TYPE_WIFI, "WIFI", null);
    }

    public static byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        // Seeding with the length makes the same n always yield the same bytes.
        new Random(n).nextBytes(b);
        return b;
    }

    /** Runs the net to its end and returns the failure code, or 0 when it finished. */
    static int runToEnd(INet net) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The code stays 0 when the net finishes; ConnectFaild overwrites it with the failure
        // type.
        int[] code = {0};
        net.addListenser(new NetListenerAdapter() {
            @Override
            public void ConnectFaild(long lSize, int iType) {
                code[0] = iType;
                done.countDown();
            }

            @Override
            public void ConnectFinish(INet n) {
                done.countDown();
            }
        });
        net.start();
        // The test fails if neither callback arrives within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return code[0];
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        useWifi(context);
    }

    @Test
    public void getWritesTheBodyAndPostSendsItsData() throws Exception {
        try (RangeFileServer server = new RangeFileServer(randomBytes(5000))) {
            HttpNet get = new HttpNet(context);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            get.setURL(server.url("/file.bin"));
            get.setOutputBuffer(out);
            assertEquals(0, runToEnd(get));
            assertArrayEquals(server.body, out.toByteArray());

            HttpNet post = new HttpNet(context);
            ByteArrayOutputStream echo = new ByteArrayOutputStream();
            post.setURL(server.url("/echo"));
            post.setMethod("post");
            post.setPostData(new ByteArrayInputStream("a=1&b=2".getBytes(StandardCharsets.UTF_8)));
            post.setOutputBuffer(echo);
            assertEquals(0, runToEnd(post));
            assertEquals("a=1&b=2", echo.toString("UTF-8"));
        }
    }

    @Test
    public void customHeaderIsSentAndARedirectOnTheLastTryFails() throws Exception {
        try (RangeFileServer server = new RangeFileServer(randomBytes(100))) {
            HttpNet get = new HttpNet(context);
            get.setURL(server.url("/file.bin"));
            get.setHeader("X-Token", "abc");
            get.setOutputBuffer(new ByteArrayOutputStream());
            assertEquals(0, runToEnd(get));
            assertEquals("abc", server.lastHeaders.getFirst("X-Token"));

            HttpNet moved = new HttpNet(context);
            moved.setURL(server.url("/moved"));
            moved.setRetryTime(1);
            // With a single try the redirect does not lead to success, so the net reports a
            // connect failure.
            assertEquals(INet.RESULT_ERR_CONNECT_FIALD, runToEnd(moved));
        }
    }

    @Test
    public void spriteDownloadsInRangedChunks() throws Exception {
        // 2 MiB plus 123 bytes is 2097275 bytes, just over two chunk boundaries.
        try (RangeFileServer server = new RangeFileServer(randomBytes(2 * 1024 * 1024 + 123))) {
            HttpNet_Sprite sprite = new HttpNet_Sprite(context);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            AtomicLong total = new AtomicLong();
            sprite.setURL(server.url("/big.bin"));
            sprite.setOutputBuffer(out);
            sprite.addListenser(new NetListenerAdapter() {
                @Override
                public void ConnectStart(long lSize) {
                    total.set(lSize);
                }
            });
            assertEquals(0, runToEnd(sprite));
            assertEquals(server.body.length, total.get());
            // Three ranged requests cover the body. The second asks for bytes=921601-1843201, so
            // the first ends before 921601 and the third starts after 1843201.
            assertEquals(3, server.ranges.size());
            assertEquals("bytes=921601-1843201", server.ranges.get(1));
            assertArrayEquals(server.body, out.toByteArray());
        }
    }

    @Test
    public void spriteReportsTheOffsetReachedWhenAChunkFails() throws Exception {
        try (RangeFileServer server = new RangeFileServer(randomBytes(1024 * 1024))) {
            // The server fails from the second ranged request on; the failure then reports 921601,
            // where that chunk starts.
            server.failFrom = 1;
            HttpNet_Sprite sprite = new HttpNet_Sprite(context);
            AtomicLong reached = new AtomicLong(-1);
            sprite.setURL(server.url("/big.bin"));
            sprite.setOutputBuffer(new ByteArrayOutputStream());
            sprite.addListenser(new NetListenerAdapter() {
                @Override
                public void ConnectFaild(long lSize, int iType) {
                    reached.set(lSize);
                }
            });
            assertEquals(INet.RESULT_ERR_CONNECT_FIALD, runToEnd(sprite));
            assertEquals(921601, reached.get());
        }
    }

    @Test
    public void withoutNetworkTheFailureIsReported() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clears the active network, so nothing is connected.
        shadowOf(cm).setActiveNetworkInfo(null);
        HttpNet net = new HttpNet(context);
        net.setURL("http://127.0.0.1:9/none");
        // The net reports no network instead of a connect failure to the address.
        assertEquals(INet.RESULT_ERR_NO_NETWORK, runToEnd(net));
    }
}
