package com.fentavan.sdk.netapp;

public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int app_info=0x7f08001e;
        public static final int btnCloselog=0x7f080012;
        public static final int btnKillServer=0x7f080015;
        public static final int btnRestartServer=0x7f080016;
        public static final int btnStartlog=0x7f080011;
        public static final int btnTestANRCrash=0x7f08000d;
        public static final int btnTestJavaCrash=0x7f08000c;
        public static final int btnTestNativeCrash=0x7f08000e;
        public static final int btnTestUserError=0x7f08000f;
        public static final int btn_CanAllInOne=0x7f080002;
        public static final int btn_canhelp=0x7f080001;
        public static final int btn_carad=0x7f080004;
        public static final int btn_carapp=0x7f080000;
        public static final int btn_carstore=0x7f080009;
        public static final int btn_clearTime=0x7f080013;
        public static final int btn_dsp=0x7f080006;
        public static final int btn_launcher=0x7f08000b;
        public static final int btn_net360=0x7f080008;
        public static final int btn_netlog=0x7f080007;
        public static final int btn_picpath_notify=0x7f08001c;
        public static final int btn_req=0x7f080019;
        public static final int btn_resetClearTime=0x7f080014;
        public static final int btn_sign=0x7f08001a;
        public static final int btn_start_weiwei=0x7f08001b;
        public static final int btn_upgrade=0x7f080003;
        public static final int btn_videopath_notify=0x7f08001d;
        public static final int btn_weather=0x7f08000a;
        public static final int btn_weiwei=0x7f080005;
        public static final int btnstartThird=0x7f080018;
        public static final int btnstartappser=0x7f080017;
        public static final int ed_key=0x7f080010;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int test_anr_crash=0x7f060003;
        public static final int test_crash=0x7f060001;
        public static final int test_java_crash=0x7f060002;
        public static final int test_native_crash=0x7f060004;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
    public static final class xml {
        public static final int network_security_config=0x7f040000;
    }
}
