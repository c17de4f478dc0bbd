/*
 * Pairs a CAN protocol provider with a UART bit rate and keeps the current pair in static fields.
 * getInstance builds a new object whenever the requested provider or rate differs from the stored
 * one, and the constructor writes both values into the shared statics, so the getters of every
 * CanProducer, old or new, report the latest pair. The ProtocalProducer enum lists each known
 * provider with a key string and its own bit rate, which getInstance does not consult.
 */
package com.fentavan.can.sdk.data.define;

/**
 * 厂商协议相关信息(波特率，协议)  用来适配项目的
 *
 */
public class CanProducer {
    /**
     * Static, not per instance: every CanProducer reads these three fields, and each constructor
     * call overwrites mCanUartBitrate and mProtocalProducer.
     */
    static int mCanUartBitrate;
    static CanProducer mCanProducer;
    static CanProducer.ProtocalProducer mProtocalProducer;

    /**
     * The enum below uses only the 9600, 19200 and 38400 rates; 0, 115200, 300000 and 460800 are
     * available for callers to pass to getInstance.
     */
    public static final int UART_BITRATE_DEFUALT = 0;
    public static final int UART_BITRATE_115200 = 115200;
    public static final int UART_BITRATE_19200 = 19200;
    public static final int UART_BITRATE_38400 = 38400;
    public static final int UART_BITRATE_300000 = 300000;
    public static final int UART_BITRATE_9600 = 9600;
    public static final int UART_BITRATE_460800 = 460800;

    public static CanProducer getInstance(ProtocalProducer producer, int uartBitrate) {
        // Reuses the cached object only when both values match. Example: getInstance(RAISE_2E,
        // 38400) twice returns the same object; a later getInstance(RAISE_2E, 19200) builds a new
        // one, and the first object's getProtocalUartBitrate then also returns 19200. A null
        // producer is accepted and stored too.
        if (mCanProducer == null || producer != mProtocalProducer || mCanUartBitrate != uartBitrate) {
            mCanProducer = new CanProducer(producer, uartBitrate);
        }
        return mCanProducer;
    }

    public ProtocalProducer getProtocalProducer() {
        return mProtocalProducer;
    }

    public int getProtocalUartBitrate() {
        return mCanUartBitrate;
    }

    /**
     * Package-private, so code in the same package can create instances past the cache check;
     * doing so still replaces the shared statics.
     */
    CanProducer(ProtocalProducer producer, int uartBitrate) {
        mProtocalProducer = producer;
        mCanUartBitrate = uartBitrate;
    }

    public enum ProtocalProducer {
        RAISE_2E("canprovider_raise_2e", UART_BITRATE_38400),
        RAISE_FD("canprovider_raise_fd", UART_BITRATE_19200),
        RAISE_CORY("canprovider_raise_cory", UART_BITRATE_19200),
        RAISE_HIPPO("canprovider_raise_hippo", UART_BITRATE_19200),
        RAISE_2CHECKSUM("canprovider_raise_2checksum", UART_BITRATE_19200),
        HIWORLD_5AA5("canprovider_hiworld_5aa5", UART_BITRATE_38400),
        HIWORLD_ALL_5AA5("canprovider_hiworld_all_5aa5", UART_BITRATE_38400),
        HIWORLD_AA55("canprovider_hiworld_aa55", UART_BITRATE_38400),
        HIWORLD_LEXUS("canprovider_hiworld_lexus", UART_BITRATE_19200),
        HIWORLD_HIPPO("canprovider_hiworld_hippo", UART_BITRATE_38400),
        SIMPLE_FD("canprovider_simple_fd", UART_BITRATE_38400),
        SIMPLE_2E("canprovider_simple_2e", UART_BITRATE_38400),
        SIMPLE_ACCORD("canprovider_simple_accord", UART_BITRATE_38400),
        SIMPLE_AUDI("canprovider_simple_audi", UART_BITRATE_38400),
        XINBUS_2E("canprovider_xinbas_2e", UART_BITRATE_38400),
        XINBUS_MAZADA("canprovider_xinbas_mazda", UART_BITRATE_38400),
        LUZHEN_2E("canprovider_luzhen_2e", UART_BITRATE_38400),
        LUZHEN_FD("canprovider_luzhen_fd", UART_BITRATE_38400),
        LUZHEN_AUDI("canprovider_luzhen_audi", UART_BITRATE_38400),
        CYTONG_2E("canprovider_cytong_2e", UART_BITRATE_19200),
        CYTONG_ACCORD("canprovider_cytong_accord", UART_BITRATE_9600),
        XIN_FEIYANG_2E("canprovider_xfeiyang_2e", UART_BITRATE_38400),
        XIN_FEIYANG_AA55("canprovider_xfeiyang_aa55", UART_BITRATE_38400),
        BINARY_2E("canprovider_binary_2e", UART_BITRATE_38400),
        BAGOO_2E("canprovider_bagoo_2e", UART_BITRATE_38400),
        DAOJUN_2E("canprovider_daojun_2e", UART_BITRATE_38400),
        OUDI_2E("canprovider_oudi_2e", UART_BITRATE_38400),
        UNION_2E("canprovider_union_2e", UART_BITRATE_38400),
        HUACHENYU_2E("canprovider_huachenyu_2e", UART_BITRATE_38400),
        HAIHANG_2E("canprovider_haihang_2e", UART_BITRATE_38400),
        HAIHANG_ROEWE("canprovider_haihang_roewe", UART_BITRATE_38400),
        ANSHENG_2E("canprovider_ansheng_2e", UART_BITRATE_38400),
        MIXUN_2E("canprovider_mixun_2e", UART_BITRATE_38400),
        BASHIDA_2E("canprovider_bashida_2e", UART_BITRATE_38400),
        RAISEWEI_2E("canprovider_ruiwei_2e", UART_BITRATE_38400),
        XINSHIY_5AA5("canprovider_xinshiy_5aa5", UART_BITRATE_38400),
        ZHIQIXIN_AA55("canprovider_zhiqixin_aa55", UART_BITRATE_38400),
        JIEYOU("canprovider_jieyou", UART_BITRATE_38400),
        SHIMENG_2E("canprovider_shimeng_2e", UART_BITRATE_19200), //19200
        MEITU_2E("canprovider_meitu_2e", UART_BITRATE_38400),
        TIANYI("canprovider_tianyi", UART_BITRATE_38400),
        XINCHI_2E("canprovider_xinchi_2e", UART_BITRATE_38400),
        TIANCHENG_AA("canprovider_tiancheng_aa", UART_BITRATE_9600),
        CHESHIJIE_2E("canprovider_cheshijie_2e", UART_BITRATE_38400),
        HENGRUIXING_2E("canprovider_hengruixing_2e", UART_BITRATE_38400),
        WANGYONG_5AA5("canprovider_wangyong", UART_BITRATE_38400),
        MINGDAO_2E("canprovider_mingdao", UART_BITRATE_38400),
        TANGDU_2E("canprovider_tangdu", UART_BITRATE_38400),
        KAILU_2E("canprovider_kailu", UART_BITRATE_19200),
        BAGOO_360_2E("canprovider_bagoo", UART_BITRATE_19200),
        XUXIN_RADAR_2E("canprovider_xuxin_2e", UART_BITRATE_38400),  //雷达
        NWD_4MCU("canprovider_nwd_4mcu", UART_BITRATE_38400),  //底盘解码板四mcu协议
        NWD_4COM("canprovider_nwd_4com", UART_BITRATE_38400),  //底盘解码板四com协议
        /**
         * Shares the key "canprovider_nwd_4com" with NWD_4COM and differs only in bit rate, 19200
         * against 38400, so a lookup by getCanProviderKey alone cannot tell the two apart.
         */
        NWD_4COM_4CAR_M20("canprovider_nwd_4com", UART_BITRATE_19200),  //底盘解码板四com协议 for m20车机
        ;
        /**
         * Set once by the constructor; code outside the package reads them through the two
         * getters.
         */
        String canProviderKey;
        int canUartBitrate;

        ProtocalProducer(String key, int canUartBitrate) {
            this.canProviderKey = key;
            this.canUartBitrate = canUartBitrate;
        }

        public String getCanProviderKey() {
            return canProviderKey;
        }

        public int getCanUartBitrate() {
            return canUartBitrate;
        }
    }
}
