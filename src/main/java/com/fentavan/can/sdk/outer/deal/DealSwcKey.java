/*
 * Turns steering-wheel key frames into commands on the control listener. In each frame the byte at
 * the payload offset is a key code and the next byte an action: 0 is release, 1 is press, and 2
 * also counts for volume keys. A short press fires its command on release. A press held 800 ms
 * fires the long-press command mapped in mLongClickKeyMap instead. A volume key held 800 ms starts
 * a background thread that repeats volume up or down every 200 ms until a frame arrives that is
 * not a volume press or hold. deal, the Handler and that thread share mDownKeycode, isLongPress,
 * mExit, mThread and mVolLongCode.
 */
package com.fentavan.can.sdk.outer.deal;

import android.os.Handler;
import android.os.Message;

import com.fentavan.can.sdk.outer.abs.IAbsCanControlListener;
import com.fentavan.can.sdk.outer.abs.IAbsCanDataChangeListener;
import com.fentavan.can.sdk.outer.adil.impl.sys.ICanSysRemoteManager;
import com.fentavan.can.sdk.outer.protocal.RemoteConstant;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocal;

import java.util.HashMap;
import java.util.Map;

/**
 * 	方向盘按键数据处理
 *
 */
public class DealSwcKey extends AbsDeal {
    /**
     * True stops the volume repeat loop. It is volatile because deal writes it and the repeat
     * thread reads it.
     */
    private volatile boolean mExit = true;
    private ICanSysRemoteManager.ISysCanControlMethodListener mISysCanControlMethodListener;
    /**
     * The key of the last press: -1 before any press, and 0 after a matching release, which no map
     * entry uses.
     */
    private byte mDownKeycode = -1;
    /**
     * The current repeat thread. Setting it to null makes the running loop exit, because the loop
     * compares it with itself.
     */
    private volatile Thread mThread;
    /**
     * The volume key being repeated: 1 up, 2 down, and 0 after the repeat is stopped.
     */
    private byte mVolLongCode;

    // 按键长按时对应执行的按键
    private Map<Byte,Byte> mLongClickKeyMap = new HashMap<>();

    private final byte MSG_KEY_LONG_PRESS = 0;
    private final byte MSG_VOL_LONG_PRESS = 1;// 音量长按 发送报文

    /**
     * 800 ms, written as four repeat intervals of 200 ms.
     */
    private final int LONG_PRESS_DELAY = 200*4;
    /**
     * Set when a mapped long-press command fires, so the following release does not also fire the
     * short-press command; each matching release clears it.
     */
    private boolean isLongPress = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, and
     * delayed messages are handled on that thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_KEY_LONG_PRESS:
                    // Ignored before the first press ever recorded.
                    if(mDownKeycode == -1){
                        return;
                    }
                    // Only mapped keys have a long-press action. For example, key 21 held 800 ms
                    // calls handleKeys(33), which sends RADIO_SEARCH_DOWN, and the release of 21
                    // then sends nothing.
                    if(mLongClickKeyMap.containsKey(mDownKeycode)){
                        isLongPress = true;
                        handleKeys(mLongClickKeyMap.get(mDownKeycode));
                    }
                    break;
                case MSG_VOL_LONG_PRESS:
                    // Only one repeat thread runs at a time. Each volume frame posts another
                    // delayed message, but while mThread is set those messages do nothing.
                    if(mThread == null){
                        mThread = new Thread(mRunnable);
                        mThread.start();
                    }
                    break;
            }
        }
    };

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends volume up or down every 200 ms until a frame that is not a volume press or
            // hold sets mExit, or this thread is no longer the current repeat thread.
            while (!mExit && mThread == Thread.currentThread()){
                try {
                    // mVolLongCode is read on every pass, so a change between up and down takes
                    // effect within one interval.
                    switch (mVolLongCode){
                        case 0x01:
                            mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.VOL_UP);
                            break;
                        case 0x02:
                            mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.VOL_DOWN);
                            break;
                    }
                    // At 200 ms per pass, a volume key held for 2 s after the 800 ms delay sends
                    // about ten steps.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // After an interrupt the loop simply checks mExit and mThread again; the
                    // interrupt alone does not end the thread.
                    e.printStackTrace();
                }
            }
        }
    };


    public DealSwcKey(ICanSysRemoteManager.CanGetSystemInfoCallback systemInfoCallback,
                      IAbsCanControlListener iAbsCanControlMethod,
                      IAbsCanDataChangeListener iAbsCanDataChangeMethod) {

        // Long-press pairs: 21 to 33 (radio preset next becomes search down), 22 to 32, 7 to 6
        // (source becomes mute), and 16 and 15 swapped (accept call and cancel call).
        super(systemInfoCallback,iAbsCanControlMethod,iAbsCanDataChangeMethod);
        mLongClickKeyMap.put((byte)21,(byte)33);
        mLongClickKeyMap.put((byte)22,(byte)32);
        mLongClickKeyMap.put((byte)7,(byte)6);
        mLongClickKeyMap.put((byte)16,(byte)15);
        mLongClickKeyMap.put((byte)15,(byte)16);
    }

    @Override
    public void deal(byte dataType,byte[] originalByte) {
        // The method does nothing unless the listener implements the sys interface. Because of
        // this, mISysCanControlMethodListener is set before handleKeys or the repeat thread can
        // run.
        if(mIAbsCanControlMethod == null || !(mIAbsCanControlMethod instanceof ICanSysRemoteManager.ISysCanControlMethodListener)){
            return;
        }
        mISysCanControlMethodListener = (ICanSysRemoteManager.ISysCanControlMethodListener)mIAbsCanControlMethod;
        int index = RemoteProtocal.getProtocalStartOffset();
        // Key and action are signed bytes widened to int, so codes above 127 become negative and
        // match no case.
        int key = originalByte[index];
        int action = originalByte[index + 1];

        // A volume key (1 or 2) with action 1 or 2 arms the repeat after 800 ms; every such frame
        // posts another delayed message without removing the earlier ones.
        if( (key == 1 || key == 2) && (action == 1 || action == 2)){
            mExit = false;
            mVolLongCode = (byte)key;
            mHandler.sendEmptyMessageDelayed(MSG_VOL_LONG_PRESS, LONG_PRESS_DELAY);
        }else{
            // Any other frame stops the repeat. mExit and the null mThread end the loop, and
            // removing queued messages stops a late restart.
            mExit = true;
            mThread = null;
            mVolLongCode = 0;
            mHandler.removeMessages(MSG_VOL_LONG_PRESS);
        }

        // Every press frame records the key and posts another long-press check, even if one is
        // already queued.
        if(action == 1){
            mDownKeycode = (byte)key;
            mHandler.sendEmptyMessageDelayed(MSG_KEY_LONG_PRESS,LONG_PRESS_DELAY);
        }
        // A release counts only for the key pressed last. Key 3 pressed and released within 800 ms
        // sends NEXT once. A release of a different key changes nothing, and the long-press check
        // for the earlier key stays queued.
        if(action == 0 && mDownKeycode == key){
            mDownKeycode = 0;
            mHandler.removeMessages(MSG_KEY_LONG_PRESS);
            if(!isLongPress){
                handleKeys((byte)key);
            }
            isLongPress = false;
        }
    }

    /**
     * Maps key codes to commands on the sys listener. Codes without a case, such as 8, 10, 11, 0
     * or a negative code, are ignored. Both deal and the Handler call it.
     */
    private void handleKeys(byte key){
        switch (key){
            case 1:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.VOL_UP);
                break;
            case 2:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.VOL_DOWN);
                break;
            case 3:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NEXT);
                break;
            case 4:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.PREVIOUS);
                break;
            case 5:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.PHONE);
                break;
            case 6:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.MUTE);
                break;
            case 7:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.SOURCE);
                break;
            case 9:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.DISPLAY);
                break;
            case 12:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.BACK);
                break;
            case 13:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.ENTER);
                break;
            case 14:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.POWER);
                break;
            case 15:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.CANCEL_CALL);
                break;
            case 16:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.ACCEPT_CALL);
                break;
            case 17:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_SPEECH);
                break;
            case 19:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_NAVI);
                break;
            case 20:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_SETTING);
                break;
            case 21:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.RADIO_PREFEB_NEXT);
                break;
            case 22:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.RADIO_PREFEB_PREVIOUS);
                break;
            case 23:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.PLAYPAUSE);
                break;
            case 24:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_TV);
                break;
            case 25:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_VIDEO);
                break;
            case 26:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_BT_MUSIC);
                break;
            case 27:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_MUSIC);
                break;
            case 28:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.RADIO_SEEK_INCREASE);
                break;
            case 29:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.RADIO_SEEK_DECREASE);
                break;
            case 31:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_RADIO);
                break;
            case 32:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.RADIO_SEARCH_UP);
                break;
            case 33:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.RADIO_SEARCH_DOWN);
                break;
            case 34:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.DVD_EJECT);
                break;
            case 36:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_AUX);
                break;
            case 39:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM0);
                break;
            case 40:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM1);
                break;
            case 41:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM2);
                break;
            case 42:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM3);
                break;
            case 43:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM4);
                break;
            case 44:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM5);
                break;
            case 45:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM6);
                break;
            case 46:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM7);
                break;
            case 47:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM8);
                break;
            case 48:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM9);
                break;
            case 49:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM_POUND);
                break;
            case 50:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.HOME);
                break;
            case 53:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.UP);
                break;
            case 54:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.DOWN);
                break;
            case 58:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.RADIO_BAND_FM);
                break;
            case 59:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.RADIO_BAND_AM);
                break;
            case 62:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_EQ);
                break;
            case 64:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.NUM_STAR);
                break;
            case 66:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_RECENT);
                break;
            case 71:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.LEFT);
                break;
            case 72:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.RIGHT);
                break;
            case 73:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.TURN_LEFT);
                break;
            case 74:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.TURN_RIGHT);
                break;
            case 77:
                mISysCanControlMethodListener.doExecFunCmd(RemoteConstant.ExeCmd.OPEN_CAMERA);
                break;
            default:
                break;
        }
    }
}
