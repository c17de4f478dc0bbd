/*
 * Drives the car app's setting page under Robolectric and checks what its rows store and
 * broadcast. Setup calls Pages.only with the display-setting tag, writes an UpdateConfig.ini with
 * right-view signal 4, starts MainActivity and keeps the loaded SettingFragment. Each test opens a
 * category row in the page's list, which brings up a dialog of switch rows, pickers and confirm
 * dialogs. It taps those controls, then reads the results back through CanConfigUtil, ConfigUtil,
 * BackcarSettingUtil, UpdateConfigSetting and the broadcasts recorded on the shadow application.
 * The private helpers find a row by its title string id, toggle its check box, pick popup entries
 * and press the newest dialog's confirm button. Teardown calls Pages.allOn.
 */
package com.fentavan.mycar.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import com.fentavan.can.sdk.util.CanConfigUtil;
import com.fentavan.factory.BackcarSettingUtil;
import com.fentavan.factory.config.AbsConfigSetting;
import com.fentavan.factory.config.UpdateConfigSetting;
import com.fentavan.mycar.MainActivity;
import com.fentavan.mycar.R;
import com.fentavan.mycar.util.CanUtil;
import com.fentavan.mycar.util.ConfigUtil;
import com.fentavan.mycar.util.XMLConfig;

import com.fentavan.factory.config.UnitCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingPageTest {
    @Rule
    public UnitCache unitCache = new UnitCache();
    private Application app;
    private SettingFragment page;

    @Before
    public void openSettingPage() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Pages.only(XMLConfig.TAG_DISPLAY_SETTING);
        // the unit's UpdateConfig.ini, kept in internal storage as the factory keeps it
        File ini = new File(AbsConfigSetting.SDCARD_DIR + "/backups/UpdateConfig.ini");
        // FileWriter cannot create a file whose directory does not exist, so the backups directory
        // is made first.
        ini.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(ini)) {
            // The channel test expects this signal 4 to show as "DVR" before anything is picked.
            w.write("video_signal_rightview=4\n");
        }
        MainActivity activity = Pages.start();
        // The helpers below read the category list, list_parent, from this fragment's view.
        page = Pages.loaded(activity, SettingFragment.class, R.id.list_parent);
    }

    @After
    public void allOptionsOn() throws Exception {
        Pages.allOn();
    }

    /**
     * Opens a category and returns its dialog. After the wait, it scans the page's list adapter
     * for the entry whose item id equals the given title string id, clicks that entry and returns
     * Robolectric's latest dialog. When no entry matches, it fails with the title text so the
     * missing category is named.
     */
    private Dialog category(int title) throws InterruptedException {
        Thread.sleep(610); // the page drops taps closer than 600 ms
        ListView list = page.getView().findViewById(R.id.list_parent);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Item ids of the category adapter are the title resource ids, so the match needs no
            // label text.
            if (adapter.getItemId(i) == title) {
                list.performItemClick(adapter.getView(i, null, list), i, title);
                Pages.idle();
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no category " + app.getString(title));
    }

    /**
     * Looks up a row in the dialog's dialogList through Pages.row. The air and rules-file tests
     * treat a null result as a row the dialog does not show.
     */
    private static View row(Dialog d, int title) {
        return Pages.row(d.findViewById(R.id.dialogList), title);
    }

    /**
     * Each click toggles the row's cb_onoff box, so one flip of a row that is off turns it on, and
     * flipping it twice restores it.
     */
    private static void flip(Dialog d, int... titles) {
        for (int t : titles) {
            row(d, t).findViewById(R.id.cb_onoff).performClick();
        }
    }

    /**
     * Reports what the dialog shows in the row's check box, which the tests compare with stored
     * values after reopening a dialog.
     */
    private static boolean shown(Dialog d, int title) {
        return ((CheckBox) row(d, title).findViewById(R.id.cb_onoff)).isChecked();
    }

    /** Picks entry {@code position} of the picker the button opens. */
    private static void pick(View button, int position) {
        // The click opens a PopupWindow, and the application shadow's latest popup is taken as
        // this picker.
        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.mListView);
        // The position is passed as both the position and the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Pages.idle();
    }

    /**
     * Presses bt_confirm on the newest dialog; rows that ask before acting only store or broadcast
     * after this.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
        Pages.idle();
    }

    /**
     * True if any broadcast recorded since the test began, or since the last
     * clearBroadcastIntents, has this action; extras are not checked.
     */
    private boolean sent(String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }

    @Test
    public void driveSafetySwitchesStoreTheirValuesAndShowThemAgain() throws Exception {
        ListView categories = page.getView().findViewById(R.id.list_parent);
        // With the pages set up here, the setting list holds six categories.
        assertEquals(6, categories.getAdapter().getCount());
        int[] rows = {R.string.item_backcar_radar, R.string.item_runing_radar, R.string.item_line_reversal, R.string.item_backcar_line,
                R.string.item_backcar_auxiliary_line, R.string.item_radar_on_right, R.string.item_reverse_warnning_tips};
        Dialog d = category(R.string.setting_drive_safe_item);
        assertTrue(((ListView) d.findViewById(R.id.dialogList)).getChildCount() > 1); // laid out, more than one row seen
        // A single flip must turn every one of these values on, so each starts off in a fresh
        // test.
        flip(d, rows);
        assertTrue(CanConfigUtil.getBackCarRadarEnable(app));
        assertTrue(CanConfigUtil.getRunningRadarEnable(app));
        assertTrue(CanConfigUtil.getTrackLineReverse(app));
        assertTrue(CanConfigUtil.getBackcarTrackSwitch(app));
        // The assist line is stored as an int, where 1 means on.
        assertEquals(1, BackcarSettingUtil.getBackcarAssistLineSwitch(app));
        assertTrue(CanConfigUtil.getRadarOnRightEnable(app));
        assertTrue(CanConfigUtil.getWarnningTitleEnable(app));
        assertTrue(sent("com.fentavan.action.360warnning_state_changed"));

        // The dialog is dismissed and reopened so the check boxes are rebuilt from the stored
        // values rather than kept from the old views.
        d.dismiss();
        d = category(R.string.setting_drive_safe_item);
        for (int r : rows) {
            assertTrue(app.getString(r), shown(d, r));
        }
    }

    @Test
    public void swcAngleOffsetStepsAndTakesATypedValueOnlyWhenItIsANumber() throws Exception {
        View editor = row(category(R.string.setting_drive_safe_item), R.string.config_reversing_track_angle_range_offset);
        EditText value = editor.findViewById(R.id.et_value);
        // The angle-offset row shows the layout_edit editor with plus and minus buttons instead of
        // a switch.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_edit).getVisibility());
        assertEquals("0", value.getText().toString());
        // Two steps up and one down give 0 + 1 + 1 - 1 = 1, which is both stored and shown in the
        // field.
        editor.findViewById(R.id.iv_add).performClick();
        editor.findViewById(R.id.iv_add).performClick();
        editor.findViewById(R.id.iv_sub).performClick();
        assertEquals(1, CanConfigUtil.getSwcAngleRangeOffset(app));
        assertEquals("1", value.getText().toString());

        value.setText("-7");
        // IME_ACTION_DONE commits the typed text; -7 shows that negative offsets are kept.
        value.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(-7, CanConfigUtil.getSwcAngleRangeOffset(app));
        // Empty text and 3000000000 are both refused, the latter being above Integer.MAX_VALUE
        // (2147483647), so the stored value stays -7.
        for (String refused : new String[]{"", "3000000000"}) {
            value.setText(refused);
            value.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertEquals(-7, CanConfigUtil.getSwcAngleRangeOffset(app));
        }
    }

    @Test
    public void frontRadar360DialogStoresSwitchesPickersAndShowsTheMatchReply() throws Exception {
        // Running radar is turned on first so the test can see the front 360 switch turn it off.
        CanConfigUtil.setRunningRadarEnable(app, true);
        Dialog drive = category(R.string.setting_drive_safe_item);
        // The settings button opens a sub-dialog and hides the drive-safety dialog.
        row(drive, R.string.item_front_radar_360warnning).findViewById(R.id.bt_setting).performClick();
        Pages.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertFalse(drive.isShowing());

        d.findViewById(R.id.cb_front_radar_360warnning_switch).performClick();
        assertTrue(CanConfigUtil.getFrontRadar360WarnningSwitchEnable(app));
        assertFalse(CanConfigUtil.getRunningRadarEnable(app));
        assertTrue(sent("com.fentavan.action.360warnning_state_changed"));

        Button level = d.findViewById(R.id.bt_front_radar_360warnning_level);
        assertEquals("2", level.getText().toString());
        // Entry 3 stores and shows 8, so level entries map to values rather than to their index.
        pick(level, 3);
        assertEquals(8, CanConfigUtil.getFrontRadar360WarnningLevel(app));
        assertEquals("8", level.getText().toString());
        Button distance = d.findViewById(R.id.bt_wireless_radar_360warnning_distance);
        // For distance, the stored value is the index itself, 1, shown as "1M".
        pick(distance, 1);
        assertEquals(1, CanConfigUtil.getWirelessRadar360WarnningDistanceIndex(app));
        assertEquals("1M", distance.getText().toString());

        d.findViewById(R.id.cb_wireless_radar_warnning_sound_switch).performClick();
        d.findViewById(R.id.cb_wireless_radar_switch_to_360).performClick();
        assertTrue(CanConfigUtil.getWirelessRadarWarnningSoundSwitchEnable(app));
        assertTrue(CanConfigUtil.getWirelessRadarAuto360SwitchEnable(app));

        Button match = d.findViewById(R.id.bt_wireless_radar_warnning_match_status);
        assertEquals(app.getString(R.string.wireless_radar_unmatch), match.getText().toString());
        // Pressing match only sends the start broadcast. The label follows the stored match state,
        // so the test writes the state and then sends the state-changed broadcast the dialog
        // listens for.
        match.performClick();
        assertTrue(sent("com.fentavan.action.radar_match_start"));
        CanConfigUtil.setWirelessRadarMatchState(app, "Matched");
        app.sendBroadcast(new Intent("com.fentavan.action.radar_match_state_changed"));
        Pages.idle();
        assertEquals("Matched", match.getText().toString());
    }

    @Test
    public void fullViewSwitchesAndCarVideoChannelConfirmSavesTheConfig() throws Exception {
        int[] rows = {R.string.item_right_camera_switch, R.string.item_left_right_turn_light_switch, R.string.item_right_turn_light_switch,
                R.string.item_right_camera_mirror, R.string.item_left_right_turn_back, R.string.item_double_flash_switch};
        Dialog d = category(R.string.setting_fullview_item);
        flip(d, rows);
        assertTrue(CanConfigUtil.getCameraRightSwitch(app));
        assertTrue(CanConfigUtil.getLeftTurnLightSwitch(app));
        assertTrue(CanConfigUtil.getRightTurnLightSwitch(app));
        assertTrue(CanConfigUtil.getRightCameraMirror(app));
        assertTrue(CanConfigUtil.getTurnLightRevese(app));
        assertTrue(CanConfigUtil.getDoubleLightSwitch(app));

        Button channel = row(d, R.string.item_car_video_channel).findViewById(R.id.bt_setting);
        assertEquals("DVR", channel.getText().toString()); // signal 4
        // Picking entry 4 alone sends nothing; the close-radio broadcast and the save wait for the
        // confirm dialog.
        pick(channel, 4);
        assertFalse(sent("com.fentavan.action.ACTION_CLOSE_CAR_RADIO"));
        confirm();
        assertTrue(sent("com.fentavan.action.ACTION_CLOSE_CAR_RADIO"));
        assertEquals(app.getString(R.string.hd), channel.getText().toString());
        // A new UpdateConfigSetting reads the saved ini, where the HD entry is written as signal 5
        // and channel 5.
        UpdateConfigSetting saved = new UpdateConfigSetting();
        assertEquals(5, saved.getRightViewVideoSignal());
        assertEquals(5, saved.getRightViewChannal());

        pick(channel, 0); // TV is written as signal 2 and read back as TV
        confirm();
        d.dismiss();
        // The category is reopened so the label comes from the saved config and not from the old
        // button.
        Button shown = row(category(R.string.setting_fullview_item), R.string.item_car_video_channel).findViewById(R.id.bt_setting);
        assertEquals("TV", shown.getText().toString());
        assertEquals(2, new UpdateConfigSetting().getRightViewVideoSignal());
    }

    @Test
    public void doorWindowAndAirRowsStoreTheirValues() throws Exception {
        Dialog d = category(R.string.setting_door_window_item);
        flip(d, R.string.item_door_not_close_by5Second, R.string.item_door_not_show, R.string.item_door_big_show,
                R.string.item_front_door_reverse, R.string.item_back_door_reverse, R.string.config_shielded_engine_cover);
        assertTrue(CanConfigUtil.getCarDoorShowAlways(app));
        assertTrue(CanConfigUtil.getCarDoorNotShow(app));
        assertTrue(CanConfigUtil.getBigCarDoorShow(app));
        assertTrue(CanConfigUtil.getCarFrontDoorReverse(app));
        assertTrue(CanConfigUtil.getCarBackDoorReverse(app));
        assertTrue(CanConfigUtil.getShieldedEngineCover(app));
        // category returns the latest dialog, so the door dialog is closed before the air dialog
        // is opened.
        d.dismiss();

        d = category(R.string.setting_air_item);
        flip(d, R.string.item_air_switch, R.string.item_temp_reverse, R.string.item_temp_unit, R.string.item_single_air_display,
                R.string.item_large_air_display);
        assertTrue(CanConfigUtil.getAirSwitch(app));
        assertTrue(CanConfigUtil.getAirTempReverse(app));
        assertTrue(CanConfigUtil.getAirTempUnitFahrenheit(app));
        assertTrue(CanConfigUtil.getSingleZoneAirSwitch(app));
        assertTrue(CanConfigUtil.getBigAirViewSwitch(app));
        assertNull(row(d, R.string.item_bottom_air_portrait)); // a landscape unit
    }

    @Test
    public void portraitAirRowsSendTheirBroadcastOnConfirm() throws Exception {
        // CanUtil holds its window features in a static Properties field, and setting the
        // orientation key there gives the page a portrait unit without a config file.
        Field prop = CanUtil.class.getDeclaredField("prop");
        prop.setAccessible(true);
        Properties windowFeatures = (Properties) prop.get(null);
        windowFeatures.setProperty("key_screen_orientation", "1"); // WindowFeatureConfig.ini of a portrait unit
        try {
            // With this car config, the bottom-air row starts off and the air-control row starts
            // on, as the two checks below require.
            CanConfigUtil.setConfigFromDb(app, "{\"isCommonCarType\":false,\"hasAir\":false,\"hasReverseControlSystem\":true}");
            Dialog d = category(R.string.setting_air_item);
            assertFalse(shown(d, R.string.item_bottom_air_portrait));
            assertTrue(shown(d, R.string.item_air_control_portrait));
            flip(d, R.string.item_bottom_air_portrait);
            // This confirm belongs to the air dialog itself, not to a follow-up dialog, so no
            // looper idle is needed before reading broadcasts.
            d.findViewById(R.id.bt_confirm).performClick();
            Intent sent = null;
            // The last matching intent is kept, so the extras checked are those of the final send.
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if ("com.fentavan.action.ACTION_PORTRAIT_AIR_ELEMENT".equals(i.getAction())) sent = i;
            }
            assertNotNull(sent);
            assertTrue(sent.getBooleanExtra("extra_portrait_air", false));
            assertTrue(sent.getBooleanExtra("extra_portrait_air_control", false));
        } finally {
            // The Properties object is static and outlives the test, so the orientation key is
            // removed even when an assertion fails.
            windowFeatures.remove("key_screen_orientation");
        }
    }

    @Test
    public void otherRowsStoreTheirValuesAndSendTheirBroadcasts() throws Exception {
        // hasCarRadio is set, so the car radio setting row is present for the last step.
        CanConfigUtil.setConfigFromDb(app, "{\"isCommonCarType\":false,\"hasCarRadio\":true}");
        Dialog d = category(R.string.setting_other_item);
        flip(d, R.string.item_not_display_outtemp, R.string.item_car_time_nosync, R.string.item_float_menu_show,
                R.string.config_open_all_car_functions, R.string.config_swap_up_and_down_buttons);
        assertTrue(CanConfigUtil.getOutTempNotDisplay(app));
        assertTrue(sent("com.fentavan.android.ACTION_STATUSBAR_STRING"));
        assertTrue(CanConfigUtil.getCarTimeNotSync(app));
        assertTrue(CanConfigUtil.getIsDispayCanFloatMenu(app));
        assertTrue(sent("com.fentavan.action.CAN_FLOAT_MENU_SHOW_ACTION"));
        assertTrue(CanConfigUtil.getOpenAllCarFunctions(app));
        assertTrue(CanConfigUtil.getSwapUpAndDownButtons(app));

        Button audio = row(d, R.string.item_can_audio_channel).findViewById(R.id.bt_setting);
        // The audio channel starts at "AUX"; entry 1 is "AUX2" and is stored as 1.
        assertEquals("AUX", audio.getText().toString());
        pick(audio, 1);
        confirm();
        assertEquals(1, ConfigUtil.getCanAudioChannel(app));
        assertEquals("AUX2", audio.getText().toString());
        assertTrue(sent("com.fentavan.action.ACTION_CLOSE_CAR_RADIO"));

        // Clearing drops the close-radio broadcast sent by the audio confirm, so the next check
        // sees only what the radio row sends.
        shadowOf(app).clearBroadcastIntents();
        flip(d, R.string.item_car_radio_setting); // asks first, then closes the car radio
        assertFalse(sent("com.fentavan.action.ACTION_CLOSE_CAR_RADIO"));
        confirm();
        assertTrue(sent("com.fentavan.action.ACTION_CLOSE_CAR_RADIO"));
    }

    @Test
    public void functionSelectSavesHiddenHeadsAndRestartsTheCanAppThreeSecondsLater() throws Exception {
        CanConfigUtil.setConfigFromDb(app, "{\"isCommonCarType\":false}");
        // The head menu list in Settings.System holds two entries, so the function-select dialog
        // builds two rows.
        Settings.System.putString(app.getContentResolver(), "can_head_menu_name_key",
                "[{\"idKey\":\"feature_air\",\"title\":\"Air\"},{\"idKey\":\"feature_door\",\"title\":\"Door\"}]");
        Dialog other = category(R.string.setting_other_item);
        row(other, R.string.item_function_select_setting).findViewById(R.id.bt_setting).performClick();
        Pages.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView heads = d.findViewById(R.id.dialogList);
        assertEquals(2, heads.getAdapter().getCount());
        CheckBox air = heads.getAdapter().getView(0, null, heads).findViewById(R.id.cb_onoff);
        // Heads start shown, so clicking the air box marks it hidden.
        assertTrue(air.isChecked());
        air.performClick();
        confirm();
        // Hidden head keys are stored comma-terminated, so one hidden head gives "feature_air,".
        assertEquals("feature_air,", CanConfigUtil.getHideHeadKey(app));
        // The restart is posted 3000 ms after confirm: at 2900 ms nothing is sent, and after 100
        // ms more the kill broadcast has gone out and StartCanActivity was started.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(sent("com.fentavan.action.ACTION_KILL_CAN_SERVICE"));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(sent("com.fentavan.action.ACTION_KILL_CAN_SERVICE"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fentavan.can.help.activity.StartCanActivity", started.getComponent().getClassName());
    }

    @Test
    public void meterScreenDialogStoresSwitchesAndPickerValues() throws Exception {
        Dialog other = category(R.string.setting_other_item);
        row(other, R.string.item_meter_screen_setting).findViewById(R.id.bt_setting).performClick();
        Pages.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.cb_lock_switch).performClick();
        d.findViewById(R.id.cb_voice_switch).performClick();
        assertTrue(CanConfigUtil.getLockSwitchEnable(app));
        assertTrue(CanConfigUtil.getVoiceSwitchEnable(app));

        String[] speeds = app.getResources().getStringArray(R.array.array_gps_speed);
        String[] speedValues = app.getResources().getStringArray(R.array.array_gps_speed_value);
        Button speed = d.findViewById(R.id.bt_speed);
        assertEquals(speeds[7], speed.getText().toString()); // range 0
        pick(speed, 2);
        // The stored range comes from the value array at the picked index, not from the label
        // text.
        assertEquals(Integer.parseInt(speedValues[2]), CanConfigUtil.getGPSSpeedRange(app));
        assertEquals(speeds[2], speed.getText().toString());
        String[] times = app.getResources().getStringArray(R.array.array_screen_satrt_time);
        Button time = d.findViewById(R.id.bt_time);
        pick(time, 2);
        assertEquals(times[2], time.getText().toString());
        d.findViewById(R.id.bt_cancel).performClick(); // back to the other dialog
        Pages.idle();
        // After cancel, the newest dialog is the other-settings dialog again; reopening the meter
        // screen dialog from it shows that both picked values persist.
        d = ShadowDialog.getLatestDialog();
        row(d, R.string.item_meter_screen_setting).findViewById(R.id.bt_setting).performClick();
        Pages.idle();
        d = ShadowDialog.getLatestDialog();
        assertEquals(speeds[2], ((Button) d.findViewById(R.id.bt_speed)).getText().toString());
        assertEquals(times[2], ((Button) d.findViewById(R.id.bt_time)).getText().toString());
    }

    @Test
    public void resetAllPutsTheRowsBackToTheirDefaults() throws Exception {
        // Four values are moved away from their defaults so the reset has something to undo: radar
        // on, warning tips off, track line off, offset 9.
        CanConfigUtil.setBackcarRadar(app, true);
        CanConfigUtil.setWarnningTitleEnable(app, false);
        CanConfigUtil.setBackcarTrackSwitch(app, false);
        CanConfigUtil.setSwcAngleRangeOffset(app, 9);
        // The reset category's dialog is not kept, because confirm presses the newest dialog's
        // button anyway.
        category(R.string.setting_reset_item);
        confirm();
        Dialog d = category(R.string.setting_drive_safe_item);
        assertFalse(shown(d, R.string.item_backcar_radar));
        assertTrue(shown(d, R.string.item_reverse_warnning_tips));
        assertTrue(shown(d, R.string.item_backcar_line));
        assertEquals("0", ((EditText) row(d, R.string.config_reversing_track_angle_range_offset).findViewById(R.id.et_value)).getText().toString());
    }

    @Test
    public void rulesFileTurnsOffTheCarVideoAndCanAudioRows() throws Exception {
        // The rules file sets both the CAN audio display and the car video display attributes to
        // 0.
        File xml = new File(app.getFilesDir(), "CanRuleConfig.xml");
        try (FileWriter w = new FileWriter(xml)) {
            w.write("<config><funtion_display control_can_audio_channel_dislay=\"0\"/>"
                    + "<car_display car_video_display=\"0\"/></config>");
        }
        // The String constructor is private, so reflection is used to import the file the way the
        // app does at start.
        Constructor<XMLConfig> c = XMLConfig.class.getDeclaredConstructor(String.class);
        c.setAccessible(true);
        c.newInstance(xml.getPath()); // the import CarApplication runs on /config/app/CanRuleConfig.xml
        Dialog d = category(R.string.setting_fullview_item);
        // The car video row is gone from the full-view dialog, and the CAN audio row from the
        // other dialog.
        assertNull(row(d, R.string.item_car_video_channel));
        d.dismiss();
        assertNull(row(category(R.string.setting_other_item), R.string.item_can_audio_channel));
    }
}
