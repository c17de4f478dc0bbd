/*
 * Decodes miscellaneous frames by data type: volume, camera, audio channel and amplifier gain.
 * Each branch reads payload bytes starting at RemoteProtocal.getProtocalStartOffset() and turns
 * them into calls on the control listener. Setting the volume and opening the camera need only the
 * base IAbsCanControlListener. Volume init, previous-source, audio channel change and gain setting
 * run only when that listener also implements ISysCanControlMethodListener. Data types missing
 * from the switch are ignored.
 */
package com.fentavan.can.sdk.outer.deal;

import com.fentavan.can.sdk.data.CameraState;
import com.fentavan.can.sdk.outer.abs.IAbsCanControlListener;
import com.fentavan.can.sdk.outer.abs.IAbsCanDataChangeListener;
import com.fentavan.can.sdk.outer.adil.impl.sys.ICanSysRemoteManager;
import com.fentavan.can.sdk.outer.protocal.RemoteConstant;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocal;

/**
 * 其他数据处理
 * 
 *
 */
public class DealOther extends AbsDeal{
    /**
     * Cast view of the control listener, refreshed at the start of each deal call when it
     * implements the sys interface. If it never does, this stays null and the sys-only branches do
     * nothing.
     */
    private ICanSysRemoteManager.ISysCanControlMethodListener mISysCanControlMethodListener;
    public DealOther(ICanSysRemoteManager.CanGetSystemInfoCallback systemInfoCallback,
                     IAbsCanControlListener iAbsCanControlMethod,
                     IAbsCanDataChangeListener iAbsCanDataChangeMethod) {
        super(systemInfoCallback,iAbsCanControlMethod,iAbsCanDataChangeMethod);
    }

    @Override
    public void deal(byte dataType,byte[] originalByte) {
        if(mIAbsCanControlMethod != null && mIAbsCanControlMethod instanceof ICanSysRemoteManager.ISysCanControlMethodListener){
            mISysCanControlMethodListener = (ICanSysRemoteManager.ISysCanControlMethodListener)mIAbsCanControlMethod;
        }
        // All reads are relative to this offset, so a frame must hold at least offset plus three
        // bytes for the camera and volume-change branches.
        int index = RemoteProtocal.getProtocalStartOffset();

        switch (dataType){
            case RemoteProtocal.APP_DataType.AMP_VOL:// 音量
                 // The sub-command flag: 1 initialises the volume bar, 2 sets a new volume, and
                 // any other value is ignored.
                 byte flag = originalByte[index + 0];
                 int value;
                switch (flag){
                    case 1:// 初始化音量或静音
                        // Bit 7 is the on flag and bits 0 to 6 are the level. For example, 0x8A is
                        // -118 as a byte, shifting right by 7 gives -1, and masking with 0x01
                        // gives 1, so the bar is open; 0x8A & 0x7F gives 10.
                        boolean isVolOpen = ((originalByte[index+ 1] >> 7) & 0x01) == 1;
                        int changeValue = originalByte[index + 1] & 0x7F;
                        if(mISysCanControlMethodListener != null){
                            mISysCanControlMethodListener.doInitVolSeebar(isVolOpen,changeValue);
                        }
                        break;
                    case 2:// 音量变化
                        // The volume change reads byte index+2, not index+1, masked to 0..255, so
                        // 0xC8 gives 200 rather than -56.
                        value = originalByte[index + 2] & 0xFF;
                        if(mIAbsCanControlMethod != null){
                            mIAbsCanControlMethod.doSetVol(value);
                        }
                        break;
                }
                break;
            case RemoteProtocal.APP_DataType.APP_CAMERA:// 摄像头
                // Camera on/off is bit 0 of the first payload byte; higher bits there are ignored.
                int state = originalByte[index + 0] & 0x01;
                boolean isCameraOpen = state == 1;

                // Byte index+1 packs four signals into bits 0 to 3: 360, left, right and warning.
                // For example, 0x05 gives 360=1, left=0, right=1 and warning=0.
                state = originalByte[index + 1] & 0x01;
                byte m360Signal = (byte)state;
                state = (originalByte[index + 1] >> 1) & 0x01;
                byte mLeftSignal = (byte)state;
                state = (originalByte[index + 1] >> 2) & 0x01;
                byte mRightSignal = (byte)state;
                state = (originalByte[index + 1] >> 3) & 0x01;
                byte mWarningSignal = (byte)state;

                // Touch is reported only when the byte is exactly 1; 2 or 0xFF count as no touch.
                boolean hasTouch = originalByte[index + 2] == 1;

                CameraState mCameraState = new CameraState();
                mCameraState.mState = isCameraOpen;
                mCameraState.m360Signal = m360Signal;
                mCameraState.mLeftSignal = mLeftSignal;
                mCameraState.mRightSignal = mRightSignal;
                mCameraState.mWarningSignal = mWarningSignal;
                mCameraState.hasTouch = hasTouch;

                if(mIAbsCanControlMethod != null){
                    mIAbsCanControlMethod.doCameraOpen(mCameraState);
                }
                break;
            case RemoteProtocal.APP_DataType.AUDIO_CHANNEL:// 音频通道
                // CD is the fallback, so an unknown channel code still reports AUDIO_CD.
                RemoteConstant.AudioChannelType channelType = RemoteConstant.AudioChannelType.AUDIO_CD;
                // Byte index+1 selects the action: 0 steps to the previous source, 1 applies the
                // channel code in byte index, and any other value does nothing.
                byte audioKey = originalByte[index + 1];

                switch (audioKey){
                    case 0:
                        if(mISysCanControlMethodListener != null){
                            mISysCanControlMethodListener.doChanageSrcPrevious();
                        }
                        break;
                    case 1:
                        // Codes 1 to 4 map to CD, radio, OnStar and SYNC; any other code, such as
                        // 0x05, keeps the CD default.
                        switch (originalByte[index]){
                            case 0x01:
                                channelType = RemoteConstant.AudioChannelType.AUDIO_CD;
                                break;
                            case 0x02:
                                channelType = RemoteConstant.AudioChannelType.AUDIO_RADIO;
                                break;
                            case 0x03:
                                channelType = RemoteConstant.AudioChannelType.AUDIO_ONSTAR;
                                break;
                            case 0x04:
                                channelType = RemoteConstant.AudioChannelType.AUDIO_SYNC;
                                break;
                        }

                        if(mISysCanControlMethodListener != null){
                            mISysCanControlMethodListener.doAudioChannelChange(channelType);
                        }
                        break;
                }
                break;
            case RemoteProtocal.APP_DataType.AMP_GAIN:// 功放增益
                // Unknown gain codes keep NONE, the same as code 0x00.
                RemoteConstant.GainType gainType = RemoteConstant.GainType.NONE;
                switch (originalByte[index + 0]){
                    case 0x00:
                        gainType = RemoteConstant.GainType.NONE;
                        break;
                    case 0x01:
                        gainType = RemoteConstant.GainType.FIXED;
                        break;
                    case 0x02:
                        gainType = RemoteConstant.GainType.CUTDOWN;
                        break;
                }
                // The gain is passed on as a signed byte, so 0xF6 arrives as -10.
                byte gain = originalByte[index + 1];
                if(mISysCanControlMethodListener != null){
                    mISysCanControlMethodListener.doSetAmpGain(gainType,gain);
                }
                break;
        }
    }
}
