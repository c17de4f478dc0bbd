/*
 * Pushes display, camera, audio and 360-view settings to the board, and reads or writes text nodes
 * on the filesystem. Most operations call a static method on android.os.Hardware through
 * ReflectUtil.invokeStatic. setLcdBit and setLcdDelayOpen first ask
 * KernelUtils.isNwdJsonInterface() and, when it is true, build a JSON command and pass it to
 * FactorySettingManager.parseJson instead. The node helpers read a file through a 128-char buffer
 * or overwrite it with a string, and setFxpTolerance is built on setOsNodeValue. Every method
 * catches its own exceptions, so callers see only a default return value or nothing, and no state
 * is shared besides the logger.
 */
package com.fentavan.factory.service;

import android.os.Hardware;

import com.android.utils.log.JLog;
import com.android.utils.utils.ReflectUtil;
import com.fentavan.kernel.utils.KernelUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONObject;

public class HardwareUtils {
    private static final JLog LOG = new JLog("HardwareUtils",true,3);
    /** 设置lcd 8bit/6bit */
    public static void setLcdBit(int lcdSize){
        try {
            // Two exclusive paths: with the JSON interface the int is turned into a text command;
            // otherwise the raw int goes unchanged to Hardware.setLcdBit.
            if(KernelUtils.isNwdJsonInterface()){
                JSONObject jObj = new JSONObject();
                jObj.put("MODULE","lcd");
                jObj.put("ACTION","control");
                // Mapping: 0 sends "8bit" and 1 sends "6bit". Any other value, for example 2 or
                // -1, sends "default" rather than being rejected.
                String bit = "default";
                if(lcdSize == 0){
                    bit = "8bit";
                }else if(lcdSize == 1){
                    bit = "6bit";
                }
                jObj.put("BIT",bit);
                FactorySettingManager.parseJson(jObj);
            }else {
                LOG.print("setLcdBit="+lcdSize);
                // The parameter type array lets reflection find the int signature; the returned
                // object is only logged.
                Object obs= ReflectUtil.invokeStatic(Hardware.class,"setLcdBit",new Class[]{int.class},new Object[]{lcdSize});
                LOG.print("ret="+obs);
            }

        } catch (Exception e) {
            // A missing Hardware method, a reflection failure or a JSON error all land here; the
            // caller gets no indication.
            LOG.print("no find setLcdBit");
        }
    }

    /**
     * Same two-path shape as setLcdBit, with the raw delay sent as DELAYTIME in the JSON path;
     * exceptions are dropped without logging.
     */
    public static void setLcdDelayOpen(int delayTime){
        try {
            if(KernelUtils.isNwdJsonInterface()){
                JSONObject jObj = new JSONObject();
                jObj.put("MODULE","lcd");
                jObj.put("ACTION","control");
                jObj.put("DELAYTIME",delayTime);
                FactorySettingManager.parseJson(jObj);
            }else {
                LOG.print("setLcdDelayOpen="+delayTime);
                ReflectUtil.invokeStatic(Hardware.class,"setLcdDelayOpen",new Class[]{int.class},new Object[]{delayTime});
            }

        }catch (Exception e){

        }
    }

    /**
     * Reflection only, with no JSON path; failures are dropped silently.
     */
    public static void setModeFmt(int ConnectModeFmt){
        try {
            LOG.print("setModeFmt="+ConnectModeFmt);
            ReflectUtil.invokeStatic(Hardware.class,"setModeFmt",new Class[]{int.class},new Object[]{ConnectModeFmt});
        }catch (Exception e){

        }
    }

    /**
     * Parses the trimmed node text as a decimal int. It returns -1 when the file is absent, and
     * also when reading or parsing throws, for example on empty or non-numeric content.
     */
    public static int getOsNodeIntegerValue(String osPath){
        int reuslt = -1;
        try {
            File file = new File(osPath);
            if(file.exists()){
                char b[] = new char[128];
                FileReader reader = new FileReader(file);
                String str = "";
                int len = 0;
                try {
                    // 缓冲区每次从头复用
                    while ((len = reader.read(b, 0, 128)) > 0) {
                        String s = String.valueOf(b, 0, len);
                        str += s;
                        if (len < 128) {
                            break;
                        }
                    }
                } finally {
                    // The reader is closed in finally, so it is closed before parsing even when a
                    // read throws.
                    reader.close();
                }
                // trim drops surrounding whitespace, so "42\n" becomes 42.
                return Integer.valueOf(str.trim());
            }else {
                LOG.print(osPath+" is not exists");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return reuslt;
    }

    /**
     * Unlike the integer reader, there is no existence check and no short-read break: it reads
     * until read returns -1 and returns the text untrimmed. Any failure, including a missing file,
     * returns what was gathered so far, which is "" when opening fails.
     */
    public static String getOsNodeValue(String osPath){
        String result = "";
        try {
            File file = new File(osPath);
            char b[] = new char[128];
            FileReader reader = new FileReader(file);
            int len = 0;
            try {
                // 缓冲区每次从头复用
                while ((len = reader.read(b, 0, 128)) > 0) {
                    String s = String.valueOf(b, 0, len);
                    result += s;
                }
            } finally {
                reader.close();
            }
            return result;
        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Overwrites the node's whole content. It returns true only when the file already existed and
     * both write and close finished without throwing; the exists check keeps FileWriter from
     * creating a new file.
     */
    public static boolean setOsNodeValue(String path,String value){
        boolean status = false;
        try {
            File file = new File(path);
            if(file.exists()){
                FileWriter fw = new FileWriter(path);
                try {
                    fw.write(value);
                } finally {
                    fw.close();
                }
                status = true;
            }else {
                LOG.print(path+"is not exist");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Writes the value as decimal text; the boolean from setOsNodeValue is discarded, so the
     * caller cannot tell whether the write happened.
     */
    public static void setFxpTolerance(int histogramDifferenceValue){
        setOsNodeValue("/sys/devices/platform/nwd_ad_key/tolerance",String.valueOf(histogramDifferenceValue));
    }



    /**
     * Unboxes the reflective result to int. It returns 0 when the result is null, when the call
     * throws, or when the result is not an Integer and the cast fails.
     */
    public static int getExt360ViewState(){
        try {
            int state = 0;
            Object obj = ReflectUtil.invokeStatic(Hardware.class,"getExt360ViewState",null, null);
            LOG.print("getExt360ViewState="+obj);
            if(obj !=null){
                state = (int)obj;
            }
            return state;
        }catch (Exception e){

        }
        return 0;
    }

    public static void setExt360ViewState(int state){
        try {
            LOG.print("setExt360ViewState="+state);
            // The reflective target is setExt360ViewKey, not a method named like this one.
            ReflectUtil.invokeStatic(Hardware.class,"setExt360ViewKey",new Class[]{int.class},new Object[]{state});
        }catch (Exception e){

        }
    }
    public static void set4g_tfconfigenable(int enable){
        try {
            LOG.print("set4g_tfconfigenable="+enable);
            // Same pattern as setIPSDelay and nwdsetBtMicGain: the value is forwarded as an int,
            // the result is logged, and a lookup or call failure logs the method name.
            Object obj = ReflectUtil.invokeStatic(Hardware.class,"set4g_tfconfigenable",  new Class[]{int.class},new Object[]{enable});
            LOG.print("ret="+obj);
        }catch (Exception e){
            LOG.print("no find set4g_tfconfigenable");
        }
    }

    public static void setIPSDelay(int value){
        try {
            LOG.print("setIPSDelay="+value);
            Object obj = ReflectUtil.invokeStatic(Hardware.class,"setIPSDelay",  new Class[]{int.class},new Object[]{value});
            LOG.print("ret="+obj);
        }catch (Exception e){
            LOG.print("no find setIPSDelay");
        }
    }

    public static void nwdsetBtMicGain(int mMicphoneGainValue){
        try {
            LOG.print("nwdsetBtMicGain="+mMicphoneGainValue);
            Object obj = ReflectUtil.invokeStatic(Hardware.class,"nwdsetBtMicGain",  new Class[]{int.class},new Object[]{mMicphoneGainValue});
            LOG.print("ret="+obj);
        }catch (Exception e){
            LOG.print("no find nwdsetBtMicGain");
        }
    }

    /** 是否是mipi屏,mipi屏接口类型为4 */
    public static boolean isMipiScreen(){
        boolean flag = false;
        try {
            // When this config file exists, the hardware is not queried and the result stays
            // false. Otherwise the result is true only if getLcdInterface returns 4.
            File file = new File("/cache/FactoryConfig.ini");
            if(!file.exists()){
                Object object = ReflectUtil.invokeStatic(Hardware.class,"getLcdInterface",null, null);
                if(object !=null){
                    // A non-Integer result makes this cast throw; the catch then leaves flag
                    // false.
                    int mode = (int) object;
                    if(mode == 4){
                        flag = true;
                        LOG.print("isMipiScreen");
                    }else {
                        LOG.print("getLcdInterface "+object);
                    }
                }
            }
        } catch (Exception e) {

        }
        return flag;
    }

    public static String getCameraICType(){
        String icName = "";
        try {
            Object object = ReflectUtil.invokeStatic(Hardware.class,"getCameraICType",null, null);
            LOG.print("getCameraICType="+object);
            if(object !=null){
                icName = (String) object;
                // Any name starting with "no" is normalised to "none". A null result or a failure
                // returns "", and a non-String result fails the cast and also returns "".
                if(icName.startsWith("no")){
                    icName = "none";
                }
            }
        } catch (Exception e) {
            LOG.print("not have getCameraICType fun");
        }
        return icName;
    }

}
