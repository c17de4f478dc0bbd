/*
 * Reads and writes the rear-camera ("backcar") settings and exposes them both to XML export/import
 * and to a byte-buffer factory format. The camera chip type lives in a system property: it is read
 * directly, but written by broadcasting a name/value pair. The track, assist-line and radar
 * switches and the can-control flag live in FactoryTableKey, and the delay-exit time and
 * auto-switch-front values live in SettingTableKey. When SettingTableKey has no value, the code
 * falls back to the properties file at KernelConstant.UART_CONFIG. The static mbCanControl caches
 * the can-control flag and gates track-switch writes; loadCurSetting refreshes it.
 * isBakcarAutoSwitchFront depends on isBakcarSwitchFrontFun, which in turn depends on
 * getBakcarDelayExitTime.
 */
package com.fentavan.factory;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.text.TextUtils;

import com.android.utils.log.JLog;
import com.android.utils.utils.PlatformUtils;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.factory.service.FactorySettingManager;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.kernel.utils.KernelConstant;
import com.fentavan.kernel.utils.KernelProtocal;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

public class BackcarSettingUtil implements IFactorySetting,IExAndImport{

	private static final JLog LOG = new JLog("BackcarSettingUtil", true,
            3);

    /**
     * System property holding the camera chip name; getBackcarVideoType turns it into an index
     * into one of the two arrays below, and setBackcarVideoType turns an index back into a name.
     */
    private static final String KEY_PROPERTIES_HD_BACKCAR = "persist.sys.nwd.hacamera.ctrl";
    /** devices :pr1000，pr2000，none，nvp6114, nvp6124*/
    private static String[] HD_CAMERA_ARRAY = {"none", "pr1000", "nvp6114", "nvp6124", "nvp-two", "pr2000"};
    /**
     * Any platform other than 3 uses this array, so the same chip maps to a different mode, e.g.
     * "pr2000" is 5 above but 1 here.
     */
    private static String[] HD_QUALCOMM_CAMERA_ARRAY = {"none", "pr2000", "Mipi-25Z", "tp2850"};
    
    private static final String TAG_BACKCAR_SETTING = "backcar_setting";
    /**
     * Attribute names are keys in the single flat map that ExportAndImportUtil builds from every
     * tag, so they must not collide with other settings' attribute names.
     */
    private static final String ATTR_BACKCAR_VIDEO_TYPE = "backcar_video_type";
    private static final String ATTR_BACKCAR_TRACK_SWITCH = "backcar_track_switch";
    private static final String ATTR_BACKCAR_ASSIST_LINE_SWITCH = "backcar_assist_line_switch";

    /**
     * Cached can-control flag: setBackcarTrackSwitch re-reads it only while it is false, so once
     * true it stays true until loadCurSetting reads the table again.
     */
    private static boolean mbCanControl = false;
    
    private static BackcarSettingUtil instance = null;
    
    /**
     * Lazy, unsynchronized singleton; the instance holds no state of its own.
     */
    public static final BackcarSettingUtil getInstance() {
    	if (instance == null) {
    		instance = new BackcarSettingUtil();
    	}
		return instance;
	}
    
    private BackcarSettingUtil() {
    	
    }

    /**
     * 获取数据
     * 
     * @return
     */
    public final static int getBackcarVideoType(Context context) {
    	
    	String fund = SystemProperties.get(
				KEY_PROPERTIES_HD_BACKCAR, "none");
    	LOG.print("getHDBackcar="+fund);
    	
    	// Stays 0, the "none" slot in both arrays, when the property matches no entry.
    	int mode = 0;
    	
		// Platform 3 scans HD_CAMERA_ARRAY, others HD_QUALCOMM_CAMERA_ARRAY; the platform is
		// re-queried on every iteration, and the loop stops at the first match.
		for (int i = 0; i < ((PlatformUtils.getPlatform() == 3)?(HD_CAMERA_ARRAY.length):(HD_QUALCOMM_CAMERA_ARRAY.length)); i++) {
			if (((PlatformUtils.getPlatform() == 3)?(HD_CAMERA_ARRAY[i].equals(fund)):(HD_QUALCOMM_CAMERA_ARRAY[i].equals(fund)))) {
				mode = i;
				break;
			}
		}
		
    	LOG.print("getBackcarVideoType="+mode);
    	return mode;
    }
    
    public final static int getBackcarTrackSwitch(Context context) {
    	
    	return FactoryTableKey.getIntValue(context.getContentResolver(), "factory_backcar_track_switch");
    }

    
    
    public final static int getBackcarAssistLineSwitch(Context context) {
    	
    	return FactoryTableKey.getIntValue(context.getContentResolver(), "factory_backcar_assist_line_switch");
    }
    
    public final static int getBackcarRadar(Context context) {
    	
    	return FactoryTableKey.getIntValue(context.getContentResolver(), "factory_backcar_radar_switch");
    }
    

    /**
     * 设置
     * 
     */
    public final static void setBackcarVideoType(Context context,int value) {
        // The property is not set here; its name and value travel in this broadcast, so the change
        // only happens where the action is handled.
        Intent intent = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
    	
        intent.putExtra("extra_prop_name", KEY_PROPERTIES_HD_BACKCAR);
    	String function = "none";
    	
    	// After the correction, an index outside the chosen array leaves "none", e.g. 9 on
    	// platform 3 (six entries) sends "none".
    	value = FactorySettingManager.getCorrectHDBackcarType(value);
    	if(PlatformUtils.getPlatform() == 3){
    		if((value >= 0) && (value < HD_CAMERA_ARRAY.length)){
    			function = HD_CAMERA_ARRAY[value];
    		}
    	}else{
    		if((value >= 0) && (value < HD_QUALCOMM_CAMERA_ARRAY.length)){
    			function = HD_QUALCOMM_CAMERA_ARRAY[value];
    		}
    	}
    	intent.putExtra("extra_prop_value", function);
    	LOG.print("setHDBackcar="+function);
    	context.sendBroadcast(intent);
        
    }

    public final static void setBackcarTrackSwitch(Context context,int value) {
    	// re-read the can-control flag while it is still off
    	if(!mbCanControl){
    		int cancontrol = FactoryTableKey.getIntValue(context.getContentResolver(), "backcar_can_control");
        	mbCanControl = (cancontrol > 0)?(true):(false);
    	}
    	
    	// With can-control on, the write and the update broadcast are both dropped;
    	// setBackcarTrackSwitchNew writes regardless of the flag.
    	if(!mbCanControl){
    		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_backcar_track_switch", value);
    		sendBackcarSettingBroadcast(context);
    	}
    }
    
    public final static void setBackcarTrackSwitchNew(Context context,int value) {
    	FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_backcar_track_switch", value);
    	sendBackcarSettingBroadcast(context);
    }

    public final static void setBackcarAssistLineSwitch(Context context,int value) {
    	FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_backcar_assist_line_switch", value);
    	sendBackcarSettingBroadcast(context);
    }
    
public final static void setBackcarAssistLineSwitchNew(Context context,int value) {
    	FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_backcar_assist_line_switch", value);
    	sendBackcarSettingBroadcast(context);
    }
    
    /**
     * Unlike the other switch setters, no update broadcast is sent.
     */
    public final static void setBackcarRadar(Context context,int value) {
    	FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_backcar_radar_switch", value);
    }

    public static void sendBackcarSettingBroadcast(Context context) {
    	// A null context silently skips the broadcast.
    	if (context != null) {
			context.sendBroadcast(new Intent("com.android.action_update_backcar_setup"));
		}
    }
    
	/**
	 * Copies the configured track and assist-line values into the factory table; -1 from
	 * getPropertiesInteger is treated as "not configured" and skipped.
	 */
	public static void loadCurSetting(Context context) {
		FactoryConfigSetting factoryConfig = new FactoryConfigSetting();
		int backcarTrackSwitch = factoryConfig.getPropertiesInteger("backcar_track");
        int assistLineSwitch = factoryConfig.getPropertiesInteger("assistline");
        
        LOG.print("initFactorySetting,backcarTrackSwitch = " + backcarTrackSwitch + ",assistLineSwitch = " + assistLineSwitch);
        
        int cancontrol = FactoryTableKey.getIntValue(context.getContentResolver(), "backcar_can_control");
    	// Always re-read here, so a flag cleared in the table also clears the cache, which
    	// setBackcarTrackSwitch alone never does.
    	mbCanControl = (cancontrol > 0)?(true):(false);
        // Follows the same rule as setBackcarTrackSwitch: the track switch is left alone when
        // can-control is on. The assist line is always written, and no broadcast is sent.
        if(-1 != backcarTrackSwitch &&!mbCanControl){
        	FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_backcar_track_switch", backcarTrackSwitch);
        }

        if(-1 != assistLineSwitch){
        	FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_backcar_assist_line_switch", assistLineSwitch);
        }
		
         
	}
    
    
    @Override
    public String loadTagName() {
        return TAG_BACKCAR_SETTING;
    }

    @Override
    public void loadCurrentConfig(Map<String, String> map, Context context) {
    	// Values are stored as decimal strings; the video type is the array index from
    	// getBackcarVideoType, not the chip name.
    	map.put(ATTR_BACKCAR_VIDEO_TYPE, String.valueOf(getBackcarVideoType(context)));
    	map.put(ATTR_BACKCAR_TRACK_SWITCH, String.valueOf(getBackcarTrackSwitch(context)));
    	map.put(ATTR_BACKCAR_ASSIST_LINE_SWITCH, String.valueOf(getBackcarAssistLineSwitch(context)));
    }

    @Override
    public boolean setConfig(Map<String, String> map, Context context) {
    	boolean bSuccess = true;
    	try {
        	// A missing key gives parseInt(null), which throws; the catch then returns false, but
        	// the setters already called stay applied, e.g. video type broadcast sent before a
        	// missing track key.
        	int videoType = Integer.parseInt(map.get(ATTR_BACKCAR_VIDEO_TYPE));
        	setBackcarVideoType(context, videoType);
        	
        	int trackSwitch = Integer.parseInt(map.get(ATTR_BACKCAR_TRACK_SWITCH));
        	// This goes through the can-control-gated setter, so an imported track value can be
        	// ignored.
        	setBackcarTrackSwitch(context, trackSwitch);
        	
        	int assistLineSwitch = Integer.parseInt(map.get(ATTR_BACKCAR_ASSIST_LINE_SWITCH));
        	setBackcarAssistLineSwitch(context, assistLineSwitch);
        	
        	LOG.print("set backcar video type = " + videoType + ",track switch = " + trackSwitch + ",assistLineSwitch = " + assistLineSwitch);
			
		} catch (Exception e) {
			e.printStackTrace();
			bSuccess = false;
			LOG.print("unsuccess to set video type");
		}
    	
    	
        return bSuccess;
    }

    @Override
    public int initFactorySetting(Context context, byte[] data, int offset) {
    	
        int datalength = 1;
        // Reads the single byte as a signed value (0xFF becomes -1), stores it as
        // factory_backcar_length and returns it plus 1, e.g. byte 4 returns 5.
        int factorysettingValue = data[offset];
        FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_backcar_length", factorysettingValue);
        return factorysettingValue + datalength;
    }

    @Override
    public int saveFactorySetting(ContentResolver contenResolver, byte[] data, int offset) {
    	int datalength = 4;

		// The video type comes from the factory table key, not from the system property that
		// getBackcarVideoType reads.
		int videoType = FactoryTableKey.getIntValue(contenResolver, "factory_backcar_video_type");
		int trackSwitch = FactoryTableKey.getIntValue(contenResolver, "factory_backcar_track_switch");
		int assistLineSwitch = FactoryTableKey.getIntValue(contenResolver, "factory_backcar_assist_line_switch");
		
		// A fixed leading value of 3 is followed by video type, track switch and assist line at
		// the next three offsets; the method returns 4, the number of positions it used.
		KernelProtocal.int2byte(3, data, offset, 1);
		
		KernelProtocal.int2byte(videoType, data, offset + 1, 1);
		KernelProtocal.int2byte(trackSwitch, data, offset + 2, 1);
		KernelProtocal.int2byte(assistLineSwitch, data, offset + 3, 1);
		
        return datalength + 0;
    }

    @Override
    public void resetIfNeed(Context context) {
    	
    }
    
    /**
     * 倒车视频后停留倒车时长
     * 
     * @param context
     * @return
     */
    public static int getBakcarDelayExitTime(Context context) {
    	// -1 means nothing is stored. The file is then read with a default of "5" and trimmed, so
    	// " 7 " gives 7. Any exception (missing file, non-numeric text) is swallowed and the
    	// current value of time is returned, possibly -1.
    	int time = -1;
    	try {
    		time = SettingTableKey.getIntValue(context.getContentResolver(),
    				BackcarSettingUtil.BACKCAR_DELAY_EXIT_TIME, -1);
    		
    		if (time == -1) {
    			
    			Properties properties = new Properties();
                FileInputStream fis = new FileInputStream(new File(KernelConstant.UART_CONFIG));
                try {
                    properties.load(fis);
                    time = Integer.valueOf(properties.getProperty(BackcarSettingUtil.BACKCAR_DELAY_EXIT_TIME, "5").trim()).intValue();
                } finally {
                    fis.close();
                }
                
                // Writing the file value back means later calls find it in the table and skip the
                // file.
                setBakcarDelayExitTime(context, time);
			}
    		
    		
    		
    	} catch (Exception e) {
    	}
    	
		LOG.print("getBakcarDelayExitTime=" + time);
        return time;
    }
    
    public static void setBakcarDelayExitTime(Context context, int time){
        SettingTableKey.writeDataToTable(context.getContentResolver(),
                BACKCAR_DELAY_EXIT_TIME, time);
        
		LOG.print("setBakcarDelayExitTime=" + time);
    }
    /**
     * Key shared by the table and the properties file; it is public, static and not final.
     */
    public static String BACKCAR_DELAY_EXIT_TIME="backcar_delay_exit_time";
    
    /**
     * 是否是倒车后切换到其他信息源，然后延时呼唤倒车
     * 
     * @param context
     * @return
     */
    public static boolean isBakcarAutoSwitchFront(Context context) {
    	// Stored "1" means on, "2" defers to feature bit 65536, and any other non-empty value
    	// means off; an exception anywhere yields false.
    	boolean bFront = false;
    	try {
    		

            String value = SettingTableKey.getStringValue(context.getContentResolver(),
            		BackcarSettingUtil.BACKCAR_AUTO_SWITCH_FRONT);
            // With nothing stored, the file is consulted only when the switch-front function is
            // supported; otherwise "2" is stored. Either way a value is written back, so the next
            // call takes the stored-value branches.
            if (TextUtils.isEmpty(value)) {
				// This call also reaches getBakcarDelayExitTime, which may itself seed the delay
				// time from the file.
				if (isBakcarSwitchFrontFun(context)) {
					Properties properties = new Properties();
	                FileInputStream fis = new FileInputStream(new File(KernelConstant.UART_CONFIG));
	                try {
	                    properties.load(fis);
	                } finally {
	                    fis.close();
	                }
	                value = properties.getProperty(BackcarSettingUtil.BACKCAR_AUTO_SWITCH_FRONT, "2").trim();
	                
	                if (value.equals("1")) {
	                	bFront = true;
	                	SettingTableKey.writeDataToTable(context.getContentResolver(),
	                			BackcarSettingUtil.BACKCAR_AUTO_SWITCH_FRONT, "1");
					} else if (value.equals("0")) {
						bFront = false;
						SettingTableKey.writeDataToTable(context.getContentResolver(),
		                			BackcarSettingUtil.BACKCAR_AUTO_SWITCH_FRONT, "0");
					} else {
						SettingTableKey.writeDataToTable(context.getContentResolver(),
		                			BackcarSettingUtil.BACKCAR_AUTO_SWITCH_FRONT, "2");
						bFront = FeatureSettingUtil.isFeatureOn(context, 65536);
					}
				} else {
					SettingTableKey.writeDataToTable(context.getContentResolver(),
                			BackcarSettingUtil.BACKCAR_AUTO_SWITCH_FRONT, "2");
					bFront = FeatureSettingUtil.isFeatureOn(context, 65536);
				}
    		} else if (value.equals("1")) {
				bFront = true;
			} else if (value.equals("2")) {
				bFront = FeatureSettingUtil.isFeatureOn(context, 65536);
			}else {
				bFront = false;
			}
    		
    	} catch (Exception e) {
    	}
    	
    	LOG.print("isBakcarAutoSwitchFront="+bFront);
        return bFront;
    }
    
    /**
     * Only "1" or "0" is written, so after this call the feature-bit mode "2" is no longer in
     * effect.
     */
    public static void setBakcarAutoSwitchFront(Context context, boolean bFront){
        SettingTableKey.writeDataToTable(context.getContentResolver(),
        		BACKCAR_AUTO_SWITCH_FRONT, bFront?"1":"0");
        
        LOG.print("setBakcarAutoSwitchFront="+bFront);
    }
    /** 是否是倒车后切换到其他信息源，然后延时呼唤倒车*/
    public static String BACKCAR_AUTO_SWITCH_FRONT="backcar_auto_switch_front";
    
    /**
     * 是否支持倒车后切换到其他信息源功能
     * 
     * @param context
     * @return
     */
    public static boolean isBakcarSwitchFrontFun(Context context) {
    	// A delay time of 0 disables the function whatever is stored; -1 from a failed read is not
    	// 0, so checking continues.
    	if (getBakcarDelayExitTime(context) == 0) {
			return false;
		}
    	boolean bFun = false;
    	try {
    		

            String value = SettingTableKey.getStringValue(context.getContentResolver(),
    				BackcarSettingUtil.BACKCAR_AUTO_SWITCH_FRONT_FUN);
            // Unlike isBakcarAutoSwitchFront, a value read from the file is not written back, so
            // the file is read on every call while the table is empty.
            if (TextUtils.isEmpty(value)) {
				Properties properties = new Properties();
                FileInputStream fis = new FileInputStream(new File(KernelConstant.UART_CONFIG));
                try {
                    properties.load(fis);
                } finally {
                    fis.close();
                }
                value = properties.getProperty(BackcarSettingUtil.BACKCAR_AUTO_SWITCH_FRONT_FUN, "0").trim();
			}
            // Only "1" enables the function; the file default is "0".
            if (value != null && value.equals("1")) {
    			bFun = true;
			}
    	} catch (Exception e) {
    	}
    	
    	LOG.print("isBakcarAutoSwitchFront="+bFun);
        return bFun;
    }
    /** 是否支持倒车后切换到其他信息源功能(倒车视频后停留倒车时长不为0时，才可有效)*/
    public static String BACKCAR_AUTO_SWITCH_FRONT_FUN="backcar_auto_switch_front_fun";
    
    /**
     * Reads the table directly and leaves the mbCanControl cache untouched.
     */
    public static boolean isCanControl(Context context) {
    	int cancontrol = FactoryTableKey.getIntValue(context.getContentResolver(), "backcar_can_control");
    	return (cancontrol > 0)?(true):(false);
    }

	public final static int getBootMenuType(Context context) {
		
		return FactoryTableKey.getIntValue(context.getContentResolver(), "boot_menu_type");
	}

	public final static void setBootMenuType(Context context,int value) { 
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "boot_menu_type", value);
	}



	/**
	 * Does not update mbCanControl: a newly set flag is picked up on the next
	 * setBackcarTrackSwitch, but a cleared flag stays cached as true until loadCurSetting runs.
	 */
	public final static void setBackcarCanControl(Context context,int value) { 
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "backcar_can_control", value);
	}    
    
	public final static int getBackcarAssistLineAdjust(Context context) {
		return new FactoryConfigSetting().isAssistLineAdjustOpen();
	}
	
}
