package com.fentavan.kernel.source;

import com.fentavan.can.sdk.data.define.CanSettingTableKey;

/**
 * The kernel's name for the Settings.System helpers of CanSettingTableKey.
 */
public class SettingTableKey extends CanSettingTableKey {
}
