/*
 * Defines the shared system-setting keys and command values for camera, system and CAN box
 * control. Each request key has a response key with the same suffix.
 */
package com.fentavan.sdk.netapp.ctl;

public class CtlProtocal {

    /**
     * 系统引擎控制命令共享路径枚举类
     */
    public interface CTLTYPE_REQ {

        /**
         * 控制行车记录仪
         */
        public static final String CAMERA = "netapp.ctl.user.req.0x10";

        /**
         * 控制系统引擎
         */
        public static final String SYSTEM = "netapp.ctl.user.req.0x11";

        /**
         * 控制canbox引擎
         */
        public static final String CANBOX = "netapp.ctl.user.req.0x12";

    }

    /**
     * Keys under which the controlled side writes its JSON state replies, one for each request
     * key.
     */
    public interface CTLTYPE_RESP {
        /**
         * 控制行车记录仪
         */
        public static final String CAMERA = "netapp.ctl.user.resp.0x10";

        /**
         * 控制系统引擎
         */
        public static final String SYSTEM = "netapp.ctl.user.resp.0x11";

        /**
         * 控制canbox引擎
         */
        public static final String CANBOX = "netapp.ctl.user.resp.0x12";

    }


    /**
     * 取值(命令)
     */
    public enum CtlCmd_System {
        /**
         * CtlProtocalParser maps a received number to a constant with values()[cmd - 1], so these
         * must stay in declaration order from 0x01 with no gaps.
         */
        VOL_UP(0x01),
        VOL_DOWN(0x02),
        MUTE(0x03),
        PREVIOUS(0x04),
        NEXT(0x05),
        SOURCE(0x06),
        PHONE(0x07),
        ACCEPT_CALL(0x08),
        CANCEL_CALL(0x09),
        BACK(0x0a),
        HOME(0x0b),
        POWER(0x0c),
        DISPLAY(0x0d);

        private int val;

        CtlCmd_System(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

    /**
     * Camera commands are matched by comparing getVal, so their order does not matter.
     */
    public enum CtlCmd_Camera {

        PICTURE(0x01),
        VIDEO(0x02);

        private int val;

        CtlCmd_Camera(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }


    /**
     * Also indexed by cmd - 1 in CtlProtocalParser, so the values must stay consecutive from 0x01.
     */
    public enum CtlCmd_CanBox {
        AIR_TEMP_UP(0x01),
        AIR_TEMP_DOWN(0x02);

        private int val;

        CtlCmd_CanBox(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }

}
