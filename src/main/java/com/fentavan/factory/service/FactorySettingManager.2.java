package com.fentavan.factory.service;
import android.content.Context;
import android.content.Intent;
import android.os.Hardware;
import com.android.utils.log.JLog;
import com.android.utils.utils.PlatformUtils;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.app.NwdDeviceConfig;
import com.fentavan.factory.FeatureSettingUtil;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.factory.config.AbsConfigSetting;
import com.fentavan.factory.config.FactoryConfigSetting;
import com.fentavan.factory.config.XMLConfig;
import com.fentavan.kernel.source.SettingTableKey;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

import org.json.JSONObject;

public class FactorySettingManager extends FactoryFeature.Stub implements FactorySettingProtocalUtils.IFactorySettingCallback,IExAndImport,IFactorySetting,ActionProtocalUtil.IActionProtocalCallback {

	private static final JLog LOG = new JLog(FactorySettingManager.class.getSimpleName(),true,3);



	/**
	 * Reads UartConfig.ini into the static fields. If the file is missing, fields keep their
	 * previous values. A non-integer key_factory_import throws, and the keys after it are then not
	 * read.
	 */
	public static void loadUartConfig() {



		int nFactoryImport = 0;

		Properties p = new Properties();
		try {
			p.load(new FileInputStream(AbsConfigSetting.CONFIG_DIR+"/app/" + "UartConfig.ini"));

			if(p.containsKey("key_factory_import")){
				nFactoryImport = Integer.valueOf(p.getProperty("key_factory_import", ""+nFactoryImport).trim());
				if(nFactoryImport == 1){
					// mbForeverImport is only ever set to true here, never reset to false.
					mbForeverImport = true;
				}

			}
			// When the key is absent, the default pair depends on the platform: 7 with
			// sub-platform 9, 7 otherwise, 2, then all others.
			mBtDefaultName = p.containsKey("default_bt_name") ? p.getProperty(
					"default_bt_name") : (PlatformUtils.getPlatform()==7 ? (PlatformUtils.getSubPlatform()==9 ? "SL8541,SL8541" : "sp9853i_1h10_vmm,sp9853i_1h10_vmm") :(PlatformUtils.getPlatform()==2 ? "CarBT,CarBT" : "BC8-Android,BC8-Android"));


			if(p.containsKey("carplay_install_enable")){
				String strEnable = p.getProperty("carplay_install_enable");
				// Any value starting with "1" counts as enabled, e.g. "1" or "10".
				mbPhoneConnectNewMode = strEnable.startsWith("1");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static boolean mbPhoneConnectNewMode = false;

	public static String UNINSTALL_CONFIG_PATH = "/cache/Carkit_Uninstall.ini";

	private Context mContext;
	private static boolean mbForeverImport = false;
	private static String mBtDefaultName;

	/**
	 * Hands the JSON text to Hardware.parseJson by reflection and returns its result unchanged.
	 */
	public static Object parseJson(JSONObject jo){
		LOG.print(jo.toString());
		return ReflectUtil.invokeStatic(Hardware.class, "parseJson", new Class<?>[]{String.class}, new Object[]{jo.toString()});
		
	}
	
	
	private  void queryUsbMode(){
		Intent it = new Intent("com.fentavan.ACTION_QUERY_USB_MODE");
		mContext.sendBroadcast(it);
	}
	
	/**
	 * Returns the file as text with every line ending in "\r\n", e.g. "a\nb" gives "a\r\nb\r\n".
	 * Returns "" for a missing file, and on a read error returns the lines read so far.
	 */
	public static String readFileInfo(File file) {
		String result = "";
		try {
			if (file.exists()) {
				
				FileInputStream fileInputStream = new FileInputStream(file);
				InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "utf-8");
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String lineText = null;// 每行的読取文本
				while ((lineText = bufferedReader.readLine()) != null) {
					result += lineText;
					result += "\r\n";
				}
				fileInputStream.close();
				inputStreamReader.close();
				bufferedReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Creates an empty file when none exists and joins lines with a trailing space each, e.g.
	 * "a\nb" gives "a b ". Any exception, including a directory that cannot be read, yields "one".
	 */
	private String readUIStyleFile(File target){
		try{
			if (!target.exists() || target.isDirectory()){
				target.createNewFile();
			}
			BufferedReader br = new BufferedReader(new FileReader(target));
			StringBuffer buffer = new StringBuffer();
			String s = "";
			while((s=br.readLine())!=null){
				buffer.append(s + " ");
			}
			return buffer.toString();
		}catch(Exception ex){
			return "one";
		}
	}

	/**
	 * Read-modify-write: existing keys are kept and the whole file is stored again. A null value
	 * makes setProperty throw, and nothing is written. The chmod opens the file to every user.
	 */
	public static void saveAppConfig(String item, String value) {
		final String path = "/cache/appconfig.ini";
		Properties p = new Properties();

		try {

			File f = new File(path);
			if (f.exists()) {
				p.load(new FileInputStream(path));
			}
			p.setProperty(item, value);

			p.store(new FileOutputStream(path), null);

			Runtime.getRuntime().exec("chmod 777 "+path);
			LOG.print("saveAppConfig "+item+" "+value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same read-modify-write as saveAppConfig, on a separate file.
	 */
	public static void saveNwdAppConfig(String item, String value) {
		final String path = "/cache/nwdappconfig.ini";
		Properties p = new Properties();

		try {

			File f = new File(path);
			if (f.exists()) {
				p.load(new FileInputStream(path));
			}
			p.setProperty(item, value);

			p.store(new FileOutputStream(path), null);

			Runtime.getRuntime().exec("chmod 777 "+path);
			LOG.print("saveNwdAppConfig "+item+" "+value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * Builds the list of package names that boot should not install, one per line ending in
	 * "\r\n", and stores it at UNINSTALL_CONFIG_PATH. Every exception is caught and printed.
	 */
	public static void saveUnInstallConfig(Context context) {
		try {


			// Reloads the uart settings first so that mbPhoneConnectNewMode below reflects the
			// current UartConfig.ini.
			loadUartConfig();


			File config = new File(UNINSTALL_CONFIG_PATH);

			FactoryConfigSetting fcs = new FactoryConfigSetting();
			String newConfig = "#Boot does not install the application package name\r\n";

			if(!FeatureSettingUtil.isFeatureOn(context,4))
			{
				newConfig += "com.fentavan.dvd";
				newConfig += "\r\n";
			}else{
				LOG.print("dvd is open");
			}

			if(!FeatureSettingUtil.isFeatureOn(context,4096)) {
				newConfig += "com.fentavan.auxin";
				newConfig += "\r\n";
			}
			if(!FeatureSettingUtil.isFeatureOn(context,16384)) {
				newConfig += "com.fentavan.auxin.rear";
				newConfig += "\r\n";
			}

			if (FeatureSettingUtil.isFeatureOn(context,16))
			{
				if (isHave360(context))
				{
					if (fcs.getPropertiesInteger("uart_fun_mode", 0) == 4)
					{
						newConfig += "com.fentavan.monoguidebook";
						newConfig += "\r\n";
						newConfig += "com.fentavan.carkit360camera";
						newConfig += "\r\n";

						closeSpecial360(context);
						SettingTableKey.writeDataToTable(context
								.getContentResolver(),
								"key_360_backcar_state", 0);

					}else{
						newConfig += "com.fentavan.hdback.catchpic";
						newConfig += "\r\n";
						newConfig += "com.fentavan.preview360";
						newConfig += "\r\n";
						newConfig += "com.fentavan.carkithd2cam";
						newConfig += "\r\n";
					}
				}else{
					newConfig += "com.fentavan.carkit360camera";
					newConfig += "\r\n";
				}
			}else
			{
				newConfig += "com.fentavan.carkit360camera";
				newConfig += "\r\n";
				newConfig += "com.fentavan.monoguidebook";
				newConfig += "\r\n";
				newConfig += "com.fentavan.preview360";
				newConfig += "\r\n";
				newConfig += "com.fentavan.hdback.catchpic";
				newConfig += "\r\n";

				closeSpecial360(context);
				SettingTableKey.writeDataToTable(context
						.getContentResolver(), "key_360_backcar_state", 0);

			}

			if (isSupportHD2()) {
				if(!FeatureSettingUtil.isFeatureOn(context,524288))
				{
					newConfig += "com.fentavan.carkithd2cam";
					newConfig += "\r\n";

					if (isHave360(context)) {
						// This test depends on the 360 blocks above having already run. Moving it
						// before them changes whether com.fentavan.backcar is listed.
						if(!newConfig.contains("carkit360camera"))
						{
							newConfig += "com.fentavan.backcar";
							newConfig += "\r\n";
						}
					}

				}
				else
				{
					newConfig += "com.fentavan.backcar";
					newConfig += "\r\n";
				}
			}else
			{
				newConfig += "com.fentavan.carkithd2cam";
				newConfig += "\r\n";
			}



			if(!FeatureSettingUtil.isFeatureOn(context,256)) {
				newConfig += "com.fentavan.usb.ipod";
				newConfig += "\r\n";
				newConfig += "com.android.ipod";
				newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,8192)) {
				newConfig += "com.fentavan.tv";
				newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,32768))
			{
				newConfig += "com.fentavan.dvr.nomal";
				newConfig += "\r\n";
				newConfig += "com.fentavan.dvr.service";
				newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,512)) {
				newConfig += "com.fentavan.dvr";
				newConfig += "\r\n";
			}

			// Tests bit 7 of module_settings. For example 0x85 >> 7 is 1, and 1 & 1 is 1, so the
			// block runs; 0x7F gives 0 and skips it.
			if(((XMLConfig.getInstance().GetFunValue("module_settings") >> 7 ) & 1) == 1)
			{
				if(!FeatureSettingUtil.isFeatureOn(context,1024))
				{
					newConfig += "com.fentavan.dvr.nomal_gkw";
					newConfig += "\r\n";

					newConfig += "com.serenegiant.zxcam";
					newConfig += "\r\n";
					newConfig += "com.anwensoft.cardvr";
					newConfig += "\r\n";
					newConfig += "com.synmoon.usbcamera";
					newConfig += "\r\n";
					newConfig += "com.cardroid.xxvideo";
					newConfig += "\r\n";
				}
				else
				{
					// With feature 1024 on, every camera package except the one returned here is
					// listed, so only that one gets installed.
					String weilaiPackageName = fcs.getWLDvrPackName();
					if(!weilaiPackageName.equals("com.fentavan.dvr.nomal_gkw"))
					{
						newConfig += "com.fentavan.dvr.nomal_gkw";
						newConfig += "\r\n";
					}

					if(!weilaiPackageName.equals("com.serenegiant.zxcam"))
					{
						newConfig += "com.serenegiant.zxcam";
						newConfig += "\r\n";
					}

					if(!weilaiPackageName.equals("com.anwensoft.cardvr"))
					{
						newConfig += "com.anwensoft.cardvr";
						newConfig += "\r\n";
					}

					if(!weilaiPackageName.equals("com.synmoon.usbcamera"))
					{
						newConfig += "com.synmoon.usbcamera";
						newConfig += "\r\n";
					}

					if(!weilaiPackageName.equals("com.cardroid.xxvideo"))
					{
						newConfig += "com.cardroid.xxvideo";
						newConfig += "\r\n";
					}
				}
			}

			if(!FeatureSettingUtil.isFeatureOn(context,64)) {
				newConfig += "com.fentavan.tv2";
				newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,128))
			{
				 newConfig += "com.movon.fcw";
				 newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,32))
			{
				newConfig += "com.fentavan.android.tmpsservice";
				newConfig += "\r\n";

				newConfig += "com.fentavan.tpms";
				newConfig += "\r\n";
			}

			// The tv service is listed only when both features 64 and 8192 are off, the same two
			// checks that list com.fentavan.tv2 and com.fentavan.tv.
			if (!FeatureSettingUtil.isFeatureOn(context,64) && !FeatureSettingUtil.isFeatureOn(context,8192))
			{
				newConfig += "com.fentavan.carkittvservice";
				newConfig += "\r\n";
			}

			// Ties to setMwCtrl: com.fentavan.update is kept only while persist.sys.nwd.mw.ctrl equals
			// "WM_AW4G".
			if (!fcs.getProperties("persist.sys.nwd.mw.ctrl","none").equals("WM_AW4G")) {
				newConfig += "com.fentavan.update";
				newConfig += "\r\n";
			}

			if(!FeatureSettingUtil.isFeatureOn(context,131072))
			{
				newConfig += "com.sjs.vrbackcarapp";
				newConfig += "\r\n";
			}else if(IsFileExist("VRBackCarApp")){
				newConfig += "com.fentavan.carkit360camera";
				newConfig += "\r\n";
				newConfig += "com.fentavan.monoguidebook";
				newConfig += "\r\n";
				newConfig += "com.fentavan.backcar";
				newConfig += "\r\n";

				closeSpecial360(context);
			}

			if (fcs.getPropertiesInteger("key_xx_radar", 0) == 0)
			{
				newConfig += "com.fentavan.radarservice";
				newConfig += "\r\n";
			}

			if (!FeatureSettingUtil.isFeatureOn(context,0x10000)) 
			{
				newConfig += "com.fentavan.dvr.front";
				newConfig += "\r\n";
			}

			int mGoogleEnable = SettingTableKey.getIntValue(
					context.getContentResolver(), "key_google_disable", 0);
			// Only the stored value 1 of "key_google_disable" adds the Google packages; any other
			// value leaves them out.
			if (mGoogleEnable == 1) {
				newConfig += "com.android.chrome";
				newConfig += "\r\n";
				newConfig += "com.google.android.gms";
				newConfig += "\r\n";
				newConfig += "com.android.vending";
				newConfig += "\r\n";
				newConfig += "com.google.android.tts";
				newConfig += "\r\n";
				newConfig += "com.google.android.gsf";
				newConfig += "\r\n";
				newConfig += "com.google.android.googlequicksearchbox";
				newConfig += "\r\n";
				newConfig += "com.google.android.apps.maps";
				newConfig += "\r\n";
				newConfig += "com.google.android.googlequicksearchbox:search";
				newConfig += "\r\n";
			}

			// When mbPhoneConnectNewMode is true, this whole block is skipped, and
			// persist.sys.nwd.support.didisrv keeps whatever value it had.
			if(mbPhoneConnectNewMode==false){
				if(!FeatureSettingUtil.isFeatureOn(context,2048)) {
					newConfig += "com.baidu.carlifevehicle";
					newConfig += "\r\n";
				}

				if(!FeatureSettingUtil.isFeatureOn(context,262144)) {
					newConfig += "com.zjinnova.zlink";
					newConfig += "\r\n";
				}

				String s = "1";
				if (!FeatureSettingUtil.isFeatureOn(context,8))
				{
					newConfig += "net.easyconn";
					newConfig += "\r\n";

					newConfig += "com.didi365.miudrive.navi";
					newConfig += "\r\n";

					s = "0";
				}
				setSystemProp(context,"persist.sys.nwd.support.didisrv",s);
			}
			// Appends the extra list as is; readFileInfo gives "" when the file is missing.
			newConfig += readFileInfo(new File("/data/smallota/delete_package_list2.txt"));

			LOG.print("---------------original----------------------");
			String original = readFileInfo(config);
			LOG.print(original);
			LOG.print("---------------------------------------------");
			// The file is rewritten only when the newly built text differs from what is on disk.
			// Both sides end every line with "\r\n", so a file with the same names in the same
			// order is left untouched, and any change in order or an extra duplicate line triggers
			// a rewrite.
			if (!original.equals(newConfig))
			{
				if(config.exists()==true){
					config.delete();
				}
				LOG.print("-------------------new-----------------------");
				LOG.print(newConfig);
				LOG.print("---------------------------------------------");

				FileOutputStream fouts = new FileOutputStream(config);
				OutputStreamWriter out = new OutputStreamWriter(fouts, "UTF-8");
				if (newConfig != null) {
					out.write(newConfig.toCharArray());
				}
				out.flush();
				out.close();
				fouts.close();
				Runtime.getRuntime().exec("chmod 777 "+UNINSTALL_CONFIG_PATH);

			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	

	/**
	 * Each reflective setter ignores exceptions; the logged return value is the only trace of the
	 * outcome.
	 */
	public static void set360ViewFunc(int val){
		LOG.print("set360ViewFunc "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(NwdDeviceConfig.class, "set360ViewFunc", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void set6502configenable(int val){

		LOG.print("set6502configenable "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "set6502configenable", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setAudioGainArm(int mode, int volume){
		LOG.print("setAudioGainArm, type = "+mode +" ,value = "+volume);
		try {

			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioAreaArm", new Class<?>[]{int.class}, new Object[]{mode, volume});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setCSIconfig(int val){
		// The raw value is translated before it reaches the hardware call.
		int newValue = getCorrectHDBackcarType(val);
		LOG.print("setCSIconfig "+newValue);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setCSIconfig", new Class<?>[]{int.class}, new Object[]{newValue});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setDVRModuleArm(int val){
		LOG.print("setDVRModuleArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setDVRModuleArm", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setFREVConfig(int val){
		LOG.print("setFREVConfig "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setFREVConfig", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setI2SConfig(int val){
		LOG.print("setI2SConfig "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setI2SConfig", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setLimitInstall(Context context,int config){
		Intent it = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
		it.putExtra("extra_prop_name", "persist.sys.install.enable");
		// A positive config disables installs ("false"); zero or negative enables them.
		it.putExtra("extra_prop_value", config>0 ? "false" : "true");
		context.sendBroadcast(it);
	}

	public static void setLowPowerAmplifier(int config){
		LOG.print("setLowPowerAmplifier, value = "+config);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setLowPowerAmplifier", new Class<?>[]{int.class}, new Object[]{config});

			LOG.print("ret="+cab);
		} catch (Exception e) {

		}

	}

	public static void setMicConfig(Context context,int val){
		LOG.print("setMicConfig "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setMicConfig", new Class<?>[]{int.class}, new Object[]{val});
			LOG.print("ret="+cab);

			// The property broadcast is sent only if the reflective call above did not throw.
			Intent it = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
			it.putExtra("extra_prop_name", "persist.sys.nwd.double.mic");
			it.putExtra("extra_prop_value", val>0 ? "1" : "0");
			context.sendBroadcast(it);
		} catch (Exception e) {

		}
	}

	public static void setMicGain(int val){
		LOG.print("setMicGain "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setMicGain", new Class<?>[]{int.class}, new Object[]{val});
			LOG.print("ret="+cab);
		} catch (Exception e) {

		}
	}

	/**
	 * value must not be null.
	 */
	public static void setMwCtrl(Context context,String value)
	{
		int wm_ctrl = 0;
		Intent it = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");

		// "WM_R2" is stored as the module and then handled as "WM_AW4G" for the control property
		// and the 4G flag. Any other value clears the module property.
		if(value.equals("WM_R2")) {
			it.putExtra("extra_prop_name", "persist.sys.nwd.mw.module");
			it.putExtra("extra_prop_value", value);
			context.sendBroadcast(it);
			value = "WM_AW4G";
		}else{
			it.putExtra("extra_prop_name", "persist.sys.nwd.mw.module");
			it.putExtra("extra_prop_value", "");
			context.sendBroadcast(it);
		}


		// The same Intent is reused; these putExtra calls overwrite the earlier extras before the
		// second broadcast.
		it.putExtra("extra_prop_name", "persist.sys.nwd.mw.ctrl");
		it.putExtra("extra_prop_value", value);
		context.sendBroadcast(it);

		// 1 only for "WM_AW4G", including a "WM_R2" input; every other value gives 0.
		wm_ctrl = value.equals("WM_AW4G")?1:0;
		HardwareUtils.set4g_tfconfigenable(wm_ctrl);
	}

	public static void setRadioAMSensitivityArm(int val){
		LOG.print("setRadioAMSensitivityArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioAMSensitivityArm", new Class<?>[]{int.class}, new Object[]{val});
			LOG.print("ret="+cab);
		} catch (Exception e) {

		}
	}

	public static void setRadioAntennaArm(int config){
		LOG.print("setRadioAntennaArm, value = "+config);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioAntennaArm", new Class<?>[]{int.class}, new Object[]{config});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setRadioAreaArm(int val){
		LOG.print("setRadioAreaArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioAreaArm", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setRadioLightSensitivityArm(int val){
		LOG.print("setRadioLightSensitivityArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioLightSensitivityArm", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}

	public static void setRadioModuleArm(int val){
		LOG.print("setRadioModuleArm "+val);
		try {
			Object cab = ReflectUtil.invokeStatic(Hardware.class, "setRadioModuleArm", new Class<?>[]{int.class}, new Object[]{val});

			LOG.print("ret="+cab);

		} catch (Exception e) {

		}
	}
}
