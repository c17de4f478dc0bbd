/*
 * Declares the system side of the CAN service. Notify methods pass states and events such as ACC,
 * back car, backlight, audio channel, source, panel key, volume, voice command, camera touch and
 * amp gain result. Nested listener types receive execution commands, volume-bar setup, source and
 * audio-channel changes and amp gain. Every notify method declares CanException except the two
 * notifyCanSourceChange overloads.
 */
package com.fentavan.can.sdk.outer.adil.impl.sys;

import com.fentavan.can.sdk.data.media.AbsMediaInfo;
import com.fentavan.can.sdk.outer.CanException;
import com.fentavan.can.sdk.outer.abs.IAbsCanControlListener;
import com.fentavan.can.sdk.outer.abs.IAbsCanDataChangeListener;
import com.fentavan.can.sdk.outer.protocal.RemoteConstant;

/**
 * What the system side tells the CAN service, and the listeners through which the CAN box's
 * commands and data come back.
 */
public interface ICanSysRemoteManager {

    void notifyAcc(boolean onOff) throws CanException;

    void notifyBackCar(boolean onOff) throws CanException;

    void notifyBackLight(boolean onOff) throws CanException;

    void notifyAudioChannel(RemoteConstant.SoundChannel channel, boolean onOff) throws CanException;

    /**
     * Two overloads: one carries only the source, the other also carries an AbsMediaInfo, and
     * neither declares CanException.
     */
    void notifyCanSourceChange(RemoteConstant.CanSource canSource);

    void notifyCanSourceChange(RemoteConstant.CanSource canSource, AbsMediaInfo mediaInfo);

    void notifyOsPanelKey(RemoteConstant.ExeCmd exeCmd) throws CanException;

    void notifyVolumeStatus(RemoteConstant.VolType volType, boolean ok, int value) throws CanException;

    void notifyVoiceControl(RemoteConstant.VoiceCommand voiceCommand, int firstValue, int secValue, int value) throws CanException;

    void notifyCameraTouch(int x, int y) throws CanException;

    void notifyAmpGainResult(RemoteConstant.GainType gainType, boolean result) throws CanException;

    /**
     * The one method here that installs a listener; a command byte array and a boolean flag go in
     * the same call.
     */
    void setCanBoxProtocalDistributeListener(byte[] cmdArray, boolean expectDifference, CanBoxProtocalDistributeListener canBoxProtocalDistributeListener);

    void doRelease();

    /**
     * Declares no methods.
     */
    interface CanGetSystemInfoCallback {
    }

    interface ISysCanControlMethodListener extends IAbsCanControlListener {
        void doExecFunCmd(RemoteConstant.ExeCmd cmd);

        void doInitVolSeebar(boolean isVolOpen, int value);

        void doChanageSrcPrevious();

        void doAudioChannelChange(RemoteConstant.AudioChannelType type);

        /**
         * The gain arrives as a single byte, not an int.
         */
        void doSetAmpGain(RemoteConstant.GainType type, byte gain);
    }

    /**
     * Adds no methods to IAbsCanDataChangeListener.
     */
    interface ISysCanDataChangeListener extends IAbsCanDataChangeListener {
    }

    /**
     * Raw frames of the CAN box, as the service passes them on.
     */
    interface CanBoxProtocalDistributeListener {
        void onDistribution(byte[] data);
    }
}
