/*
 * Reads a CAN rule XML file from the device config directory and copies its display flags into
 * ShareDb as integer options. InitXml is the only entry point that builds an instance, and it
 * checks the INIT_XML option first, skipping the whole load when that option reads false. The
 * private constructor passes the path to ParserXMLFile, whose Runnable is invoked with run(), so
 * parsing happens on the calling thread before the constructor returns. Each funtion_display or
 * car_display start tag writes one option per known attribute, with missing attributes defaulting
 * to 1. INIT_XML is set to 0 only after the parser reaches the end of the document.
 */
package com.fentavan.mycar.util;

import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.base.utils.ALog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds the XML element and attribute names as constants. The public ones serve both as attribute
 * names in the file and as the keys the parsed values are stored under in ShareDb, so any lookup
 * of these values must use the same strings.
 */
public class XMLConfig {
    /**
     * ShareDb key that gates the load: InitXml reads it before parsing, and the parser writes 0 to
     * it once a document has been read to its end.
     */
    private static final String INIT_XML="init_xml";
    //fun
    private static final String TAG_FUNTION_DISPLAY = "funtion_display";
    /**
     * Attribute names are matched literally, so these keep the "dislay" spelling. An XML file that
     * writes "display" instead would leave the option at the default of 1.
     */
    public static final String TAG_DISPLAY_BACKCAR_RADAR = "backcar_radar_dislay";
    public static final String TAG_DISPLAY_RUN_RADAR = "run_radar_dislay";
    public static final String TAG_DISPLAY_360_STATE = "360_state_display";
    public static final String TAG_DISPLAY_FRONT_RADAR_360WARNNING ="front_radar_360warnning_dislay";
    public static final String TAG_DISPLAY_TRACK_REVERSAL = "track_reversal_dislay";
    public static final String TAG_DISPLAY_TRACK_SWITCH = "track_switch_dislay";
    public static final String TAG_DISPLAY_RADAR_ON_RIGHT = "radar_on_right_dislay";
    public static final String TAG_DISPLAY_WARNNING_TITLE = "warnning_title_dislay";
    public static final String TAG_DISPLAY_SWC_ANGLE_RANGE_OFFSET = "swc_angle_range_offset_dislay";
    public static final String TAG_DISPLAY_RIGHT_CAMERA = "right_camera_dislay";
    public static final String TAG_DISPLAY_TURN_LIGHT_LEFT = "left_turn_light_dislay";
    public static final String TAG_DISPLAY_TURN_LIGHT_RIGHT = "right_turn_light_dislay";
    public static final String TAG_DISPLAY_RIGHT_CAMERA_MIRROR = "right_camera_mirror_dislay";
    public static final String TAG_DISPLAY_TURN_LIGHT_BACK = "turn_light_revese_dislay";
    public static final String TAG_DISPLAY_DOUBLE_FLASH_SWITCH = "double_flash_switch_dislay";/* 双闪开关 */
    public static final String TAG_DISPLAY_DOOR_SHOW = "door_show_dislay";
    public static final String TAG_DISPLAY_DOOR_NOT_SHOW = "door_not_show_dislay";
    public static final String TAG_DISPLAY_DOOR_BIG_SHOW = "door_big_show_dislay";
    public static final String TAG_DISPLAY_FRONT_DOOR_REVESE = "door_front_revese_dislay";
    public static final String TAG_DISPLAY_BACK_DOOR_REVESE = "door_back_revese_dislay";
    public static final String TAG_DISPLAY_SHIELDED_ENGINE_COVER = "shielded_engine_cover_dislay";
    public static final String TAG_DISPLAY_AIR_SWITCH = "air_switch_dislay";
    public static final String TAG_DISPLAY_TEMP_REVERSE = "air_temp_reverse_dislay";
    public static final String TAG_DISPLAY_TEMP_UNIT = "air_temp_unit_dislay";
    public static final String TAG_DISPLAY_LARGE_AIR = "large_air_dislay";
    public static final String TAG_DISPLAY_SINGLE_AIR = "single_air_dislay";
    public static final String TAG_DISPLAY_NO_OUTTEMP = "car_no_outtemp_dislay";
    public static final String TAG_DISPLAY_CAR_TIME_NOSYNC = "car_time_nosync_dislay";
    public static final String TAG_DISPLAY_CAN_FLOAT_MENU = "can_float_menu_dislay";
    public static final String TAG_DISPLAY_CAN_FUNCTION_SELECTION = "can_function_selection_dislay";
    public static final String TAG_DISPLAY_LOCK_SWITCH = "lock_switch_dislay";
    public static final String TAG_DISPLAY_SWAP_UP_AND_DOWN_BUTTONS = "swap_up_and_down_buttons_dislay";
    public static final String TAG_DISPLAY_CAN_AUDIO_CHANNEL = "control_can_audio_channel_dislay";
    /**
     * Unlike its neighbours, this attribute has no "_dislay" suffix, so the XML must use exactly
     * "open_all_car_functions".
     */
    public static final String TAG_DISPLAY_OPEN_ALL_CAR_FUNCTIONS = "open_all_car_functions";
    public static final String TAG_DISPLAY_RESET_ALL = "reset_all_dislay";
    //car
    private static final String TAG_CAR_DISPLAY = "car_display";
    public static final String TAG_DISPLAY_ICON = "icon_dislay";
    public static final String TAG_DISPLAY_MYCAR = "mycar_dislay";
    public static final String TAG_DISPLAY_SETTING = "setting_dislay";
    public static final String TAG_DISPLAY_OTA = "ota_dislay";
    public static final String TAG_DISPLAY_REMOTE = "remote_dislay";
    public static final String TAG_DISPLAY_SALES = "sales_dislay";
    public static final String TAG_DISPLAY_SYS = "sys_dislay";
    public static final String TAG_DISPLAY_MCU = "mcu_dislay";
    public static final String TAG_DISPLAY_CAN = "can_dislay";
    public static final String TAG_DISPLAY_BOX = "box_dislay";
    public static final String TAG_DISPLAY_LOG = "log_dislay";
    /**
     * Spelled "display" here, while the rest of this group uses "dislay"; the XML attribute must
     * follow each constant's own spelling.
     */
    public static final String TAG_DISPLAY_CAR_VIDEO = "car_video_display";

    /**
     * Only InitXml calls this, and the instance is not kept. Because parsing runs synchronously
     * inside ParserXMLFile, the ShareDb writes are finished by the time construction ends.
     */
    private XMLConfig(String pathName) {
        ParserXMLFile(pathName);
    }
    /**
     * Loads the config file when the INIT_XML gate allows it. Nothing is returned; the results are
     * visible only through ShareDb.
     */
    public static void InitXml(){
        // Logs the gate value before the check, so the log shows why a load did or did not happen.
        ALog.print("11-------->"+ShareDb.getConfigOption(INIT_XML));
        // When the stored option reads false, the method returns without touching the file, and
        // any ShareDb values from an earlier load stay in place.
        if(!ShareDb.getConfigOption(INIT_XML)){
            return;
        }
        // The file name is fixed and appended to the directory reported by NwdConfigUtils, so the
        // file must sit under that directory for any option to be written.
        String pathName =  NwdConfigUtils.getConfigPath()+"/app/CanRuleConfig.xml";
        new XMLConfig(pathName);
    }
    /**
     * Parses the given file and writes one ShareDb option per recognised attribute. A missing file
     * is skipped without any log and leaves INIT_XML untouched, so the next InitXml call tries
     * again.
     */
    public void ParserXMLFile(String filePath) {//filePath 是文件的路径根据需求传递具体路径
        // The Runnable is invoked through run() on this Thread object. That executes it on the
        // current thread, so this method blocks until parsing ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                // There is no else branch: if the file is absent, nothing is logged and the gate
                // option stays as it was.
                if (file.exists()) {
                    // try-with-resources closes the stream whether the loop ends normally or
                    // throws, including a NumberFormatException from a bad attribute value.
                    try (InputStream isInputStream = new FileInputStream(file)) {
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        XmlPullParser xpp = factory.newPullParser();
                        xpp.setInput(isInputStream, "utf-8");
                        // The parser starts at START_DOCUMENT, so on the loop's first pass control
                        // just falls through the switch and advances.
                        int eventid = xpp.getEventType();//记录当前解析的节点类型
                        // The loop walks events one at a time through next(). Only START_TAG is
                        // acted on; TEXT, END_TAG and other events fall through the switch
                        // untouched.
                        while (eventid != XmlPullParser.END_DOCUMENT) {
                            String nodename = null;
                            switch (eventid) {
                                case XmlPullParser.START_TAG:
                                    //一般情况下，xml文件都有以下几种类型节点，START_TAG ，END_TAG， TEXT，也是我们最关注的地方，因为主要的数据都从这里获得。
                                    nodename = xpp.getName(); //获取解析到节点名字
                                    // Tags are matched by name only. Repeated or nested elements
                                    // with the same name are each processed, and a later element
                                    // overwrites the values written by an earlier one. Other
                                    // element names are ignored.
                                    if (TAG_FUNTION_DISPLAY.equals(nodename)) {
                                        // Each line follows one pattern: if the attribute is
                                        // absent, getAttributeValue returns null and 1 is stored;
                                        // otherwise the text is parsed with Integer.valueOf. For
                                        // example, backcar_radar_dislay="0" stores 0 and an
                                        // omitted attribute stores 1. A value such as "on", "" or
                                        // " 0" throws, which ends parsing in the catch block with
                                        // the options written so far kept.
                                        ShareDb.setConfigOption(TAG_DISPLAY_BACKCAR_RADAR,xpp.getAttributeValue(null, TAG_DISPLAY_BACKCAR_RADAR)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_BACKCAR_RADAR)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_RUN_RADAR,xpp.getAttributeValue(null, TAG_DISPLAY_RUN_RADAR)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_RUN_RADAR)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_360_STATE,xpp.getAttributeValue(null, TAG_DISPLAY_360_STATE)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_360_STATE)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_FRONT_RADAR_360WARNNING,xpp.getAttributeValue(null, TAG_DISPLAY_FRONT_RADAR_360WARNNING)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_FRONT_RADAR_360WARNNING)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_TRACK_REVERSAL,xpp.getAttributeValue(null, TAG_DISPLAY_TRACK_REVERSAL)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_TRACK_REVERSAL)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_TRACK_SWITCH,xpp.getAttributeValue(null, TAG_DISPLAY_TRACK_SWITCH)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_TRACK_SWITCH)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_RADAR_ON_RIGHT,xpp.getAttributeValue(null, TAG_DISPLAY_RADAR_ON_RIGHT)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_RADAR_ON_RIGHT)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_WARNNING_TITLE,xpp.getAttributeValue(null, TAG_DISPLAY_WARNNING_TITLE)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_WARNNING_TITLE)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_SWC_ANGLE_RANGE_OFFSET,xpp.getAttributeValue(null, TAG_DISPLAY_SWC_ANGLE_RANGE_OFFSET)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_SWC_ANGLE_RANGE_OFFSET)));

                                        // The camera, turn-light, double-flash and door-visibility
                                        // attributes follow the same null-to-1 rule. The order of
                                        // these writes matters only when an exception cuts the
                                        // sequence short, because every line above the failing one
                                        // has already stored its value.
                                        ShareDb.setConfigOption(TAG_DISPLAY_RIGHT_CAMERA,xpp.getAttributeValue(null, TAG_DISPLAY_RIGHT_CAMERA)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_RIGHT_CAMERA)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_TURN_LIGHT_LEFT,xpp.getAttributeValue(null, TAG_DISPLAY_TURN_LIGHT_LEFT)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_TURN_LIGHT_LEFT)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_TURN_LIGHT_RIGHT,xpp.getAttributeValue(null, TAG_DISPLAY_TURN_LIGHT_RIGHT)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_TURN_LIGHT_RIGHT)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_RIGHT_CAMERA_MIRROR,xpp.getAttributeValue(null, TAG_DISPLAY_RIGHT_CAMERA_MIRROR)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_RIGHT_CAMERA_MIRROR)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_TURN_LIGHT_BACK,xpp.getAttributeValue(null, TAG_DISPLAY_TURN_LIGHT_BACK)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_TURN_LIGHT_BACK)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_DOUBLE_FLASH_SWITCH,xpp.getAttributeValue(null, TAG_DISPLAY_DOUBLE_FLASH_SWITCH)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_DOUBLE_FLASH_SWITCH)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_DOOR_SHOW,xpp.getAttributeValue(null, TAG_DISPLAY_DOOR_SHOW)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_DOOR_SHOW)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_DOOR_NOT_SHOW,xpp.getAttributeValue(null, TAG_DISPLAY_DOOR_NOT_SHOW)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_DOOR_NOT_SHOW)));

                                        ShareDb.setConfigOption(TAG_DISPLAY_DOOR_BIG_SHOW,xpp.getAttributeValue(null, TAG_DISPLAY_DOOR_BIG_SHOW)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_DOOR_BIG_SHOW)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_FRONT_DOOR_REVESE,xpp.getAttributeValue(null, TAG_DISPLAY_FRONT_DOOR_REVESE)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_FRONT_DOOR_REVESE)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_BACK_DOOR_REVESE,xpp.getAttributeValue(null, TAG_DISPLAY_BACK_DOOR_REVESE)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_BACK_DOOR_REVESE)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_SHIELDED_ENGINE_COVER,xpp.getAttributeValue(null, TAG_DISPLAY_SHIELDED_ENGINE_COVER)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_SHIELDED_ENGINE_COVER)));

                                        // The air-conditioning, outside-temperature and clock
                                        // attributes follow the same rule. There is no range
                                        // check, so "-1" parses and is stored as -1.
                                        ShareDb.setConfigOption(TAG_DISPLAY_AIR_SWITCH,xpp.getAttributeValue(null, TAG_DISPLAY_AIR_SWITCH)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_AIR_SWITCH)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_TEMP_REVERSE,xpp.getAttributeValue(null, TAG_DISPLAY_TEMP_REVERSE)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_TEMP_REVERSE)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_TEMP_UNIT,xpp.getAttributeValue(null, TAG_DISPLAY_TEMP_UNIT)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_TEMP_UNIT)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_LARGE_AIR,xpp.getAttributeValue(null, TAG_DISPLAY_LARGE_AIR)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_LARGE_AIR)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_SINGLE_AIR,xpp.getAttributeValue(null, TAG_DISPLAY_SINGLE_AIR)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_SINGLE_AIR)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_NO_OUTTEMP,xpp.getAttributeValue(null, TAG_DISPLAY_NO_OUTTEMP)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_NO_OUTTEMP)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_CAR_TIME_NOSYNC,xpp.getAttributeValue(null, TAG_DISPLAY_CAR_TIME_NOSYNC)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_CAR_TIME_NOSYNC)));

                                        // The menu, lock, button-swap and audio-channel attributes
                                        // follow the same rule.
                                        ShareDb.setConfigOption(TAG_DISPLAY_CAN_FLOAT_MENU,xpp.getAttributeValue(null, TAG_DISPLAY_CAN_FLOAT_MENU)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_CAN_FLOAT_MENU)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_CAN_FUNCTION_SELECTION,xpp.getAttributeValue(null, TAG_DISPLAY_CAN_FUNCTION_SELECTION)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_CAN_FUNCTION_SELECTION)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_LOCK_SWITCH,xpp.getAttributeValue(null, TAG_DISPLAY_LOCK_SWITCH)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_LOCK_SWITCH)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_SWAP_UP_AND_DOWN_BUTTONS,xpp.getAttributeValue(null, TAG_DISPLAY_SWAP_UP_AND_DOWN_BUTTONS)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_SWAP_UP_AND_DOWN_BUTTONS)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_CAN_AUDIO_CHANNEL,xpp.getAttributeValue(null, TAG_DISPLAY_CAN_AUDIO_CHANNEL)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_CAN_AUDIO_CHANNEL)));

                                        // Uses the key without the "_dislay" suffix and follows
                                        // the same rule.
                                        ShareDb.setConfigOption(TAG_DISPLAY_OPEN_ALL_CAR_FUNCTIONS,xpp.getAttributeValue(null, TAG_DISPLAY_OPEN_ALL_CAR_FUNCTIONS)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_OPEN_ALL_CAR_FUNCTIONS)));

                                        // Last write of the funtion_display branch. If it throws,
                                        // all the earlier options of this element are already
                                        // stored.
                                        ShareDb.setConfigOption(TAG_DISPLAY_RESET_ALL,xpp.getAttributeValue(null, TAG_DISPLAY_RESET_ALL)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_RESET_ALL)));
                                    }else if (TAG_CAR_DISPLAY.equals(nodename)) {
                                        // Second group, read only from car_display. The branch is
                                        // chosen by element name, so car_display attributes placed
                                        // on a funtion_display element are ignored, and the
                                        // reverse is also true.
                                        ShareDb.setConfigOption(TAG_DISPLAY_ICON,xpp.getAttributeValue(null, TAG_DISPLAY_ICON)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_ICON)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_MYCAR,xpp.getAttributeValue(null, TAG_DISPLAY_MYCAR)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_MYCAR)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_SETTING,xpp.getAttributeValue(null, TAG_DISPLAY_SETTING)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_SETTING)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_OTA,xpp.getAttributeValue(null, TAG_DISPLAY_OTA)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_OTA)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_REMOTE,xpp.getAttributeValue(null, TAG_DISPLAY_REMOTE)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_REMOTE)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_SALES,xpp.getAttributeValue(null, TAG_DISPLAY_SALES)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_SALES)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_SYS,xpp.getAttributeValue(null, TAG_DISPLAY_SYS)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_SYS)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_MCU,xpp.getAttributeValue(null, TAG_DISPLAY_MCU)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_MCU)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_CAN,xpp.getAttributeValue(null, TAG_DISPLAY_CAN)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_CAN)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_BOX,xpp.getAttributeValue(null, TAG_DISPLAY_BOX)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_BOX)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_LOG,xpp.getAttributeValue(null, TAG_DISPLAY_LOG)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_LOG)));
                                        ShareDb.setConfigOption(TAG_DISPLAY_CAR_VIDEO,xpp.getAttributeValue(null, TAG_DISPLAY_CAR_VIDEO)==null?1:Integer.valueOf(xpp.getAttributeValue(null, TAG_DISPLAY_CAR_VIDEO)));
                                    }
                                    break;
                            }
                            //这里继续读取下一个节点
                            eventid = xpp.next();
                        }
                        // Reached only when the loop hits END_DOCUMENT without an exception. A
                        // well-formed document with neither element still arrives here and sets
                        // the gate to 0 without writing any display option.
                        ShareDb.setConfigOption(INIT_XML,0);
                        // Reads the gate back after the write, so the log confirms what ShareDb
                        // now holds.
                        ALog.print("22-------->"+ShareDb.getConfigOption(INIT_XML));
                    } catch (Exception e) {
                        // Any parse, I/O or number-format failure lands here. The stack trace is
                        // printed, INIT_XML is left unchanged, and options stored before the
                        // failure are not rolled back.
                        e.printStackTrace();
                    }
                }
            }
        }).run();
    }
}
