/*
 * Checks that KeyRuleConstant's registered receiver keeps KEY_VALUE_EXTRA_APPIDS_MAP in step with
 * ACTION_SET_KEY_EXTRA_APPIDS broadcasts. A broadcast carrying a key and a SourceItem list stores
 * one entry per item under that key, and one carrying only the key removes the entry again.
 */
package com.fentavan.kernel.source.rule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fentavan.kernel.source.data.SourceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class KeyRuleConstantTest {

    @Test
    public void extraAppIdsOfAKeyAddedAndRemovedByBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        KeyRuleConstant.registReceiver(app);
        ArrayList<SourceItem> items = new ArrayList<>();
        items.add(new SourceItem(7));
        items.add(new SourceItem(9));
        app.sendBroadcast(new Intent(KeyRuleConstant.ACTION_SET_KEY_EXTRA_APPIDS)
                .putExtra(KeyRuleConstant.EXTRA_KEY, (byte) 3)
                .putParcelableArrayListExtra(KeyRuleConstant.EXTRA_SOURCEITEMS, items));
        // Broadcasts reach the receiver only when the main looper runs, so the map is read after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, KeyRuleConstant.KEY_VALUE_EXTRA_APPIDS_MAP.get((byte) 3).length);

        // No EXTRA_SOURCEITEMS this time, and the receiver then drops key 3 rather than storing an
        // empty array.
        app.sendBroadcast(new Intent(KeyRuleConstant.ACTION_SET_KEY_EXTRA_APPIDS)
                .putExtra(KeyRuleConstant.EXTRA_KEY, (byte) 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(KeyRuleConstant.KEY_VALUE_EXTRA_APPIDS_MAP.containsKey((byte) 3));
        KeyRuleConstant.unregistReceiver(app);
    }
}
