/*
 * Keeps the factory CAN number in the factory table and looks up the CAN entries for an MCU type
 * in an XML pair list. The singleton's constructor reads the uart properties file and, if it has
 * mcu_can_path, rebuilds the static XML path from that prefix. The static getCanListByMcuType
 * reads that static path, so it sees the override only after getInstance has run once. getMcuType
 * takes one digit from the stored mcu version string. The interface methods move the CAN number
 * between the table, a two-byte buffer record and a string config map.
 */
package com.fentavan.factory.can;

import android.content.ContentResolver;
import android.content.Context;

import com.android.utils.log.JLog;
import com.fentavan.factory.FactoryTableKey;
import com.fentavan.factory.IExAndImport;
import com.fentavan.factory.IFactorySetting;
import com.fentavan.kernel.source.SettingTableKey;
import com.fentavan.kernel.utils.KernelConstant;
import com.fentavan.kernel.utils.KernelProtocal;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MCUCanFactoryUtil implements IFactorySetting,IExAndImport {
    private static final String TAG_MCU_CAN_SETTING = "mcu_can_setting";
    private static final String ATTR_NAME_MCU_CAN = "mcu_can_config";
	private static final JLog LOG = new JLog("MCUCanFactoryUtil",true,3);
	private static final String KEY_MCU_CAN_PATH = "mcu_can_path";
	/**
	 * Not final because the constructor may replace it; this default is used until getInstance has
	 * run.
	 */
	private static String MCU_CAN_PAIR_PATH = "/mnt/card/can/mcu_can_pair_list.xml";
	private static final String MCU_CAN_FILE = "mcu_can_pair_list.xml";
	/**
	 * Zero-based index into the trimmed mcu version string.
	 */
	private static final int MCU_TYPE_POSITION_IN_MCU_VERSION = 47;
	
	private static MCUCanFactoryUtil instance;
	
	static final int DEFAULT_CAN_NUMBER = 0;
	
	private MCUCanFactoryUtil(){
		
		Properties mProperties = new Properties();
        try { 
        	FileInputStream mInput = new FileInputStream(KernelConstant.UART_CONFIG);
            try {
                mProperties.load(mInput);
            } finally {
                mInput.close();
            }
            LOG.print("load uart config complete");
        } catch (Exception e1) {
    		e1.printStackTrace();
    	}
		
		if(mProperties.containsKey(KEY_MCU_CAN_PATH)){
		    // The property value is joined directly to the file name, so it must end with a
		    // separator: "/a/b/" gives "/a/b/mcu_can_pair_list.xml".
		    MCU_CAN_PAIR_PATH = mProperties.getProperty(KEY_MCU_CAN_PATH)+MCU_CAN_FILE;
		}
		LOG.print("MCU_CAN_PAIR_PATH = "+MCU_CAN_PAIR_PATH);
	}
	
	
	
	
	private static final String MCU_TYPE = "type";
	
	/**
	 * Reads the can entries listed under the mcu element whose "type" attribute
	 * matches the given mcu type from the mcu/can pair xml file.
	 */
	public static final List<McuCanInfo> getCanListByMcuType(int mcuType){
		
		List<McuCanInfo> result = new ArrayList<McuCanInfo>();
		
		FileInputStream is = null;
		
		try {			
			XmlPullParserFactory  factory =  XmlPullParserFactory.newInstance();  		
			XmlPullParser xmlPullparser = factory.newPullParser();
			
			is = new FileInputStream(MCU_CAN_PAIR_PATH);
			xmlPullparser.setInput(is, "utf-8");
			int type = xmlPullparser.getEventType();
			// Stays -1 until the first mcu element, so can elements before any mcu element match
			// only when -1 is requested.
			int currentMcuType = -1;
			while(XmlPullParser.END_DOCUMENT != type){
				switch(type){
				case  XmlPullParser.START_TAG:					
					String token = xmlPullparser.getName();
					
					if(token.equals("mcu")){
						// Each mcu start tag sets the current type, and every following can tag
						// belongs to it until the next mcu tag. A missing or non-numeric type
						// throws and ends the parse.
						currentMcuType = Integer.parseInt(xmlPullparser.getAttributeValue(null, MCU_TYPE));
					}else if(token.equals("can")){
						if(currentMcuType==mcuType){							
							
							int canId = Integer.parseInt(xmlPullparser.getAttributeValue(null, "id"));
							String canName = xmlPullparser.getAttributeValue(null, "name");
							McuCanInfo mcuCanInfo = new McuCanInfo(canName, canId);
							
							result.add(mcuCanInfo);
							LOG.print(mcuCanInfo);
						}
						
					}
					
					break;
				
				}
				
				type = xmlPullparser.next();
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				// If the file could not be opened, is is still null; the resulting exception is
				// caught and ignored here.
				is.close();
			} catch (Exception e) {
			}
		}
		
		
		return result;
	}
	
	public static final MCUCanFactoryUtil getInstance(){
		if(instance==null){
			// Created on first call, which is also when the pair path override takes effect.
			instance = new MCUCanFactoryUtil();
		}
		return instance;
	}

	
	
	public static final int getMCUCanNumber(Context context)
	{
		return FactoryTableKey.getIntValue(context.getContentResolver(), "factory_can_number");
	}
	
	/**
	 * The mcu type is the digit at MCU_TYPE_POSITION_IN_MCU_VERSION of the trimmed mcu version.
	 */
	public static final int getMcuType(Context context){
		
		int mcuType = 0;
		try {

		StringBuffer ss = new StringBuffer();
		String mcuVersion = SettingTableKey.getStringValue(context.getContentResolver(), "mcu_version");
		LOG.print("mcu version = "+mcuVersion);
		
		// Logs every index with its character, so the position used below can be checked against a
		// real version string.
		for(int i =0;i<mcuVersion.length();i++){
			ss.append(i).append(" = ").append(mcuVersion.charAt(i)).append(", ");
		}
		LOG.print("mcu version chars = "+ss.toString());
		// Re-reads the setting, trims it and parses the single character at index 47. A version
		// shorter than 48 characters, a non-digit there, or a null version leaves mcuType at 0.
		mcuType = Integer.parseInt(String.valueOf(SettingTableKey.getStringValue(context.getContentResolver(), "mcu_version").trim().charAt(MCU_TYPE_POSITION_IN_MCU_VERSION)));
		
		
		} catch (Exception e) {
			e.printStackTrace();
			LOG.print("error in get mcu type");
		}
		LOG.print("mcu type = "+mcuType);
		return mcuType;
	}
	
	public static final void setMCUCanNumber(Context context,int number)
	{
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_can_number", number);
	}
	
	
	@Override
	public int saveFactorySetting(ContentResolver contentResolver, byte[] buffer, int offset)
	{		
		int cannum = FactoryTableKey.getIntValue(contentResolver, "factory_can_number");		
		// Record layout: 1 at offset, then the CAN number at offset+1; the return value 2 is the
		// number of bytes this record takes.
		KernelProtocal.int2byte(1, buffer, offset, 1);
		KernelProtocal.int2byte(cannum, buffer, offset+1,1);	
		return 2;		
	}
	
	@Override
	public int initFactorySetting(Context context, byte[] buffer, int offset) {
		// Always stores a length of 1 and does not read buffer[offset].
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_can_length", 1);
		// Skips the length byte written by saveFactorySetting. Java bytes are signed, so a stored
		// value above 127 comes back negative.
		int len = buffer[offset+1];
		LOG.print("initFactorySetting#can number = "+len);
		FactoryTableKey.writeDataToTable(context.getContentResolver(), "factory_can_number", len);
		return 2;
	}


    @Override
    public void resetIfNeed(Context context) {
    }


    @Override
    public String loadTagName() {
        return TAG_MCU_CAN_SETTING;
    }


    @Override
    public void loadCurrentConfig(Map<String, String> configMap,Context context) {
    	// Stored under the same key that setConfig reads back.
    	configMap.put(ATTR_NAME_MCU_CAN, String.valueOf(getMCUCanNumber(context)));
    }


    @Override
    public boolean setConfig(Map<String, String> config,Context context) {
    	
    	ContentResolver contentResolver = context.getContentResolver();
        
    	boolean result = false;
    	try{
    		// A missing key gives null and Integer.valueOf throws, so the table is left unchanged
    		// and false is returned.
    		int mMCUCanNumber = Integer.valueOf(config.get(ATTR_NAME_MCU_CAN));

    		FactoryTableKey.writeDataToTable(contentResolver,"factory_can_number", mMCUCanNumber);
    		LOG.print("mMCUCanNumber = "+mMCUCanNumber);
    		
    		result = true;
    	}catch(Exception e){
    		e.printStackTrace();
    		LOG.print("set mcu can number from config failed");
    	}
    	
        return result;
    }    
}
