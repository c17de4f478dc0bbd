/*
 * Checks how NetConfig classifies the active connection on a Robolectric device: Wi-Fi, mobile
 * data whose extra info gives the APN name, and no active network at all. For a mobile network
 * with no extra info, the second test registers ApnTable as the "telephony" content provider, and
 * NetConfig then reads the APN name, proxy and port from the single row it returns. HttpNetTest's
 * static helpers set the shadow connectivity state before each read. ApnTable.apn is shared static
 * state, and the test changes it between calls to steer the result.
 */
package com.android.utils.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetConfigTest {
    /** The telephony provider's preferred-APN table with one row. */
    public static class ApnTable extends ContentProvider {
        /**
         * Static so a test can change the APN name between queries without a handle on the
         * provider instance Robolectric creates; it is never reset, so a test that reads it sets
         * it first.
         */
        static String apn = "cmwap";

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Every query gets this one row whatever the URI, projection, selection or order, so
            // the proxy and port checked below come straight from it.
            MatrixCursor c = new MatrixCursor(new String[]{"apn", "proxy", "port"});
            c.addRow(new Object[]{apn, "10.0.0.172", "80"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void modeFollowsTheActiveNetworkAndItsExtraInfo() {
        HttpNetTest.useWifi(context);
        assertEquals(NetConfig.WIFI, NetConfig.getNetMode(context));
        HttpNetTest.useNetwork(context, ConnectivityManager.TYPE_MOBILE, "MOBILE", "cmnet");
        assertEquals(NetConfig.CMNET, NetConfig.getNetMode(context));
        HttpNetTest.useNetwork(context, ConnectivityManager.TYPE_MOBILE, "MOBILE", "cmwap");
        assertEquals(NetConfig.CMWAP, NetConfig.getNetMode(context));
        // Clearing the shadow's active network info leaves the device with no network, which
        // isNetworkActive reports as false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(NetConfig.isNetworkActive(context));
    }

    @Test
    public void mobileWithoutExtraInfoReadsThePreferredApn() {
        HttpNetTest.useNetwork(context, ConnectivityManager.TYPE_MOBILE, "MOBILE", null);
        // Before the provider is registered, a mobile network without extra info gives NONETWORK.
        assertEquals(NetConfig.NONETWORK, NetConfig.getNetMode(context));
        // From here on, queries to the "telephony" authority reach ApnTable.
        Robolectric.setupContentProvider(ApnTable.class, "telephony");
        ApnTable.apn = "cmwap";
        assertEquals(NetConfig.CMWAP, NetConfig.getNetMode(context));
        assertArrayEquals(new String[]{"10.0.0.172", "80"}, NetConfig.getProxyAndPort(context));
        // The mode follows the row's apn column on each call: with 3gnet in the row, the same
        // context now gives CMNET.
        ApnTable.apn = "3gnet";
        assertEquals(NetConfig.CMNET, NetConfig.getNetMode(context));
    }
}
