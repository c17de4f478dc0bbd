/*
 * Getters and setters for the factory switches, each bound to one key of the config file through
 * AbsConfigSetting. The switch getters return ints and pass 0 as the fallback. The logo switch and
 * the DVR package name are strings. onGetConfigPath picks the file that every read and write uses.
 */
package com.fentavan.factory.config;

import java.io.File;

/**
 * Settings read from FactoryConfig.ini through AbsConfigSetting: the factory switches the service
 * keeps, and any key its callers name.
 */
public class FactoryConfigSetting extends AbsConfigSetting {

    /**
     * Keys as they appear in the ini file. The accessors below differ only in the key they use and
     * the fallback they pass.
     */
    private static final String KEY_THREE_LAMP_SETTING = "three_lamp_setting_state";
    private static final String KEY_VOICE_ANALYZE = "voice_analyze_state";
    private static final String KEY_VOICE_ACTIVATE = "voice_activate_open";
    private static final String KEY_ASSISTLINE_ADJUST = "assistline_adjust_open";
    private static final String KEY_LIGHTSENSITIVE_SETTING = "light_sensitive_setup_switch";
    private static final String KEY_LOGO_SETUP_SWITCH = "logo_setup_switch";
    private static final String KEY_WL_DVR_PACKNAME = "key_wl_dvr_packname";

    /**
     * Same lookup as UpdateConfigSetting: /cache, then the backup under SDCARD_DIR, then
     * CONFIG_DIR; an empty file counts as absent.
     */
    @Override
    protected String onGetConfigPath() {
        // Example: if /cache/FactoryConfig.ini exists but holds 0 bytes, the backup path is
        // checked next. If that file is also missing or empty, the CONFIG_DIR path is used.
        String configPath = "/cache/FactoryConfig.ini";
        File cacheConfig = new File(configPath);
        if (!cacheConfig.exists() || cacheConfig.length() == 0) {
            configPath = SDCARD_DIR + "/backups/FactoryConfig.ini";
            cacheConfig = new File(configPath);
            if (!cacheConfig.exists() || cacheConfig.length() == 0) {
                // This last path is returned without checking that it exists or has content.
                configPath = CONFIG_DIR + "/app/FactoryConfig.ini";
            }
        }
        LOG.print(configPath);
        return configPath;
    }

    /**
     * The is-prefixed getters return ints, not booleans, so callers see the stored number itself,
     * or 0 passed as the fallback.
     */
    public int isThreeLampSettingOpen() {
        return getPropertiesInteger(KEY_THREE_LAMP_SETTING, 0);
    }

    public void setThreeLampSettingOpen(int open) {
        setPropertiesInteger(KEY_THREE_LAMP_SETTING, open);
    }

    public int isVoiceAnalyzeOpen() {
        return getPropertiesInteger(KEY_VOICE_ANALYZE, 0);
    }

    public void setVoiceAnalyzeOpen(int open) {
        setPropertiesInteger(KEY_VOICE_ANALYZE, open);
    }

    public int isVoiceAnalyzeActivate() {
        return getPropertiesInteger(KEY_VOICE_ACTIVATE, 0);
    }

    public void setVoiceAnalyzeActivate(int activate) {
        setPropertiesInteger(KEY_VOICE_ACTIVATE, activate);
    }

    public int isAssistLineAdjustOpen() {
        return getPropertiesInteger(KEY_ASSISTLINE_ADJUST, 0);
    }

    public void setAssistLineAdjustOpen(int open) {
        setPropertiesInteger(KEY_ASSISTLINE_ADJUST, open);
    }

    public int isLightSensitiveSettingOpen() {
        return getPropertiesInteger(KEY_LIGHTSENSITIVE_SETTING, 0);
    }

    public void setLightSensitiveSettingOpen(int open) {
        setPropertiesInteger(KEY_LIGHTSENSITIVE_SETTING, open);
    }

    /**
     * Stored as a string with "0" as the fallback, unlike the int switches above.
     */
    public String getLogoSetUpSwitch() {
        return getProperties(KEY_LOGO_SETUP_SWITCH, "0");
    }

    public void setLogoSetUpSwitch(String value) {
        setProperties(KEY_LOGO_SETUP_SWITCH, value);
    }

    /**
     * This class has no setter for this key; the fallback is an empty string.
     */
    public String getWLDvrPackName() {
        return getProperties(KEY_WL_DVR_PACKNAME, "");
    }
}
