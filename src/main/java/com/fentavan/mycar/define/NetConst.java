/*
 * Collects the string constants for update requests and file handling: address and path segments,
 * action names grouped per file type, request parameter keys, file type tags, app and QR code
 * keys, and stored JSON keys. Nothing here computes anything, so a value change takes effect
 * wherever the constant is read.
 */
package com.fentavan.mycar.define;

public class NetConst {


    /**
     * The base address, version segment and request paths are kept as separate pieces; each path
     * starts with a slash, so it can be appended directly to the base without adding a separator.
     */
    public static final String can_defaultAction = "http://api.example:8100/ckcloud/interfaces/can";
    public static final String version = "/v1.0";
    public static final String REQ_UPGRADE_URL = "/upgradeAction.php";
    public static final String REQ_APP_URL = "/appUpdateAction.php";
    public static final String REQ_CAN_URL = "/UpdateAction.php";

    /**
     * The save folder and test file names also begin with a slash, so they are meant to be
     * appended to a parent directory path.
     */
    public static final String SAVE_PATH = "/upgrade";

    public static final String TEST_SYS_NAME = "/update_test.zip";
    public static final String TEST_MCU_NAME = "/mcu_test.bin";


    /**
     * The actions fall into per-type sets: system upgrade and app each have a check action plus
     * install success, download success and download fail reports, while box and CAN app have a
     * check action plus install and download reports.
     */
    public static final String ACTION_UPGRADE = "reqUpgrade";
    public static final String ACTION_UPGRADE_INSTALL_SUCCESS = "upgradeSuccess";
    public static final String ACTION_UPGRADE_DOWNLOAD_SUCCESS = "downloadSuccess";
    public static final String ACTION_UPGRADE_DOWNLOAD_FAIL = "downloadFail";

    public static final String ACTION_CHECK_APP = "getUpdateVersion";
    public static final String ACTION_APP_INSTALL_SUCCESS = "setAppInstalled";
    public static final String ACTION_APP_DOWNLOAD_SUCCESS = "setAppDownSuccess";
    public static final String ACTION_APP_DOWNLOAD_FAIL = "setAppDownFail";

    public static final String ACTION_CHECK_BOX = "getUpdateForCanBox";
    public static final String ACTION_BOX_INSTALL_PLUS = "setCanboxInstallPlus";
    public static final String ACTION_BOX_DOWNLOAD_PLUS = "setCanboxDownPlus";

    public static final String ACTION_CHECK_CANAPK = "getUpdateForCanApp";
    public static final String ACTION_CAN_INSTALL_PLUS = "setAppInstallPlus";
    public static final String ACTION_CAN_DOWNLOAD_PLUS = "setAppDownPlus";


    /**
     * Lowercase type tags; the sysmcu tag covers the system and MCU pair together.
     */
    public interface FileType {
        String SYS_TYPE = "sys";
        String APP_TYPE = "app";
        String BOX_TYPE = "box";
        String CAN_TYPE = "can";
        String MCU_TYPE = "mcu";
        String SYSMCU_TYPE = "sysmcu";
    }

    public interface AppKey {
        String MYCAR = "mycar";
        String CANAPP = "canapp";
        String CANHELP = "canhelp";
        String UPGRADE = "upgrade";
        String APPMGT = "appmgt";
    }

    public interface QrcodeKey {
        String ROBOT = "robot";
        String AUTOGO = "autogo";
    }

    /**
     * Request parameter names: the first group identifies the caller and signs the request, and
     * the later groups carry version, device and payload fields.
     */
    public interface IParams {
        String ACTION = "action";
        String APIVER = "apiVer";
        String APPKEY = "appKey";
        String APPCODE = "appCode";
        String SERIAL = "serial";
        String TIME_STAMP = "timestamp";
        String SIGNA_TURE = "signature";


        String VERID = "verId";
        String VERCODE = "verCode";
        String VERNAME = "verName";
        String CARVERKEY = "carVerKey";
        String FORMATKEY = "formatKey";
        String PACKAGENAME = "packageName";
        String RESULT = "result";
        String PRONUM = "proNum";
        String CHANNEL = "channel";
        String UNIONID = "unionId";
        String TOKEN = "token";

        String TYPE = "type";
        String FILE = "file";
        String BIGVER="bigVer";
        String LOGTEXT="logText";
        String CANBOXVER="canBoxVer";

        String EMMCID="emmcId";
        String CANBOX="canBox";
        String DEVICEDID="deviceId";

        String SYSINFO="sysInfo";
        String MCUINFO="mcuInfo";
        String DEBUG="debug";

        String BASE_PARAM="baseParam";
        String DATA_PARAM="dataParam";
        String SIGNA_LEVEL="signlevel";

        String MOD = "mod";

    }

    /**
     * Stored JSON keys: app, sys, mcu and box each have a plain key and a matching cache key, and
     * only mcu and sys have a count key.
     */
    public interface IShare {
        String APP_JSON = "app_json";
        String SYS_JSON = "sys_json";
        String MCU_JSON = "mcu_json";
        String BOX_JSON = "box_json";
        String APP_JSON_CACHE = "app_json_cache";
        String SYS_JSON_CACHE = "sys_json_cache";
        String MCU_JSON_CACHE = "mcu_json_cache";
        String BOX_JSON_CACHE = "box_json_cache";
        String MCU_COUNT_JSON="mcu_count_json";
        String SYS_COUNT_JSON="sys_count_json";
    }

}
