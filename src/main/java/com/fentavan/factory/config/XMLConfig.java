/*
 * Loads factory-menu visibility flags and per-feature numeric values from an XML rule file under
 * the device config path, and serves them through one shared instance. The constructor runs
 * ParserXMLFile. Attributes of a Display element fill an Integer map saying which menu entries
 * show, and the text of named elements fills a Long map of feature values. When parsing fails or
 * finds no Display element, hard-coded defaults fill both maps. setPassword replaces the shared
 * instance with one built from the super rule file when the entered text equals the stored
 * password plus a fixed suffix, and from the normal rule file otherwise. The stored password comes
 * from the password element of whichever file was parsed last.
 */
package com.fentavan.factory.config;

import android.text.TextUtils;

import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;
import com.android.utils.utils.PlatformUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * All password and instance state is static, so every caller in the process sees the same
 * configuration, and it changes only when setPassword installs a new instance.
 */
public class XMLConfig {
    /**
     * Package-private, unlike the other tag names, yet it is read both as a Display attribute and
     * as an element name like them.
     */
    static final String TAG_HBS_FACTORY_SETTINGS_PARAMETER = "hbs_factory_settings_parameter";
    public static final String TAG_OTHER_APP_TOOLS = "other_app_tools";// 其他APP工具
    private static final JLog LOG = new JLog("XMLConfig", true, 3);
    /**
     * Starting stored password. Any parse that meets a password element overwrites it, and because
     * it is static the new value outlives the instance that read it.
     */
    private static String miPassword = "1617";
    public static final String TAG_MODULE_SETTINGS = "module_settings";// 多媒体设置
    public static final String TAG_FEATURE_SETTINGS = "feature_settings";// 功能开关参数
    public static final String TAG_ITEM_PARTONE = "Display";// 第一层子项
    public static final String TAG_ITEM_PARTTWO = "DefauleValue";// 第二层子项
    public static final String TAG_PASSWORD_SETTINGS = "password"; // 密码
    public static final String TAG_CAN_TYPE_SETTING = "can_type_setting"; //CAN类型
    /**
     * Last text passed to setPassword; null until the first call.
     */
    private static String mCurPassword;
    /**
     * True only while the instance installed by the last setPassword call came from the super rule
     * file.
     */
    private static boolean mbSuperPassword;
    public static final String TAG_BACKCAR_SETTINGS = "backcar_settings";// 倒车影像设置
    public static final String TAG_TOUCH_SETTINGS = "ts_config_settings";// 触摸参数设置
    public static final String TAG_PANEL_SETTINGS = "panel_button_settings";// 按键灯设置
    public static final String TAG_MCUCAN_SETTINGS = "mcu_can_settings";// MCU联调
    public static final String TAG_APPCAN_SETTINGS = "can_settings";// APP联调
    public static final String TAG_LOGO_SETTINGS = "logo_settings";// LOGO设置
    public static final String TAG_DYNAMICLOGO_SETTINGS = "dynamic_logo_settings";// 动态LOGO设置
    public static final String TAG_RADIO_SETTINGS = "radio_settings";// 收音设置
    public static final String TAG_STEERWHEEL_SETTINGS = "steerwheel_settings";// 方向盘
    public static final String TAG_RESET_SETTINGS = "reset_settings";// 升级恢复出厂
    public static final String TAG_CANFEATURE_SETTINGS = "can_feature_settings";// CAN开关
    public static final String TAG_UPDATE_SETTINGS = "update_settings";// 升级设置
    public static final String TAG_STYLE_SETTINGS = "style_settings";// 开机界面设置
    public static final String TAG_AUDIO_SETTINGS = "audio_settings";// 默认音量设置
    public static final String TAG_REMOTE_CONTROL_SETTINGS = "remote_control_settings"; //云台控制
    public static final String TAG_LANGUAGE_SETTINGS = "language_settings"; //语言
    /**
     * Built lazily by getInstance or replaced by setPassword; nothing here ever sets it back to
     * null.
     */
    private static XMLConfig mXMLConfig;//静态单例模式对象
    /**
     * Menu key to display flag, where 1 means show. Created inside ParserXMLFile, so it exists
     * once the constructor has run.
     */
    private HashMap<String, Integer> mDisplayMap;//显示项
    /**
     * Feature key to a long value, read through GetFunValue; keys that were never filled read as 0
     * there.
     */
    private HashMap<String, Long> mFunMap;//硬件功能配置
    /**
     * Replaced in the constructor by the platform value; a value of 2 changes how a missing
     * other_app_tools attribute is handled.
     */
    private int mPlatform=3;
    static final String TAG_TOCU_STUDY_SETTINGS = "touch_study_settings";

    /**
     * The first call builds from the normal rule file. Later calls return whichever instance
     * setPassword last installed, which may have come from the super rule file.
     */
    public static XMLConfig getInstance() {
        if (mXMLConfig == null) {
            mXMLConfig = new XMLConfig(NwdConfigUtils.getConfigPath() + "/app/FactoryRuleConfig.xml");
        }
        return mXMLConfig;
    }

    public static String getPassword() {
        return mCurPassword;
    }

    // 超级密码=密码+6699
    public static String getSuperPassword() {
        // Plain string concatenation, so a stored password P gives P followed by the four fixed
        // digits. It follows any password element parsed since.
        return miPassword + "6699";
    }


    public static boolean isSuperPassword() {
        return mbSuperPassword;
    }

    /**
     * True only when the map holds exactly 1 for flag; 0, 2 or any other number gives false. Each
     * query is logged.
     */
    public boolean IsFunSettingDisplay(String flag) {
        boolean isDisplay = false;

        if (null != mDisplayMap && mDisplayMap.get(flag) == 1) {
            isDisplay = true;
        }
        LOG.print(flag + " = " + isDisplay);
        return isDisplay;
    }


    /**
     * Repeating the current non-empty password returns at once, so the configuration is not
     * reparsed. Example: setPassword("a") builds an instance, and a second setPassword("a")
     * changes nothing. A different text, or any text when nothing was stored before, rebuilds it.
     */
    public static void setPassword(String psw) {
        if(TextUtils.isEmpty(mCurPassword)||!mCurPassword.equals(psw)) {
            mCurPassword = psw;
        }else{
          return;
        }
        // With no stored password, the existing instance's maps are emptied and dropped before it
        // is replaced below.
        if (miPassword == null) {
            if (mXMLConfig == null) {
                mXMLConfig = new XMLConfig(NwdConfigUtils.getConfigPath() + "/app/FactoryRuleConfig.xml");
            }
            if (mXMLConfig.mDisplayMap != null) {
                mXMLConfig.mDisplayMap.clear();
                mXMLConfig.mDisplayMap = null;
            }

            if (mXMLConfig.mFunMap != null) {
                mXMLConfig.mFunMap.clear();
                mXMLConfig.mFunMap = null;
            }
        }

        boolean isSuperPassword = false;
        // Compares against the password held at this moment, meaning the one from the last parsed
        // file or the starting value. The parse that follows may store a different password for
        // later calls.
        if (!TextUtils.isEmpty(mCurPassword) && mCurPassword.equals(getSuperPassword())) {
            // The super rule file replaces the shared instance. Anyone still holding the old
            // instance keeps its old maps.
            mXMLConfig = new XMLConfig(NwdConfigUtils.getConfigPath() + "/app/SuperFactoryRuleConfig.xml");
            isSuperPassword = true;
        } else {
            mXMLConfig = new XMLConfig(NwdConfigUtils.getConfigPath() + "/app/FactoryRuleConfig.xml");
        }

        // Set only after the new instance is built, so isSuperPassword reports the file that was
        // really loaded.
        mbSuperPassword = isSuperPassword;
    }

    //构造函数中实现配置文件解析
    public XMLConfig(String strCfgFile) {
        // Must run before parsing, because ParserXMLFile reads mPlatform to choose the default for
        // a missing other_app_tools attribute.
        mPlatform=PlatformUtils.getPlatform();
        // ParserXMLFile creates both maps before it can fail, so these puts always have maps to
        // write to. The listed display keys cover every key the Display branch writes, so a failed
        // parse ends with the same display flags each time.
        if (!ParserXMLFile(strCfgFile)) {//配置文件解析失败则添加默认设置
            mDisplayMap.put(TAG_FEATURE_SETTINGS, 1);
            mDisplayMap.put(TAG_PANEL_SETTINGS, 1);
            mDisplayMap.put(TAG_TOUCH_SETTINGS, 0);
            mDisplayMap.put(TAG_MCUCAN_SETTINGS, 0);
            mDisplayMap.put(TAG_APPCAN_SETTINGS, 0);
            mDisplayMap.put(TAG_LOGO_SETTINGS, 1);
            mDisplayMap.put(TAG_CANFEATURE_SETTINGS, 0);
            mDisplayMap.put(TAG_DYNAMICLOGO_SETTINGS, 1);
            mDisplayMap.put(TAG_BACKCAR_SETTINGS, 1);
            mDisplayMap.put(TAG_RADIO_SETTINGS, 1);
            mDisplayMap.put(TAG_STEERWHEEL_SETTINGS, 1);
            mDisplayMap.put(TAG_MODULE_SETTINGS, 1);
            mDisplayMap.put(TAG_RESET_SETTINGS, 1);
            mDisplayMap.put(TAG_UPDATE_SETTINGS, 1);
            mDisplayMap.put(TAG_CAN_TYPE_SETTING, 1);
            mDisplayMap.put(TAG_STYLE_SETTINGS, 1);
            mDisplayMap.put(TAG_AUDIO_SETTINGS, 1);
            mDisplayMap.put(TAG_REMOTE_CONTROL_SETTINGS,1);
            mDisplayMap.put(TAG_LANGUAGE_SETTINGS, 1);
            mDisplayMap.put(TAG_HBS_FACTORY_SETTINGS_PARAMETER, 0);
            mDisplayMap.put(TAG_TOCU_STUDY_SETTINGS, 1);
            mDisplayMap.put(TAG_OTHER_APP_TOOLS, 1);
            //默认功能开关
            mFunMap.put("feature_settings", Long.MAX_VALUE);
            // Default feature values have all 63 low bits set. Feature keys not listed here, such
            // as ts_config_settings, keep any value parsed before a failure, or else read 0 from
            // GetFunValue.
            mFunMap.put("module_settings", Long.MAX_VALUE);

            mFunMap.put("radio_settings", Long.MAX_VALUE);
            mFunMap.put("backcar_settings", Long.MAX_VALUE);
            mFunMap.put("update_settings", Long.MAX_VALUE);
            mFunMap.put("style_settings", Long.MAX_VALUE);
            mFunMap.put("audio_settings", Long.MAX_VALUE);
            mFunMap.put("touch_study_settings", Long.MAX_VALUE);
            mFunMap.put("panel_button_settings", Long.MAX_VALUE);
            mFunMap.put("other_app_tools", Long.MAX_VALUE);
            mFunMap.put("steerwheel_settings", Long.MAX_VALUE);

            LOG.print("load default value!");
        }
    }


    /**
     * Returns the stored password from the rule file, while the static getPassword returns the
     * text the user last entered.
     */
    public String GetPassword() {
        return miPassword;
    }


    /**
     * Returns true only when the file exists, parses without an exception and fills at least one
     * display flag. Only a Display element writes display flags, so a file without one returns
     * false and the constructor lays defaults over its feature values.
     */
    public boolean ParserXMLFile(String strCfgFile) {
        LOG.print("ParserXMLFile = " + strCfgFile);
        boolean result = false;
        File configFile = new File(strCfgFile);

        // Both maps are made if absent and then emptied, so a reparse never mixes in entries from
        // an earlier file.
        if (null == mDisplayMap) {
            mDisplayMap = new HashMap<String, Integer>();
        }

        if (null == mFunMap) {
            mFunMap = new HashMap<String, Long>();
        }

        // 置空数据
        if (null != mDisplayMap) {
            mDisplayMap.clear();
        }

        if (null != mFunMap) {
            mFunMap.clear();
        }


        // A missing file skips parsing and returns false, so the constructor fills the defaults.
        LOG.print("configFile.exists() = " + configFile.exists());
        if (configFile.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(configFile);
                XmlPullParserFactory fact = XmlPullParserFactory.newInstance();
                XmlPullParser parser = fact.newPullParser();
                // The file is decoded as UTF-8 whatever encoding its XML declaration names.
                parser.setInput(in, "utf-8");
                int eventType = parser.getEventType();
                // Walks events until END_DOCUMENT. Only START_TAG events are acted on, and each
                // matched element is handled on its own, so their order in the file does not
                // matter.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            //============= 解析显示项====================
                            if (TAG_ITEM_PARTONE.equals(tag)) {
                                // This attribute and the others read without a null check are
                                // required. Integer.valueOf throws on a missing or non-numeric
                                // value, the catch below ends the parse, and the method returns
                                // false.
                                int iFeatureDisplay = Integer.valueOf(parser.getAttributeValue(null, TAG_FEATURE_SETTINGS));
                                mDisplayMap.put(TAG_FEATURE_SETTINGS, iFeatureDisplay);
                                LOG.print("TAG_FEATURE_SETTINGS = " + iFeatureDisplay);

                                int iPaneSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_PANEL_SETTINGS));
                                mDisplayMap.put(TAG_PANEL_SETTINGS, iPaneSettings);
                                LOG.print("TAG_PANEL_SETTINGS = " + iPaneSettings);

                                int iTouchSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_TOUCH_SETTINGS));
                                mDisplayMap.put(TAG_TOUCH_SETTINGS, iTouchSettings);
                                LOG.print("TAG_TOUCH_SETTINGS = " + iTouchSettings);

                                int iMCUCanSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_MCUCAN_SETTINGS));
                                mDisplayMap.put(TAG_MCUCAN_SETTINGS, iMCUCanSettings);
                                LOG.print("TAG_MCUCAN_SETTINGS = " + iMCUCanSettings);

                                int iAPPCanSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_APPCAN_SETTINGS));
                                mDisplayMap.put(TAG_APPCAN_SETTINGS, iAPPCanSettings);
                                LOG.print("TAG_APPCAN_SETTINGS = " + iAPPCanSettings);

                                int iLogoSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_LOGO_SETTINGS));
                                mDisplayMap.put(TAG_LOGO_SETTINGS, iLogoSettings);
                                LOG.print("TAG_LOGO_SETTINGS = " + iLogoSettings);

                                // Optional attributes like this one fall back to 0, which hides
                                // the entry, when the Display element leaves them out.
                                if(parser.getAttributeValue(null,TAG_CAN_TYPE_SETTING)!=null) {
                                    int iCANTypeSetting = Integer.valueOf(parser.getAttributeValue(null, TAG_CAN_TYPE_SETTING));
                                    mDisplayMap.put(TAG_CAN_TYPE_SETTING, iCANTypeSetting);
                                    LOG.print("TAG_CAN_TYPE_SETTING = " + iCANTypeSetting);
                                }else{
                                    mDisplayMap.put(TAG_CAN_TYPE_SETTING,0);
                                }
                                if(parser.getAttributeValue(null,TAG_REMOTE_CONTROL_SETTINGS)!=null) {
                                    int iRemoteSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_REMOTE_CONTROL_SETTINGS));
                                    mDisplayMap.put(TAG_REMOTE_CONTROL_SETTINGS, iRemoteSettings);
                                }else{
                                    mDisplayMap.put(TAG_REMOTE_CONTROL_SETTINGS,0);
                                }
                                if(parser.getAttributeValue(null,TAG_LANGUAGE_SETTINGS)!=null) {
                                    int iLanguageSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_LANGUAGE_SETTINGS));
                                    mDisplayMap.put(TAG_LANGUAGE_SETTINGS, iLanguageSettings);
                                }else{
                                    mDisplayMap.put(TAG_LANGUAGE_SETTINGS,0);
                                }
                                int iCANFeatureSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_CANFEATURE_SETTINGS));
                                mDisplayMap.put(TAG_CANFEATURE_SETTINGS, iCANFeatureSettings);
                                LOG.print("TAG_CANFEATURE_SETTINGS = " + iCANFeatureSettings);

                                int iDynamicLogoSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_DYNAMICLOGO_SETTINGS));
                                mDisplayMap.put(TAG_DYNAMICLOGO_SETTINGS, iDynamicLogoSettings);
                                LOG.print("TAG_DYNAMICLOGO_SETTINGS = " + iDynamicLogoSettings);

                                int iBackcarSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_BACKCAR_SETTINGS));
                                mDisplayMap.put(TAG_BACKCAR_SETTINGS, iBackcarSettings);
                                LOG.print("TAG_BACKCAR_SETTINGS = " + iBackcarSettings);

                                int iRadioSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_RADIO_SETTINGS));
                                mDisplayMap.put(TAG_RADIO_SETTINGS, iRadioSettings);
                                LOG.print("TAG_RADIO_SETTINGS = " + iRadioSettings);

                                int iSteerwheelSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_STEERWHEEL_SETTINGS));
                                mDisplayMap.put(TAG_STEERWHEEL_SETTINGS, iSteerwheelSettings);
                                LOG.print("TAG_STEERWHEEL_SETTINGS = " + iSteerwheelSettings);

                                int iModuleSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_MODULE_SETTINGS));
                                mDisplayMap.put(TAG_MODULE_SETTINGS, iModuleSettings);
                                LOG.print("TAG_MODULE_SETTINGS = " + iModuleSettings);

                                int resetSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_RESET_SETTINGS));
                                mDisplayMap.put(TAG_RESET_SETTINGS, resetSettings);
                                LOG.print("TAG_RESET_SETTINGS = " + resetSettings);

                                // update_settings is optional too; it reuses the resetSettings
                                // variable, and its map entry is 0 when the attribute is absent.
                                if (parser.getAttributeValue(null, TAG_UPDATE_SETTINGS) != null) {
                                    resetSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_UPDATE_SETTINGS));
                                    mDisplayMap.put(TAG_UPDATE_SETTINGS, resetSettings);
                                } else {
                                    mDisplayMap.put(TAG_UPDATE_SETTINGS, 0);
                                }
                                LOG.print("TAG_UPDATE_SETTINGS = " + resetSettings);

                                if (parser.getAttributeValue(null, TAG_STYLE_SETTINGS) != null) {
                                    int styleSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_STYLE_SETTINGS));
                                    mDisplayMap.put(TAG_STYLE_SETTINGS, styleSettings);
                                    LOG.print("TAG_STYLE_SETTINGS = " + styleSettings);
                                } else {
                                    mDisplayMap.put(TAG_STYLE_SETTINGS, 0);
                                }

                                if (parser.getAttributeValue(null, TAG_AUDIO_SETTINGS) != null) {
                                    int audioSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_AUDIO_SETTINGS));
                                    mDisplayMap.put(TAG_AUDIO_SETTINGS, audioSettings);
                                } else {
                                    mDisplayMap.put(TAG_AUDIO_SETTINGS, 0);
                                }

                                if (parser.getAttributeValue(null, TAG_HBS_FACTORY_SETTINGS_PARAMETER) != null) {
                                    int iHBSSettings = Integer.valueOf(parser.getAttributeValue(null, TAG_HBS_FACTORY_SETTINGS_PARAMETER));
                                    mDisplayMap.put(TAG_HBS_FACTORY_SETTINGS_PARAMETER, iHBSSettings);
                                    LOG.print("TAG_HBS_FACTORY_SETTINGS_PARAMETER = " + iHBSSettings);
                                } else {
                                    mDisplayMap.put(TAG_HBS_FACTORY_SETTINGS_PARAMETER, 0);
                                }
                                if(parser.getAttributeValue(null,TAG_TOCU_STUDY_SETTINGS)!=null){
                                    int iTouchStudy=Integer.valueOf(parser.getAttributeValue(null,TAG_TOCU_STUDY_SETTINGS));
                                    mDisplayMap.put(TAG_TOCU_STUDY_SETTINGS, iTouchStudy);
                                    LOG.print("TAG_TOCU_STUDY_SETTINGS = " + iTouchStudy);
                                }else{
                                    mDisplayMap.put(TAG_TOCU_STUDY_SETTINGS,0);
                                }
                                // If the attribute is missing, platform 2 shows the tools entry
                                // and sets its feature value to 1, and any other platform hides
                                // it. An other_app_tools element later in the file still
                                // overwrites that feature value.
                                if(parser.getAttributeValue(null, TAG_OTHER_APP_TOOLS)!=null) {
                                    int iAppTools = Integer.valueOf(parser.getAttributeValue(null, TAG_OTHER_APP_TOOLS));
                                    mDisplayMap.put(TAG_OTHER_APP_TOOLS, iAppTools);
                                    LOG.print("TAG_OTHER_APP_TOOLS = "+iAppTools);
                                }else{
                                    if(mPlatform!=2) {
                                        mDisplayMap.put(TAG_OTHER_APP_TOOLS, 0);
                                    }else{
                                        mDisplayMap.put(TAG_OTHER_APP_TOOLS, 1);
                                        mFunMap.put(TAG_OTHER_APP_TOOLS,1L);
                                    }
                                }
                            }
                            //============= 解析配置参数 ==================
                            else if (TAG_FEATURE_SETTINGS.equals(tag)) {
                                // nextText returns the element text and leaves the parser on the
                                // END_TAG. Storing that event lets parser.next() below step past
                                // it. Text that is not a whole number throws and fails the entire
                                // parse.
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_FEATURE_SETTINGS, iValue);
                                LOG.print("TAG_FEATURE_SETTINGS Fun = " + iValue);

                            } else if (TAG_PANEL_SETTINGS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_PANEL_SETTINGS, iValue);


                            } else if (TAG_TOUCH_SETTINGS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_TOUCH_SETTINGS, iValue);
                            } else if (TAG_MODULE_SETTINGS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_MODULE_SETTINGS, iValue);
                            } else if (TAG_BACKCAR_SETTINGS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_BACKCAR_SETTINGS, iValue);
                            } else if (TAG_RADIO_SETTINGS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_RADIO_SETTINGS, iValue);
                            } else if (TAG_PASSWORD_SETTINGS.equals(tag)) {
                                // Writes the static stored password, which then applies to every
                                // instance and to getSuperPassword for the rest of the process.
                                miPassword = parser.nextText();
                                eventType = parser.getEventType();
                            } else if (TAG_STYLE_SETTINGS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_STYLE_SETTINGS, iValue);
                            } else if (TAG_AUDIO_SETTINGS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_AUDIO_SETTINGS, iValue);
                            } else if (TAG_HBS_FACTORY_SETTINGS_PARAMETER.equals(tag)) { //HBS工程设置
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_HBS_FACTORY_SETTINGS_PARAMETER, iValue);
                            } else if (TAG_UPDATE_SETTINGS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_UPDATE_SETTINGS, iValue);
                            }else if (TAG_TOCU_STUDY_SETTINGS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_TOCU_STUDY_SETTINGS, iValue);
                            }else if (TAG_OTHER_APP_TOOLS.equals(tag)) {
                                long iValue = Long.valueOf(parser.nextText());
                                eventType = parser.getEventType();
                                mFunMap.put(TAG_OTHER_APP_TOOLS, iValue);
                            }
                            break;
                        default:
                            break;
                    }
                    // Advances to the next event for every event kind; unknown elements and text
                    // are skipped here.
                    eventType = parser.next();
                }
                // 关闭文件流
                in.close();
                // Success depends on the display map alone. A file with feature elements but no
                // Display element counts as failed.
                if (mDisplayMap.size() == 0) {
                    result = false;
                } else {
                    result = true;
                }
            } catch (Exception e) {
                // Failure leaves result false. Entries parsed before the exception stay in the
                // maps for the constructor to overwrite with defaults.
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        // The stream may already be closed after a normal parse; closing a
                        // FileInputStream again has no effect, and errors here are ignored.
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }


    /**
     * A key that was never filled makes unboxing its null value throw. The catch swallows that and
     * returns 0, so a missing key and a stored 0 look the same to callers. Example: after
     * defaults, ts_config_settings reads 0.
     */
    public long GetFunValue(String flag) {
        long iValue = 0;
        try {

            if (null != mFunMap) {
                iValue = mFunMap.get(flag);
            }
        } catch (Exception e) {
        }
        LOG.print("GetFunValue = " + iValue);
        return iValue;
    }


}
