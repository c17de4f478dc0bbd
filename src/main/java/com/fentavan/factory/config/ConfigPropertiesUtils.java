/*
 * Lazily loads UpdateConfig.ini and FactoryConfig.ini into static Properties. Each file is taken
 * from the first non-empty candidate: /cache, then the internal backups directory, then the config
 * app directory. These are the locations AbsConfigSetting.savetosdcard and the config directory
 * use. Each close method drops the cached copy, so the next get reloads from disk.
 */
package com.fentavan.factory.config;

import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class ConfigPropertiesUtils {

	public static Properties mUpdateConfigProperties;
	public static FileInputStream mInputUpdateConfig;
	public static Properties mFactoryProperties;
	public static FileInputStream mInputFactoryConfig;
	public static final JLog LOG = new JLog("ConfigPropertiesUtils",true,3);
	private static String onGetUpdateConfigPath() {
		String configPath = "/cache/UpdateConfig.ini";
		File file=new File(configPath);
        // A missing or zero-length file falls through to the next candidate. The last candidate is
        // returned without a check.
        if(!file.exists() || file.length()==0){	        	
        	configPath = NwdConfigUtils.getInternalPath()+"/backups/UpdateConfig.ini";
        	file=new File(configPath);
        	if(!file.exists() || file.length()==0){
        	    configPath = NwdConfigUtils.getConfigPath()+"/app/UpdateConfig.ini";
        	}
        }
		LOG.print(configPath);
	    return configPath;
    }

	public static Properties getUpdateConfigProperties(){
        // Once set, even an empty Properties from a failed load stays cached and is not retried.
        if (mUpdateConfigProperties == null) {
            mUpdateConfigProperties = new Properties();
            
	        try {          
	            mInputUpdateConfig = new FileInputStream(onGetUpdateConfigPath());
	            mUpdateConfigProperties.load(mInputUpdateConfig);
	        } catch (Exception e1) {
	            e1.printStackTrace();
	        }
        }
    	
    	return mUpdateConfigProperties;
    }
    
	public static void closeUpdateConfigProperties(){
        try {
            // The cache is cleared only when the stream is non-null. If opening failed, the empty
            // Properties stays cached until the process ends.
            if (mInputUpdateConfig != null) {
            	mInputUpdateConfig.close();
            	mInputUpdateConfig = null;
            	mUpdateConfigProperties=null;
            }
        } catch (Exception e) {
            /* Do nothing */}
    }

	private static String onGetFactoryConfigPath() {
		String configPath = "/cache/FactoryConfig.ini";
		File file=new File(configPath);
        // Same fallback order as the update config: /cache, internal backups, then the config app
        // directory.
        if(!file.exists() || file.length()==0){	        	
        	configPath = NwdConfigUtils.getInternalPath()+"/backups/FactoryConfig.ini";
        	file=new File(configPath);
        	if(!file.exists() || file.length()==0){
        	    configPath = NwdConfigUtils.getConfigPath()+"/app/FactoryConfig.ini";
        	}
        }
		LOG.print(configPath);
	    return configPath;
    }
	
	public static Properties getFactoryConfigProperties(){
        if (mFactoryProperties == null) {
            mFactoryProperties = new Properties();
            
	        try {          
	            mInputFactoryConfig = new FileInputStream(onGetFactoryConfigPath());
	            mFactoryProperties.load(mInputFactoryConfig);
	        } catch (Exception e1) {
	            e1.printStackTrace();
	        }
        }
    	
    	return mFactoryProperties;
    }
    
	public static void closeFactoryConfigProperties(){
        try {
            // As with the update config, a failed open leaves the stream null, so this does not
            // reset the cached empty Properties.
            if (mInputFactoryConfig != null) {
            	mInputFactoryConfig.close();
            	mInputFactoryConfig = null;
            	mFactoryProperties=null;
            }
        } catch (Exception e) {
            /* Do nothing */}
    }
	
}
