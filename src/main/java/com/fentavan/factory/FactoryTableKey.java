package com.fentavan.factory;

import com.fentavan.can.sdk.data.define.CanSettingTableKey;

/**
 * The factory's name for the Settings.System helpers of CanSettingTableKey.
 */
public class FactoryTableKey extends CanSettingTableKey {
}
