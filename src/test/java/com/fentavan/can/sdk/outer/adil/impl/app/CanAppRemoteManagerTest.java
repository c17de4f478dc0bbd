/*
 * Runs CanAppRemoteManager against an in-process CanService under Robolectric. The service's
 * binder is handed out for the bind, frames built by RemoteProtocalPack are pushed into
 * service.onCanBoxFrame, and the test checks what each registered callback stores in the shared
 * got map. The other direction is read back through service.getSentFrames and compared byte for
 * byte with the pack method for the same arguments. Every test starts from bind, which builds the
 * singleton manager and registers one Recorder for all nine categories, and ends with doRelease.
 */
package com.fentavan.can.sdk.outer.adil.impl.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.fentavan.can.sdk.outer.protocal.RemoteConstant;
import com.fentavan.can.sdk.outer.protocal.RemoteProtocalPack;
import com.fentavan.can.service.CanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CanAppRemoteManagerTest {
    private Application app;
    private CanService service;
    private CanAppRemoteManager manager;
    /**
     * Keyed by category ("air", "door", "angle" and so on), holding only the last value each
     * callback delivered. A missing key means that callback never fired, which the tests check
     * with assertNull and containsKey.
     */
    private final Map<String, Object> got = new HashMap<>();

    /** One listener for all nine categories; keeps the last value of each. */
    private class Recorder implements ICanAppRemoteManager.ICanAirCallback, ICanAppRemoteManager.ICanDoorInfoCallback,
            ICanAppRemoteManager.ICanSWCAngleCallback, ICanAppRemoteManager.ICanRadarCallback,
            ICanAppRemoteManager.ICanSettingCallback, ICanAppRemoteManager.ICanCarInfoCallback,
            ICanAppRemoteManager.ICanDataCallback, ICanAppRemoteManager.ICanVolumeCallback,
            ICanAppRemoteManager.ICanCameraCallback {
        public void onGetACState(AirConditionState state) { got.put("air", state); }
        public void onGetDoorInfo(DoorInfo info) { got.put("door", info); }
        /**
         * Angle, rate and num are packed into one array so a single assertArrayEquals checks all
         * three in order.
         */
        public void onGetSWCAngle(int angle, int rate, int num) { got.put("angle", new int[]{angle, rate, num}); }
        public void onGetRadarState(RadarState state) { got.put("radar", state); }
        public void onGetCanSetting(CanSetting setting) { got.put("setting", setting); }
        public void onGetCarInfo(CarInfo info) { got.put("car", info); }
        public void onGetDataInfo(byte[] data) { got.put("raw", data); }
        public void onGetCanVolumeValue(int value) { got.put("volume", value); }
        public void onGetCameraInfo(CameraState state) { got.put("camera", state); }
    }

    @Before
    public void bind() throws Exception {
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(CanService.class);
        // Robolectric returns this binder to a bindService call that resolves to this component,
        // so the manager's connection reaches the service built above rather than a separate
        // process.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.fentavan.can.setting", "com.fentavan.can.service.CanService"),
                service.onBind(new Intent()));
        // The app name "mycar" given here is what the first test reads back through
        // service.getAppName, so the config travels to the service once it connects.
        manager = CanAppRemoteManager.getInstance(app, CanSdkCfg.initCanSdkCfg("mycar", "secret", "desc", (byte) 1));
        // some listeners are registered before the service connects, the rest after
        Recorder r = new Recorder();
        manager.registerAir(r);
        manager.registerDoor(r);
        manager.registerSWCAngle(r);
        manager.registerRadarState(r);
        // Robolectric posts onServiceConnected to the paused main looper, so idling here completes
        // the connection between the two registration groups.
        shadowOf(Looper.getMainLooper()).idle();
        manager.registerCarInfo(r);
        manager.registerCanVolume(r);
        manager.registerCamera(r);
        manager.registerCanSetting(r);
        manager.registerData(r);
    }

    @After
    public void release() {
        // Test two replaces manager with a fresh getInstance result, so this releases whichever
        // instance the test left behind.
        manager.doRelease();
    }

    @Test
    public void listenersGetTheServiceFramesAndSettingsReachTheService() throws Exception {
        // Checks that the config given to getInstance reached the service during the connection.
        assertEquals("mycar", service.getAppName());
        AirConditionState air = new AirConditionState();
        air.mACSwitch = true;
        air.mAirSpeedLevel = 5;
        // The temperature text carries a non-ASCII sign, so the check at the end also covers how
        // strings survive the frame encoding.
        air.mStrLeftSideTemperature = "22.5\u2103";
        service.onCanBoxFrame(RemoteProtocalPack.packAirCondition(app, air));
        CarInfo car = new CarInfo();
        car.mInstantanSpeed = 120;
        service.onCanBoxFrame(RemoteProtocalPack.packCarInfo(car));
        DoorInfo door = new DoorInfo();
        door.mTrunk = 1;
        service.onCanBoxFrame(RemoteProtocalPack.packDoorInfo(door));
        RadarState radar = new RadarState();
        radar.mBackLeftDistance = 42;
        service.onCanBoxFrame(RemoteProtocalPack.packRadarInfo(radar));
        // The negative angle must come through unchanged, while the float rate 12.8 is expected
        // back as the int 12 in the assertions below.
        service.onCanBoxFrame(RemoteProtocalPack.packSwcAngle(-300, 12.8f, 7));
        CameraState camera = new CameraState();
        camera.mState = true;
        camera.mLeftSignal = 1;
        service.onCanBoxFrame(RemoteProtocalPack.packCameraState(camera));
        // Only the last argument, 18, reaches the app-side volume callback; the byte 2 and the
        // boolean are not part of what onGetCanVolumeValue receives.
        service.onCanBoxFrame(RemoteProtocalPack.packAmpVol((byte) 2, false, (byte) 18));
        CanSetting setting = new CanSetting();
        setting.mSettingType = 4;
        setting.mValue = 9;
        service.onCanBoxFrame(RemoteProtocalPack.packCanSettingInfo(setting));
        // A frame built by hand rather than by a pack method; it is expected to land in
        // onGetDataInfo with the same three bytes.
        service.onCanBoxFrame(new byte[]{0x2E, 0x10, 0x01});

        // No looper idle follows the frames, so these reads expect every callback to have run
        // before its onCanBoxFrame call returned.
        AirConditionState gotAir = (AirConditionState) got.get("air");
        assertTrue(gotAir.mACSwitch);
        assertEquals(5, gotAir.mAirSpeedLevel);
        assertEquals("22.5\u2103", gotAir.mStrLeftSideTemperature);
        assertEquals(120, ((CarInfo) got.get("car")).mInstantanSpeed);
        assertEquals(1, ((DoorInfo) got.get("door")).mTrunk);
        assertEquals(42, ((RadarState) got.get("radar")).mBackLeftDistance);
        assertArrayEquals(new int[]{-300, 12, 7}, (int[]) got.get("angle"));
        assertTrue(((CameraState) got.get("camera")).mState);
        assertEquals(1, ((CameraState) got.get("camera")).mLeftSignal);
        assertEquals(18, got.get("volume"));
        assertEquals(9, ((CanSetting) got.get("setting")).mValue);
        assertArrayEquals(new byte[]{0x2E, 0x10, 0x01}, (byte[]) got.get("raw"));

        // Three notify calls, each expected to produce exactly one outgoing frame; the count of 3
        // below also shows that binding and registration sent nothing of their own.
        manager.notifyVolumeStatus(RemoteConstant.VolType.ADD, false, 12);
        AirConditionState airSetting = new AirConditionState();
        airSetting.mSettingType = 23;
        airSetting.mAirSpeedLevel = 3;
        manager.notifyAirSetting(airSetting);
        manager.notifyCanSetting(setting);
        assertEquals(3, service.getSentFrames().size());
        assertArrayEquals(RemoteProtocalPack.packVolume(RemoteConstant.VolType.ADD, false, 12), service.getSentFrames().get(0));
        assertArrayEquals(RemoteProtocalPack.packAirSetting(airSetting), service.getSentFrames().get(1));
        assertArrayEquals(RemoteProtocalPack.packCanSetting(setting), service.getSentFrames().get(2));
    }

    @Test
    public void unregisteredListenerHearsNothingAndReleaseUnbinds() throws Exception {
        // A second door listener, registered and removed before any frame arrives.
        ICanAppRemoteManager.ICanDoorInfoCallback second = info -> got.put("second", info);
        manager.registerDoor(second);
        manager.unRegisterDoor(second);
        service.onCanBoxFrame(RemoteProtocalPack.packDoorInfo(new DoorInfo()));
        assertNull(got.get("second"));
        // The Recorder from bind is still registered for doors, so its entry proves the frame was
        // dispatched and makes the assertNull above meaningful.
        assertTrue(got.containsKey("door"));

        // After release, the connection must show up as unbound, a notify must send nothing, and a
        // new getInstance must bind again instead of handing back the released state.
        manager.doRelease();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        manager.notifyVolumeStatus(RemoteConstant.VolType.ADD, false, 1);
        assertTrue(service.getSentFrames().isEmpty());
        manager = CanAppRemoteManager.getInstance(app, CanSdkCfg.initCanSdkCfg("mycar", "secret", "desc", (byte) 1));
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void listenerMayUnregisterItselfWhileItsFrameIsDispatched() throws Exception {
        ICanAppRemoteManager.ICanDoorInfoCallback once = new ICanAppRemoteManager.ICanDoorInfoCallback() {
            public void onGetDoorInfo(DoorInfo info) {
                // merge starts the count at 1 and adds 1 on each later call, so the value equals
                // the number of deliveries.
                got.merge("once", 1, (a, b) -> (Integer) a + (Integer) b);
                // Unregisters from inside its own callback while the door listeners are being
                // dispatched.
                manager.unRegisterDoor(this);
            }
        };
        manager.registerDoor(once);
        service.onCanBoxFrame(RemoteProtocalPack.packDoorInfo(new DoorInfo()));
        service.onCanBoxFrame(RemoteProtocalPack.packDoorInfo(new DoorInfo()));
        // Two door frames but a count of 1: the removal took effect before the second frame, and
        // the Recorder still received the frame during which it happened.
        assertEquals(1, got.get("once"));
        assertTrue(got.containsKey("door"));
    }

    @Test
    public void framesFromTheServiceKeepTheirFieldValues() throws Exception {
        AirConditionState air = new AirConditionState();
        air.mBackLeftSeatHot = 5;
        air.mBackRightSeatHot = 3;
        air.mBackAirSpeedLevel = 20;
        service.onCanBoxFrame(RemoteProtocalPack.packAirCondition(app, air));
        AirConditionState gotAir = (AirConditionState) got.get("air");
        assertEquals(5, gotAir.mBackLeftSeatHot);
        assertEquals(3, gotAir.mBackRightSeatHot);
        assertEquals(20, gotAir.mBackAirSpeedLevel);

        // Here the rate 3f is exact and num is negative, so the array must read 10, 3, -5.
        service.onCanBoxFrame(RemoteProtocalPack.packSwcAngle(10, 3f, -5));
        assertArrayEquals(new int[]{10, 3, -5}, (int[]) got.get("angle"));

        CanSetting setting = new CanSetting();
        setting.mSettingType = 4;
        setting.mData = new byte[]{1, 2, 3};
        service.onCanBoxFrame(RemoteProtocalPack.packCanSettingInfo(setting));
        assertArrayEquals(new byte[]{1, 2, 3}, ((CanSetting) got.get("setting")).mData);
    }
}
