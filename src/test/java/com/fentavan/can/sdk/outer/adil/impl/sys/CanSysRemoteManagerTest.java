/*
 * Tests CanSysRemoteManager against the same in-process CanService. Each notify call must add one
 * frame to service.getSentFrames, in call order and equal to the RemoteProtocalPack frame for the
 * same arguments. Frames pushed through onCanBoxFrame must reach the control and data listeners
 * given to the constructor. Both listeners append to the single got list, so its order records the
 * order of callbacks across the two. Steering-wheel key frames are checked for how press, hold and
 * release become ExeCmd values; the hold uses the main looper's fake clock, and key repeat uses
 * real sleeps.
 */
package com.fentavan.can.sdk.outer.adil.impl.sys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.fentavan.can.sdk.data.AirConditionState;
import com.fentavan.can.sdk.data.CameraState;
import com.fentavan.can.sdk.data.CanSetting;
import com.fentavan.can.sdk.data.CarInfo;
import com.fentavan.can.sdk.data.DoorInfo;
import com.fentavan.can.sdk.data.RadarState;
import com.fentavan.can.sdk.data.define.CanSdkCfg;
import com.fentavan.can.sdk.data.media.RadioInfo;
import com.fentavan.can.sdk.outer.protocal.RemoteConstant;
import com.fentavan.can.sdk.outer.protocal.RemoteConstant.ExeCmd;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocalPack;
import com.fentavan.can.service.CanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class CanSysRemoteManagerTest {
    private Application app;
    private CanService service;
    private CanSysRemoteManager manager;
    /**
     * The key-repeat tests poll this list from the test thread with real sleeps while callbacks
     * keep adding to it, so it has to stay readable while it is being written.
     */
    private final List<Object> got = new CopyOnWriteArrayList<>();

    private final ICanSysRemoteManager.ISysCanControlMethodListener control = new ICanSysRemoteManager.ISysCanControlMethodListener() {
        public void doExecFunCmd(ExeCmd cmd) { got.add(cmd); }
        // Recorded as one string so a single assertEquals can check both arguments.
        public void doInitVolSeebar(boolean isVolOpen, int value) { got.add("vol " + isVolOpen + " " + value); }
        public void doChanageSrcPrevious() { got.add("previous"); }
        public void doAudioChannelChange(RemoteConstant.AudioChannelType type) { got.add(type); }
        public void doSetAmpGain(RemoteConstant.GainType type, byte gain) { got.add(type + " " + gain); }
        public void doSetVol(int value) { got.add(value); }
        public void doCameraOpen(CameraState state) { got.add(state); }
    };

    private final ICanSysRemoteManager.ISysCanDataChangeListener data = new ICanSysRemoteManager.ISysCanDataChangeListener() {
        public void onGetACState(AirConditionState state) { got.add(state); }
        public void onGetCarInfo(CarInfo info) { got.add(info); }
        public void onGetDoorState(DoorInfo info) { got.add(info); }
        // Only the angle is kept; rate and num are dropped.
        public void onGetSWCAngle(int angle, int rate, int num) { got.add(angle); }
        public void onGetRadarState(RadarState state) { got.add(state); }
        public void onGetCanSetting(CanSetting setting) { got.add(setting); }
    };

    @Before
    public void bind() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(CanService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.fentavan.can.setting", "com.fentavan.can.service.CanService"),
                service.onBind(new Intent()));
        // Unlike the app manager this one is built directly with its listeners; the empty
        // CanGetSystemInfoCallback body relies on the interface supplying every method.
        manager = new CanSysRemoteManager(app, CanSdkCfg.initCanSdkCfg("mycar", "secret", "desc", (byte) 1),
                new ICanSysRemoteManager.CanGetSystemInfoCallback() {}, control, data);
        // Lets the posted service connection complete before any test sends or receives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void release() {
        manager.doRelease();
    }

    /**
     * Key and action are narrowed to bytes. Every test here ends a press with action 0 and starts
     * one with 1 or 2.
     */
    private void swc(int key, int action) throws Exception {
        service.onCanBoxFrame(RemoteProtocalPack.packSwcKey((byte) key, (byte) action));
    }

    @Test
    public void notificationsReachTheServiceAndFramesTheListeners() throws Exception {
        assertEquals("mycar", service.getAppName());
        RadioInfo radio = new RadioInfo();
        radio.mFrequency = 1017;
        manager.notifyAcc(true);
        manager.notifyBackCar(false);
        manager.notifyBackLight(true);
        manager.notifyAudioChannel(RemoteConstant.SoundChannel.BT, true);
        manager.notifyCanSourceChange(RemoteConstant.CanSource.RADIO, radio);
        manager.notifyOsPanelKey(ExeCmd.MUTE);
        manager.notifyVolumeStatus(RemoteConstant.VolType.VOL, true, 9);
        manager.notifyVoiceControl(RemoteConstant.VoiceCommand.AC, 16, 30, 22);
        manager.notifyCameraTouch(800, 480);
        manager.notifyAmpGainResult(RemoteConstant.GainType.FIXED, true);
        List<byte[]> expected = new ArrayList<>();
        // The first four notify calls share packStatus and differ in the leading byte: 1 for acc,
        // 2 for back car, 3 for back light, 4 for audio channel, which alone passes a
        // SoundChannel.
        expected.add(RemoteProtocalPack.packStatus((byte) 1, null, true));
        expected.add(RemoteProtocalPack.packStatus((byte) 2, null, false));
        expected.add(RemoteProtocalPack.packStatus((byte) 3, null, true));
        expected.add(RemoteProtocalPack.packStatus((byte) 4, RemoteConstant.SoundChannel.BT, true));
        expected.add(RemoteProtocalPack.packSource(RemoteConstant.CanSource.RADIO, radio));
        expected.add(RemoteProtocalPack.packPanelKey(ExeCmd.MUTE));
        expected.add(RemoteProtocalPack.packVolume(RemoteConstant.VolType.VOL, true, 9));
        expected.add(RemoteProtocalPack.packVoiceCommand(RemoteConstant.VoiceCommand.AC, 16, 30, 22));
        expected.add(RemoteProtocalPack.packCameraTouch(800, 480));
        expected.add(RemoteProtocalPack.packAmpGainResult(RemoteConstant.GainType.FIXED, true));
        // Equal counts also show that the connection itself sent no frame.
        assertEquals(expected.size(), service.getSentFrames().size());
        for (int i = 0; i < expected.size(); i++) {
            assertArrayEquals(expected.get(i), service.getSentFrames().get(i));
        }

        DoorInfo door = new DoorInfo();
        door.mFrontLeftDoor = 1;
        service.onCanBoxFrame(RemoteProtocalPack.packDoorInfo(door));
        service.onCanBoxFrame(RemoteProtocalPack.packAmpVol((byte) 1, true, (byte) 5));
        assertEquals(1, ((DoorInfo) got.get(0)).mFrontLeftDoor);
        // The amp-volume frame reaches doInitVolSeebar with its boolean and value; the leading
        // byte 1 does not appear in that callback.
        assertEquals("vol true 5", got.get(1));

        // After release, an incoming door frame must no longer reach the data listener, so got
        // stays at 2.
        manager.doRelease();
        service.onCanBoxFrame(RemoteProtocalPack.packDoorInfo(door));
        assertEquals(2, got.size());
    }

    @Test
    public void steeringWheelKeysBecomeCommands() throws Exception {
        // A press and immediate release of key 7 gives SOURCE.
        swc(7, 1);
        swc(7, 0);
        assertEquals(List.of(ExeCmd.SOURCE), got);

        got.clear();
        swc(7, 1);
        // Advances the main looper's fake clock 800 ms while key 7 is still down, so the hold
        // timer runs; releasing then gives MUTE and no SOURCE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        swc(7, 0);
        assertEquals(List.of(ExeCmd.MUTE), got);

        got.clear();
        // Holding key 1 for 800 ms of fake time starts repeating VOL_UP, and those repeats arrive
        // in real time, so the loop waits up to 5 s for at least two of them.
        swc(1, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        long end = System.currentTimeMillis() + 5000;
        while (got.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        swc(1, 0);
        // The first pause lets a repeat already under way finish; the second 450 ms must add
        // nothing, which shows the release stopped the repeat.
        Thread.sleep(250);
        int sent = got.size();
        Thread.sleep(450);
        assertTrue(sent >= 2);
        assertEquals(sent, got.size());
        for (Object cmd : got) {
            assertEquals(ExeCmd.VOL_UP, cmd);
        }
    }

    @Test
    public void volumeKeyPressedAgainRightAfterReleaseRepeatsOnlyAfterTheDelay() throws Exception {
        // Same hold as above, waiting only for the first repeated command.
        swc(1, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        long end = System.currentTimeMillis() + 5000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        swc(1, 0);
        // Pressing again right after the release must not repeat within the next 450 ms, so the
        // count taken here must still hold after the sleep.
        swc(1, 2);
        int sent = got.size();
        Thread.sleep(450);
        assertTrue(sent >= 1);
        assertEquals(sent, got.size());
        // Releases the key so no repeat keeps running into teardown.
        swc(1, 0);
    }
}
