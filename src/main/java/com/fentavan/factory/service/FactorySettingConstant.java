/*
 * Holds the string constants for the factory settings: intent action names, command names and
 * intent extra keys. None of them are used in the code shown here. Each value only works if it
 * matches, character for character, the string used by whatever sends or receives it.
 */
package com.fentavan.factory.service;

/**
 * Only static final Strings, so the compiler inlines each value into the classes that reference
 * it, and those classes pick up a changed value only when they are recompiled.
 */
public class FactorySettingConstant {
	/* ACTION */
	public static final String ACTION_START_SERVICE = "com.fentavan.ACTION_FACTORY_SETTING_SERVICE";
	/**
	 * Action values must match the broadcast or intent filter strings exactly, including the
	 * prefix, because string comparison is case-sensitive.
	 */
	public static final String ACTION_NWD_SIM_SETTING = "com.android.action.ACTION_NWD_SIM_SETTING";
	public static final String ACTION_NOTE_APP_FACTORY_RESET = "com.android.action.ACTION_NOTE_APP_FACTORY_RESET";
	public static final String ACTION_FACTORY_RESET = "com.android.action.ACTION_FACTORY_RESET";
	public static final String ACTION_FACTORY_RESET_FINISH = "com.android.action.ACTION_FACTORY_RESET_FINISH";
	public static final String ACTION_SETUP_FACTORY_CONFIG = "com.fentavan.action.ACTION_SETUP_FACTORY_CONFIG";
	public static final String ACTION_FACTORY_STATE_CHANGE = "com.fentavan.action.ACTION_FACTORY_STATE_CHANGE";
	public static final String ACTION_NWD_SDCARD_MOUNTED = "com.android.action.ACTION_NWD_SDCARD_MOUNTED";
	public static final String ACTION_SET_PANEL = "com.android.action.ACTION_SET_PANEL";
	/**
	 * The value is all lowercase with underscores and does not follow the com.android.action
	 * pattern of its neighbours, so copy it as written.
	 */
	public static final String ACTION_UPDATE_BACKCAR_SETUP = "com.android.action_update_backcar_setup";
	/* CMD */
	public static final String CMD_UPDATE_PATH = "UPDATE_PATH";
	public static final String CMD_DVR_PATH = "DVR_SAVE_PATH";
	public static final String CMD_RIGHT_VIEW_CAMERA = "RIGHT_VIEW_CAMERA";
	public static final String CMD_SET_WL_DVR_PACKNAME = "SET_WL_DVR_PACKNAME";
	public static final String CMD_REMOTECONTROL_PATH = "REMOTE_CONTROL_PATH";
	public static final String CMD_CHANGE_OS_SDCARD = "CHANGE_OS_SDCARD";
	/**
	 * Here the value repeats the CMD_ prefix of the constant name, unlike CMD_UPDATE_PATH above.
	 */
	public static final String CMD_TV_VIDEO_CHANNEL = "CMD_TV_VIDEO_CHANNEL";
	public static final String CMD_TV_AUDIO_CHANNEL = "CMD_TV_AUDIO_CHANNEL";
	public static final String CMD_SET_TP_ESD = "CMD_SET_TP_ESD";
	public static final String CMD_UART_FUN_MODE = "UART_FUN_MODE";
	public static final String CMD_BACKCAR_VIDEO_MODE = "CMD_BACKCAR_VIDEO_MODE";
	public static final String CMD_CAR_VIDEO_MODE = "CMD_CAR_VIDEO_MODE";
	public static final String CMD_PANEL_STUDY_KEY = "PANEL_STUDY_KEY";
	public static final String CMD_RADIO_AREA = "RADIO_AREA";
	public static final String CMD_HD_BACKCAR_TYPE = "HD_BACKCAR_TYPE";
	
	/**
	 * The constant name leaves out the SETUP_ part that appears in the value, so the value must be
	 * used as written.
	 */
	public static final String CMD_SET_GSENSOR_SWITCH = "SET_GSENSOR_SETUP_SWITCH";
	public static final String CMD_SET_LOGO_SETUP_SWITCH = "SET_LOGO_SETUP_SWITCH";
	public static final String CMD_SET_LIGHTSENSITIVE_SWITCH = "SET_LIGHTSENSITIVE_SETUP_SWITCH";
	public static final String CMD_SET_VOICE_ACTIVATE_OPEN = "SET_VOICE_ACTIVATE_OPEN";
	public static final String CMD_SET_FILTER_PATH = "SET_FILTER_PATH";
	public static final String CMD_SET_CAMERA_CONFIG = "SET_CAMERA_CONFIG";
	public static final String CMD_SET_I2S_SWITCH = "SET_I2S_SWITCH";
	public static final String CMD_SET_SPEAKER_SWITCH = "SET_SPEAKER_SWITCH";
	public static final String CMD_SET_QR_CODE_ACTIVATE = "SET_QR_CODE_ACTIVATE";
	public static final String CMD_SET_AMP = "SET_AMP";
	public static final String CMD_SET_BACKCAR_BLACK_TIME = "CMD_SET_BACKCAR_BLACK_TIME";
	public static final String CMD_SET_BACKCAR_DI_ENABLE = "CMD_SET_BACKCAR_DI_ENABLE";
	public static final String CMD_SET_BACKCAR_AGC_ENABLE = "CMD_SET_BACKCAR_AGC_ENABLE";
	public static final String CMD_SET_BT_NAME = "CMD_SET_BT_NAME";
	public static final String CMD_SET_BT_MIC_LEVEL = "CMD_SET_BT_MIC_LEVEL";
	/**
	 * A lowercase value; a receiver comparing in uppercase would not match it.
	 */
	public static final String CMD_ASSISTLINE_ADJUST_OPEN = "assistline_adjust_open";
	public static final String CMD_MIC_GAIN = "CMD_MIC_GAIN";
	public static final String CMD_SET_COMM_MODULE = "SET_COMM_MODULE";
	public static final String CMD_SET_RADIO_ANTENNA = "CMD_SET_RADIO_ANTENNA";
	public static final String CMD_SET_HD_BACKCAR_STANDARD = "CMD_SET_HD_BACKCAR_STANDARD";
	public static final String CMD_SET_TVOUT_STANDARD = "CMD_SET_TVOUT_STANDARD";
	
	/**
	 * The value has no CMD_ prefix, while the two constants after it do.
	 */
	public static final String CMD_SET_MIN_BACKLIGHT = "SET_MIN_BACKLIGHT";
	
	public static final String CMD_SET_TVOUT_ENABLE = "CMD_SET_TVOUT_ENABLE";
	public static final String CMD_SET_AVM_ENABLE = "CMD_SET_AVM_ENABLE";
	public static final String CMD_SET_SMOOTH_LEVEL = "CMD_SET_SMOOTH_LEVEL";
	public static final String CMD_SET_BACKCAR_FULLSCREEN = "CMD_SET_BACKCAR_FULLSCREEN";
	public static final String CMD_SET_SLEEP_POWER_OFF = "CMD_SET_SLEEP_POWER_OFF";
	public static final String CMD_SET_LONG_SCREEN_ROTATE_ENABLE = "CMD_SET_LONG_SCREEN_ROTATE_ENABLE";
	public static final String CMD_SET_LCD_BIT = "CMD_SET_LCD_BIT";
	public static final String CMD_SET_SIM_SWITCH = "CMD_SET_SIM_SWITCH";
	public static final String CMD_SET_FXP_TOLERANCE = "CMD_SET_FXP_TOLERANCE";
	public static final String CMD_SET_AUDIO_PHASE = "CMD_SET_AUDIO_PHASE";
	public static final String CMD_SET_LOW_VOLTAGE_TIME = "CMD_SET_LOW_VOLTAGE_TIME";
	public static final String CMD_SET_IPS_DELAY_TIME = "CMD_SET_IPS_DELAY_TIME";
	public static final String CMD_SET_LIMIT_INSTALL = "CMD_SET_LIMIT_INSTALL";
	public static final String CMD_SET_DELAY_OPEN_LCD = "CMD_SET_DELAY_OPEN_LCD";
	/**
	 * The name has a CMD_ prefix but the value does not.
	 */
	public static final String CMD_SET_CARAUDIO_CHANNEL = "SET_CARAUDIO_CHANNEL";
	public static final String CMD_SET_BOOT_MENU = "CMD_SET_BOOT_MENU";
	public static final String CMD_SET_DOUBLE_MIC = "SET_DOUBLE_MIC";
	public static final String CMD_SET_XX_RADAR = "CMD_SET_XX_RADAR";
	public static final String CMD_SET_ACCELERATE_BACKCAR = "SET_ACCELERATE_BACKCAR";
	public static final String CMD_SET_CARAUX_SWITCH = "SET_CARAUX_SWITCH";
	public static final String CMD_SET_CAR_DOOR_DISTURB = "SET_CAR_DOOR_DISTURB";
	public static final String CMD_SET_CAR_ASS = "CMD_SET_CAR_ASS";
	/* EXTRA */
	public static final String EXTRA_SIM_TYPE = "extra_sim_type";
	public static final String EXTRA_FACTORY_FILEPATH = "extra_factory_filepath";
	public static final String EXTRA_FACTORY_STATE = "extra_factory_state";
	public static final String EXTRA_REMOTE_FILEPATH = "extra_remote_filepath";
	public static final String EXTRA_PANEL_FILEPATH = "extra_panel_filepath";
	public static final String EXTRA_KEY_NAME = "extra_key_name";
	public static final String EXTRA_KEY_VALUE = "extra_key_value";
	/**
	 * Like the other extras, a lowercase key distinct from every action and command value above.
	 */
	public static final String EXTRA_DELAY_TIME = "extra_delay_time";
}
