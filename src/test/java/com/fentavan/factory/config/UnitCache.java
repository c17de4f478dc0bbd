package com.fentavan.factory.config;

import org.junit.rules.ExternalResource;

import java.io.File;

/**
 * The unit's /cache folder, where AbsConfigSetting keeps a copy of every config file it saves and
 * where each lookup looks first: a test with this rule starts and ends without those copies, as a
 * unit fresh from the factory.
 */
public class UnitCache extends ExternalResource {
    private static final String[] FILES = {"UpdateConfig.ini", "UpdateConfig.ini.bak", "FactoryConfig.ini",
            "FactoryConfig.ini.bak", "Carkit_Uninstall.ini", "nwdappconfig.ini", "appconfig.ini"};

    @Override
    protected void before() {
        clear();
    }

    @Override
    protected void after() {
        clear();
    }

    private static void clear() {
        for (String name : FILES) {
            new File("/cache", name).delete();
        }
    }
}
