/*
 * Menu action listener with empty defaults; override only needed actions.
 */
package com.fentavan.mycar.callback;

public class IMenuOperationCallback {

    public void dismiss() {

    }

    public void checkUpgrade() {

    }

    public void clearCache() {

    }

    public void testMode() {

    }
}
