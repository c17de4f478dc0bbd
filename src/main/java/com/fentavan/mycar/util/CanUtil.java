/*
 * Reads the screen orientation and the instrument height from a properties file under the
 * configuration path. The file is loaded once, when the class initialises, into a static
 * Properties object that both getters share. If the file is absent or fails to load, the
 * properties stay empty and both getters return 0-based defaults.
 */
package com.fentavan.mycar.util;

import android.content.Context;

import com.android.utils.utils.NwdConfigUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * 配置文件的工具类
 */
public class CanUtil {

    private static Properties prop = new Properties();
    private static final String FEATURE_CONFIG = "/app/WindowFeatureConfig.ini";
    private static final String KEY_DEVICE_INSTRUMENT_HEIGHT = "key_instrument_height";
    private static final String KEY_DEVICE_ORIENTATION = "key_screen_orientation";


    static {
        // Because loading happens in the static block, later changes to the file are not seen
        // until the process restarts.
        if(new File(NwdConfigUtils.getConfigPath() + FEATURE_CONFIG).exists()){
            try(FileInputStream in = new FileInputStream(NwdConfigUtils.getConfigPath() + FEATURE_CONFIG)){
                prop.load(in);
            }catch (FileNotFoundException e){
                e.printStackTrace();
            }catch (IOException e){
                e.printStackTrace();
            }
        }

    }


    /**
     * 判断当前的屏幕状態是否为竖屏
     * @param context
     * @return true为竖屏；  false为横屏
     */
    public static boolean isScreenPortraitStatus(Context context){
        // Only the value 1 means portrait, and a missing key gives 0, which means landscape. A
        // value that is not an integer throws NumberFormatException.
        int screenOrientation = 0;
        if(prop.containsKey(KEY_DEVICE_ORIENTATION)){
            screenOrientation = Integer.parseInt(prop.getProperty(KEY_DEVICE_ORIENTATION));
        }
        return screenOrientation == 1;
    }

    /**
     * 获取仪表的高度
     * @return
     */
    public static int getInstrumentHeight(){
        // A missing key yields 0; a value that is not an integer throws NumberFormatException.
        int instrumentHeight = 0;
        if(prop.containsKey(KEY_DEVICE_INSTRUMENT_HEIGHT)){
            instrumentHeight = Integer.parseInt(prop.getProperty(KEY_DEVICE_INSTRUMENT_HEIGHT));
        }
        return instrumentHeight;
    }

}
