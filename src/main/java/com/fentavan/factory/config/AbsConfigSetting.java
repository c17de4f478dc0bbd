/*
 * Base for settings kept in a Properties file whose path each subclass supplies through
 * onGetConfigPath. The constructor loads that file once. Getters return trimmed values and setters
 * change only the in-memory copy until save writes it to the path and a .bak beside it.
 * savetosdcard writes copies to the internal backups directory and to /cache. After release,
 * mProperties is null, so setters do nothing and getters return null, -1 or the given default.
 */
package com.fentavan.factory.config;

import android.text.TextUtils;

import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 基於Properties 的配置
 */
public abstract class AbsConfigSetting {
    public static final JLog LOG = new JLog("AbsConfigSetting",true,3);
    /**
     * These directory paths are read once when the class loads.
     */
    public static String CONFIG_DIR = NwdConfigUtils.getConfigPath();
	public static String SDCARD_DIR = NwdConfigUtils.getInternalPath();	
	public static String CARD_DIR = NwdConfigUtils.getMediaCardPath();
    public static String MAPCARD_DIR = NwdConfigUtils.getMapCardPath();

    public static String UDISK_DIR = NwdConfigUtils.getUsb1Path();
    public static String UDISKH_DIR = NwdConfigUtils.getUsb2Path();
    public static String UDISK3_DIR = NwdConfigUtils.getUsb3Path();
    
	
    private static final int MSG_CHECKFILE = 1;

    protected Properties mProperties = new Properties();
    /**
     * Stays open after loading until release closes it.
     */
    protected FileInputStream mInput;  

    public AbsConfigSetting() {
        try {          
            // Runs inside the superclass constructor, before the subclass's own field
            // initializers, so onGetConfigPath must not depend on them. On failure the properties
            // stay empty.
            mInput = new FileInputStream(onGetConfigPath());
            mProperties.load(mInput);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    protected abstract String onGetConfigPath();


    public void release() {
        try {
            if (mInput != null) {
                mInput.close();
                mInput = null;
            }
        } catch (Exception e) {
            /* Do nothing */}

        if (null != mProperties) {
            mProperties.clear();
            mProperties = null;
        }
    }
    
    
    /**
     * Does nothing when src is missing. dest is deleted first, and the chmod and sync commands run
     * only if the output stream was opened.
     */
    public static void copy(File src,File dest){
    	if(src.exists()){
    		FileInputStream fis = null;
    		FileOutputStream fos = null;
    		int len = 0;
    		byte[] buffer = new byte[8192];
    		
    		try{
    			if(dest.exists()){
    				dest.delete();
    			}
    			fis = new FileInputStream(src);
    			fos = new FileOutputStream(dest);
    			
    			while((len = fis.read(buffer))>0){
    				fos.write(buffer,0,len);        				
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    		}finally{
    			if(fos!=null){
    				try{
    					fos.close();
    					Runtime.getRuntime().exec("chmod 777 "+dest.getAbsolutePath());
    					Runtime.getRuntime().exec("sync");
    				}catch(IOException e){
    					e.printStackTrace();
    				}
    			}
    			
    			if(fis!=null){
    				try{
    					fis.close();
    				}catch(IOException e){
    					e.printStackTrace();
    				}
    			}
    		}
    		
    	}
    	
    }
    
    public void setProperties(String key,String value){

        
        if(null!=mProperties){
            // Null or empty values are only logged, so a key can't be cleared through this method.
            if(!TextUtils.isEmpty(value)){
            	LOG.print("setProperties "+key+" "+value);
                mProperties.setProperty(key, value);                
            }else{
            	LOG.print("setProperties "+key+" "+value+" error");
            }
        }
    }

    public void setPropertiesInteger(String key,int value){

        if(null!=mProperties){
        	LOG.print("setPropertiesInteger "+key+" "+value);
        	mProperties.setProperty(key, String.format("%d", value));        	
        }
    }

    public String getProperties(String key){
    	if(null!=mProperties&&mProperties.containsKey(key)){
        	return mProperties.getProperty(key).trim();
        }else{
        	return null;
        }
    }
    
    public String getProperties(String key,String def){
    	if(null!=mProperties&&mProperties.containsKey(key)){
        	return mProperties.getProperty(key, def).trim();
        }else{
        	return def;
        }
    }

    public int getPropertiesInteger(String key){
    	int result = -1;
    	if(null!=mProperties&&mProperties.containsKey(key)){
        	// " 5 " gives 5. A missing key gives -1, and a non-numeric value throws
        	// NumberFormatException to the caller.
        	result = Integer.valueOf(mProperties.getProperty(key).trim());
        }
        return result;
    }

    public int getPropertiesInteger(String key,int def){
    	int result = def;
    	if(null!=mProperties&&mProperties.containsKey(key)){
        	result = Integer.valueOf(mProperties.getProperty(key).trim());
        }
        return result;
    }
    
    public void save(){    	
    	
    	String configPath = onGetConfigPath();
    	if(null!=mProperties){
    		try{
    		FileOutputStream fos;
    		// If writing the main file throws, the .bak copy and the chmod calls are skipped.
    		fos = new FileOutputStream(configPath);    		
    		mProperties.store(fos, null);
            fos.close();
            
            //backups
            fos = new FileOutputStream(configPath+".bak");
            mProperties.store(fos, null);
            fos.close();
            Runtime.getRuntime().exec("chmod 777 "+configPath);
            Runtime.getRuntime().exec("chmod 777 "+configPath+".bak");

    		}catch(Exception e){
    			e.printStackTrace();
    		}
        }
    	

    }
    
    public void reset(){
    	String configPath = onGetConfigPath();
    	File file = new File(configPath);
    	
    	// The main file is deleted only when its path does not contain CONFIG_DIR. The .bak is
    	// deleted in either case, so a file under the config directory keeps its main copy but
    	// loses its backup.
    	if(file.exists()&&!configPath.contains(CONFIG_DIR)){
        		LOG.print("delete file: "+file.getAbsolutePath());
        		file.delete();
    	}
    	
    	//backup files
    	String bakFilePath = configPath+".bak";   
    	File bakFile = new File(bakFilePath);
    	
    	if(bakFile.exists()){
    	    LOG.print("delete file: "+bakFile.getAbsolutePath());
    		bakFile.delete();
    	}
    }

    public void save(String pathFile){
        
        String configPath = pathFile;
        if(null!=mProperties){
            try{
            FileOutputStream fos;
            fos = new FileOutputStream(configPath);            
            mProperties.store(fos, null);
            fos.close();
            
            Runtime.getRuntime().exec("chmod 777 "+configPath);
            

            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
    }
    
    public void savetosdcard(){
    	String configPath = onGetConfigPath();
    	
    	File file = new File(configPath);
    	
    	// Keeps the config's file name under the internal backups directory. The directory is not
    	// created here, so if it is missing the write fails and is caught.
    	String targetFile = SDCARD_DIR+"/backups/"+file.getName();
    	String targetBackup = SDCARD_DIR+"/backups/"+file.getName()+".bak";
    	
    	if(null!=mProperties){
    		try{
    		FileOutputStream fos;
    		fos = new FileOutputStream(targetFile);    		
    		mProperties.store(fos, null);
            fos.close();
            //backups
            fos = new FileOutputStream(targetBackup);
            mProperties.store(fos, null);
            fos.close();
            Runtime.getRuntime().exec("chmod 777 "+targetFile);
            Runtime.getRuntime().exec("chmod 777 "+targetBackup);

    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		
    		// Outside the try, so the /cache copy is written even when the backups writes failed.
    		save("/cache/"+file.getName());
        }
    	
    }
}
