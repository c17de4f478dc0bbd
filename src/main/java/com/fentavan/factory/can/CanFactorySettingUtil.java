/*
 * Manages which can configuration is installed. It parses the can list from an XML file on the
 * card, copies the chosen can's app files into the system app directory and checks each copy by
 * MD5. It then records the chosen id and version in an ini file. A single lazily created instance
 * holds the parsed list and the current can, which both public callers and the background copy
 * thread read and replace. checkConfigFileAndLoadConfig must fill the list before selectNewCan can
 * copy anything; setConfig does that on demand. Progress and the final result reach the registered
 * listener from the copy thread.
 */
package com.fentavan.factory.can;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;

import com.android.utils.log.JLog;
import com.fentavan.factory.IExAndImport;
import com.fentavan.kernel.utils.KernelConstant;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CanFactorySettingUtil implements IExAndImport {
	public final static int DEFAULT_CAN_NUMBER = 0;
	/**
	 * Card directory holding one subdirectory per can; the constructor may replace it, and with it
	 * the config path.
	 */
	private static String CAN_APP_PATH = "/mnt/card/can/";
	private static String CAN_CONFIG_PATH = CAN_APP_PATH + "config.xml";
	private static final JLog LOG = new JLog("CanFactorySettingUtil" , true , 3);
	private final static String SYSTEM_APP_PATH = "/config/app/.app/";
	private final static String CAN_SAVE_PATH = "/config/app/can.ini";
	private final static String KEY_CAN_NUMBER = "can_number";
	private final static String KEY_APP_CAN_PATH ="app_can_path";
	private final static String KEY_CAN_VERSION = "can_version";
	private final static String KEY_CAN_FEATURE = "can_feature";
	private static final String PROPERTIES_MOUNT = "persist.sys.mount.config";
	private static final String PROPERTIES_VALUE_READ_ONLY = "system,ro";
	private static final String PROPERTIES_VALUE_RW = "system,rw";

	private static final String TAG_CAN_SETTING = "can_setting";
	private static final String ATTR_NAME_CAN = "can_config";

	private static CanFactorySettingUtil instance;
	
	/**
	 * Parsed can entries; readConfig clears and refills it, and getCanInfoList hands out this same
	 * list.
	 */
	private List<CanInfo> mCanList = new ArrayList<CanInfo>();
	/**
	 * May be an entry of mCanList, so setters called on it change that entry too.
	 */
	private CanInfo mCurrentCanInfo;
	private ICanCopyListener mCanCopyListener;

	/**
	 * Set while a copy thread runs, so further selectNewCan calls are ignored until the thread
	 * clears it.
	 */
	private boolean mIsCopyingFlag = false ;
	
	/**
	 * Reads app_can_path from the UART properties file; a missing file or key keeps the card
	 * default. The value is joined directly with config.xml, so it needs a trailing slash, e.g.
	 * /a/b/ gives /a/b/config.xml. Because these paths are static, the override lasts for the
	 * process.
	 */
	private CanFactorySettingUtil(){
	    Properties config = new Properties();
	    FileInputStream uartStream = null ;
        try {
            uartStream = new FileInputStream(KernelConstant.UART_CONFIG);
            config.load(uartStream);
            LOG.print("load uart config complete");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(uartStream);
        }
	    if(config.containsKey(KEY_APP_CAN_PATH)){
	        CAN_APP_PATH = config.getProperty(KEY_APP_CAN_PATH);
	        CAN_CONFIG_PATH = CAN_APP_PATH + "config.xml" ;
	    }
		LOG.print("CAN_CONFIG_PATH = "+ CAN_CONFIG_PATH);
		mCurrentCanInfo = new CanInfo(); 
		loadCanNumber();
	}
	
	/**
	 * Hashes the file in 8 KB chunks and compares its lowercase hex digest with the expected
	 * value, ignoring case and surrounding spaces. An entry without an md5 attribute, or any read
	 * error, yields false, so such an app never counts as copied.
	 */
	private boolean checkMd5(AppInfo info , String path){
		String expected = info.getMd5();
		if(expected == null || expected.trim().length() == 0){
			LOG.print("no md5 for "+ info);
			return false ;
		}
		FileInputStream inputStream = null ;
		try{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			inputStream = new FileInputStream(path);
			byte[] buffer = new byte[8192];
			int size = 0;
			while((size = inputStream.read(buffer)) > 0){
				digest.update(buffer, 0, size);
			}
			StringBuilder actual = new StringBuilder();
			for(byte b : digest.digest()){
				// Masking keeps each byte as two hex digits, e.g. byte -1 becomes 255 and prints
				// as ff.
				actual.append(String.format("%02x", b & 0xff));
			}
			boolean result = actual.toString().equalsIgnoreCase(expected.trim());
			LOG.print("checkMd5 "+ path +" md5 = "+ actual +",result = "+ result);
			return result ;
		}catch (Exception e){
			e.printStackTrace();
			return false ;
		}finally{
			if(inputStream != null){
				try{
					inputStream.close();
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns the number of failed attempts. The count is shared by all apps, not kept per app:
	 * with times 3, the first three failures retry the same app and the fourth returns 4 at once,
	 * leaving later apps uncopied. Progress is reported only after a verified copy, so retries do
	 * not advance it.
	 */
	private int copyCan2System(CanInfo canInfo , int times){
		int faildCount = 0 ;
		int size = canInfo.getAppList().size() ;
		for(int i = 0 ; i < size ; i++){
			AppInfo app = canInfo.getAppList().get(i);
			if(copyCanApp2System(app)){
				LOG.print("copy "+ app +" to system/app success");
				if(mCanCopyListener != null){
					mCanCopyListener.onCanCopyProgress(i+1, size);
				}
			}else{
				faildCount++;
				if(faildCount <= times){//出错重试
					// Stepping back cancels the loop increment so the same index is tried again.
					i--;
					LOG.print("copy "+ app +" faild,copy again");
				}else{
					LOG.print("more than "+ faildCount + " time faild to copy can app to system!!!");
					return faildCount ; 
				}
			}
		}
		return faildCount ;
	}
	
	/**
	 * Deletes any existing system copy, streams the card file over, sets mode 644 and succeeds
	 * only if the written file's MD5 matches. Example: app a.apk of can X goes from
	 * /mnt/card/can/X/a.apk to /config/app/.app/a.apk.
	 */
	private boolean copyCanApp2System(AppInfo app){
		String desFileName = getCanAppPathFromSystem(app);
		File desAppFile = new File(desFileName);
		if(desAppFile.exists()){
			desAppFile.delete();
		}
		FileInputStream inputStream = null ;
		FileOutputStream outputStream = null ;
		try{
			inputStream = new FileInputStream(getCanAppFilePath(app));
			outputStream = new FileOutputStream(desFileName);
			byte[] buffer = new byte[8192];
			int size = 0;
			while((size = inputStream.read(buffer)) >= 0){
				outputStream.write(buffer, 0, size);
				outputStream.flush();
			}
			inputStream.close();
			outputStream.close();
		}catch (Exception e){
			e.printStackTrace();
			return false ;
		}finally{
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}
		// A failed chmod is ignored; the MD5 check below alone decides the result.
		try{
			Runtime.getRuntime().exec("chmod 644 "+ desFileName);
		} catch(Exception e){
		}
		return checkMd5(app,desFileName);
	}
	
	private static void closeQuietly(Closeable closeable){
		if(closeable != null){
			try{
				closeable.close();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Clears every file in the system app directory, not only the current can's apps. Each file
	 * gets up to five delete attempts with a 500 ms wait after each, so one file can hold the
	 * thread for about 2.5 seconds.
	 */
	private void deleteAllCanApp(){
		File systemAppDir = new File(SYSTEM_APP_PATH);
		File[] appFiles = systemAppDir.listFiles();
		for(File appFile : appFiles){
			LOG.print("delete file = "+appFile.getAbsolutePath());
			int checkDeleteCount = 0 ;
			while (appFile.exists() && checkDeleteCount < 5) {// 检测遍历文件是否删除成功
				appFile.delete();
				checkDeleteCount ++ ;
				try{
					LOG.print("after delete, wait 500ms and check if the file still exist, try time = "+ checkDeleteCount);
					Thread.sleep(500);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Removes only the given can's apps, with the same five-try, 500 ms retry as deleteAllCanApp.
	 */
	private void deleteOriginApp(CanInfo canInfo){
		LOG.print("delete canInfo = "+ canInfo);
		for(AppInfo app : canInfo.getAppList()){
			int checkDeleteCount = 0 ;
			File appFile = new File(getCanAppPathFromSystem(app));
			LOG.print("delete appFile = "+ appFile.getAbsolutePath());
			while (appFile.exists() && checkDeleteCount < 5) {// 检测遍历文件是否删除成功
				appFile.delete();
				checkDeleteCount ++ ;
				try{
					LOG.print("after delete, wait 500ms and check if the file still exist, try time = "+ checkDeleteCount);
					Thread.sleep(500);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * The app must have a parent can set, since its name is the subdirectory.
	 */
	private String getCanAppFilePath(AppInfo appInfo){
		String appFilePath = CAN_APP_PATH +
				appInfo.getParentCanInfo().getName() +
				"/" +appInfo.getAppName();
		LOG.print("getCanAppFilePath = "+appFilePath);
		return appFilePath ;
	}
	
	/**
	 * The destination uses the app name alone, so same-named apps of different cans share one
	 * system file.
	 */
	private String getCanAppPathFromSystem(AppInfo app){
		return SYSTEM_APP_PATH + app.getAppName();
	}
	
	/**
	 * The first call also resolves the card paths and loads the saved can number.
	 */
	public static final CanFactorySettingUtil getInstance(){
		if(instance == null){
			instance = new CanFactorySettingUtil();
		}
		return instance ;
	}
	
	/**
	 * When the file or number is missing or unparsable, the id falls back to 0 and the version is
	 * left as it was; a null current can is first replaced by a fresh one.
	 */
	private void loadCanNumber(){
		FileInputStream inputStream = null ;
		try{
			Properties config = new Properties();
			inputStream = new FileInputStream(CAN_SAVE_PATH);
			config.load(inputStream);
			int mCanNumber = Integer.parseInt(config.getProperty(KEY_CAN_NUMBER));
			String versionName = config.getProperty(KEY_CAN_VERSION);
			mCurrentCanInfo.setId(mCanNumber);
			mCurrentCanInfo.setVersionName(versionName);
			LOG.print("loadCanNumber = "+mCanNumber + ",version = "+versionName);
		} catch (Exception e){
			e.printStackTrace();
			if(mCurrentCanInfo == null){
				mCurrentCanInfo = new CanInfo();
			}
			mCurrentCanInfo.setId(0);
		} finally {
			closeQuietly(inputStream);
		}
		
	}
	
	/**
	 * Each can element's name, id and version start a CanInfo, and each app element's text and md5
	 * attribute form an AppInfo added to the can being parsed. A can joins mCanList only at its
	 * end tag. Any error, such as a can without a numeric id, returns false with the list holding
	 * only the cans completed before it.
	 */
	private boolean readConfig(String CAN_CONFIG_PATH2) {
		LOG.print("=======readConfig start==========");
		boolean result = true ;
		mCanList.clear();
		XmlPullParser parser;
		FileInputStream inputStream = null ;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			inputStream = new FileInputStream(CAN_CONFIG_PATH2);
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			CanInfo canInfo = null;
			AppInfo appInfo = null;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG: {
					String tag = parser.getName();
					LOG.print("start tag = "+tag);
					if ("can".equals(tag)) {
						canInfo = new CanInfo();
						String name = parser.getAttributeValue(null, "name");
						String id = parser.getAttributeValue(null, "id");
						String version = parser.getAttributeValue(null, "version");
						LOG.print("->name = " + name
								+ ",id = " + id + ",version = "+ version);
						canInfo.setId(Integer.valueOf(id));
						canInfo.setName(name);
						canInfo.setVersionName(version);
					} else if ("app".equals(tag)) {
						appInfo = new AppInfo();
						String md5 = parser.getAttributeValue(null, "md5");
						String appName = parser.nextText();
						LOG.print("-->app = " + appName + ",md5 = " + md5);
						appInfo.setAppName(appName);
						appInfo.setMd5(md5);
						// nextText() leaves the parser on the app end tag, handle it next
						eventType = parser.getEventType();
						continue;
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					String tag = parser.getName();
					if ("can".equals(tag)) {

						LOG.print("->add canInfo = " + canInfo);
						mCanList.add(canInfo);
					} else if ("app".equals(tag)) {
						LOG.print("-->add appInfo = " + appInfo);
						canInfo.addApp(appInfo);
					}
					LOG.print("end tag = "+tag);
					break;
				}
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			result = false ;
			e.printStackTrace();
		}finally{
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		LOG.print("=======readConfig end==========");
		return result;
	}
	
	/**
	 * Loads the existing ini first so unrelated keys survive, then writes the id, writes or
	 * removes the version, and resets can_feature to NULL_FEATURE so bits chosen for a previous
	 * can are cleared. The file is then chmodded 777.
	 */
	private void saveCanNumber() {
		Properties config = new Properties();
		FileInputStream inputStream = null ;
		FileOutputStream outputStream = null ;
		try {
			File canFile = new File(CAN_SAVE_PATH) ;
			if(canFile.exists()){
				inputStream = new FileInputStream(CAN_SAVE_PATH);
				config.load(inputStream);
			}
			config.setProperty(KEY_CAN_NUMBER, String.valueOf(mCurrentCanInfo.getId()));
			if(mCurrentCanInfo.getVersionName() != null){
				config.setProperty(KEY_CAN_VERSION, mCurrentCanInfo.getVersionName());
			}else{
				config.remove(KEY_CAN_VERSION);
			}
			config.setProperty(KEY_CAN_FEATURE, String.valueOf(CanFeatureUtil.NULL_FEATURE));
			outputStream = new FileOutputStream(CAN_SAVE_PATH);
			config.store(outputStream,null);
			LOG.print("save can number success,can number = " + mCurrentCanInfo.getId());
			Runtime.getRuntime().exec("chmod 777 "+ CAN_SAVE_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
		}
	}
	
	/**
	 * Broadcasts a request to set the mount property to system,rw or system,ro, then polls it
	 * every 500 ms and returns only once it reads back the requested value, blocking the calling
	 * thread meanwhile.
	 */
	private void setSystemProp(Context context , boolean writable){
		try{
			int sleepTime = 500;
			String value = writable ? PROPERTIES_VALUE_RW : PROPERTIES_VALUE_READ_ONLY;
			LOG.print("setprop "+PROPERTIES_MOUNT +" "+ value);

			Intent intent = new Intent("com.fentavan.action.ACTION_SET_SYSTEM_PROP");
			intent.putExtra("extra_prop_name", PROPERTIES_MOUNT);
			intent.putExtra("extra_prop_value", value);
			context.sendBroadcast(intent);

			while (true) {
				String systemPropResult = SystemProperties.get(PROPERTIES_MOUNT);
				LOG.print("getprop "+PROPERTIES_MOUNT+" = "+systemPropResult);
				if (value.equals(systemPropResult)) {
					break;
				}
				Thread.sleep(sleepTime);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false without touching the list when config.xml is absent. Otherwise the current can
	 * becomes the parsed entry with the saved id, or null if none has it; loadCanNumber then turns
	 * a null into a fresh can with id 0.
	 */
	public boolean checkConfigFileAndLoadConfig(){
		boolean result = false ;
		File configFile = new File(CAN_CONFIG_PATH);
		if(configFile.exists()){
			result = readConfig(CAN_CONFIG_PATH);
			mCurrentCanInfo = getCanInfoByCanNumber(mCurrentCanInfo.getId());
		}
		return result ;
	}
	
	public CanInfo getCanInfoByCanNumber(int canNumber){
		for(CanInfo canInfo : mCanList){
			if(canInfo.getId() == canNumber){
				return canInfo ; 
			}
		}
		return null ;
	}
	
	public List<CanInfo> getCanInfoList(){
		return mCanList ;
	}
	
	/**
	 * Re-reads the ini on every call, so the result reflects the file as last saved.
	 */
	public CanInfo getCurrentCanInfo(){
		loadCanNumber();
		return mCurrentCanInfo ;
	}
	
	@Override
	public void loadCurrentConfig(Map<String, String> config, Context context) {
		config.put(ATTR_NAME_CAN,
				String.valueOf(getCurrentCanInfo().getId()));
	}
	
	@Override
	public String loadTagName() {
		return TAG_CAN_SETTING;
	}
	
	/**
	 * Starts a worker thread that, with a parsed list, makes the system directory writable,
	 * deletes every app there, copies the chosen can with up to three retries, saves it on
	 * success, notifies the listener and restores read-only. Calls made while a copy runs get no
	 * callback.
	 */
	public void selectNewCan(final Context context , final int canNumber){
		if(mIsCopyingFlag == false){
			mIsCopyingFlag = true ;
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(mCanList.size() > 0){
						LOG.print("====step1 set system/app can write!==");
						setSystemProp(context, true);//需要先把系统/system/app目录设置成可写状态
						LOG.print("====step2 delete origin can app!==");
						deleteAllCanApp();
						LOG.print("====step3 copy new app to system!==");
						int faildCount = 0 ;
						CanInfo canInfo = getCanInfoByCanNumber(canNumber);
						if(canInfo != null){
							faildCount = copyCan2System(canInfo,3);
						}
						int result = 0 ;
						LOG.print("====step4 notify listener!==");
						// copyCan2System returns at most 3 only when every app was verified, so
						// this separates success from its early return of 4. An unknown can number
						// reports RESULT_ERR after the directory was emptied.
						if(canInfo != null && faildCount <= 3){
							mCurrentCanInfo = canInfo ;
							saveCanNumber();
							result = ICanCopyListener.RESULT_OK ;
						}else{
							result = ICanCopyListener.RESULT_ERR;
						}

						if(mCanCopyListener != null){
							mCanCopyListener.onCanCopyFinish(result);
						}
						LOG.print("====step5 set system/app read only==");
						// Read-only is restored on success and error alike; the empty-list branch
						// never made the directory writable.
						setSystemProp(context, false);//拷贝结束后设置回只读状态
					}else{
						if(mCanCopyListener != null){
							mCanCopyListener.onCanCopyFinish(ICanCopyListener.RESULT_ERR_NO_FILE);
						}
					}
					mIsCopyingFlag = false ;
				}
			}).start();
		}
	}
	
	public void setCanCopyListener(ICanCopyListener listener){
		this.mCanCopyListener = listener ;
	}
	
	@Override
	public boolean setConfig(Map<String, String> config, Context context) {
		boolean result = true ;
		try {
			int targetCanNumber = Integer.valueOf(config
					.get(ATTR_NAME_CAN));
			if(mCanList.size() == 0){
				checkConfigFileAndLoadConfig();
			}
			
				selectNewCan(context,targetCanNumber);
			LOG.print("mCanId = " + targetCanNumber);
		} catch (Exception e) {
			e.printStackTrace();
			result = false ;
			LOG.print("set Button from config failed");
		}
		return result ;
	}
	
	/**
	 * Called on selectNewCan's worker thread; RESULT_ERR_NO_FILE is sent when no can list was
	 * parsed.
	 */
	public interface ICanCopyListener{
		public static final int RESULT_OK = 0 ;
		public static final int RESULT_ERR = -1 ;
		/**
		 * 
		 * 拷贝值不存在
		 */
		public static final int RESULT_ERR_NO_FILE = -2 ;
		/**
		 * E.g. three apps give 1/3, 2/3, 3/3 even if one needed a retry.
		 */
		public void onCanCopyProgress(int copyedNumber , int total);
		/**
		 * 拷贝完成的回调
		 * @param result 结果码，分为:{@value #RESULT_OK} : 成功,返回 {@value #RESULT_ERR} : 失败
		 */
		public void onCanCopyFinish(int result);
	}

}
