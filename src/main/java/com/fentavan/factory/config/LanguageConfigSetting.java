/*
 * Manages the device's locale choice using two files under the config path: an .ini file lists the
 * languages on offer with their display names, and a .conf file lists the selected languages, one
 * per line, with the default marked. The constructor loads the offered map and then the selected
 * list. The setters change only the in-memory list and default. save() writes the .conf file, sets
 * a persistent system property, and copies the file to a backup path and to /cache. getInstance()
 * gives one shared object, created on its first call.
 */
package com.fentavan.factory.config;

import android.os.SystemProperties;
import android.text.TextUtils;

import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class LanguageConfigSetting {
    private static final JLog LOG = new JLog("LanguageConfig", true, 3);

    /**
     * The three paths are built once, when the class loads, from NwdConfigUtils; the offered list
     * is read only from the config path, while the selected list is saved to the config path and
     * then copied to the internal backups folder.
     */
    protected static String SUPPORTLANGUAGEPATH = NwdConfigUtils.getConfigPath() + "/app/SupportLanguage.ini";
    protected static String CURLANGUAGEPATH = NwdConfigUtils.getConfigPath() + "/app/NwdLocaleConfig.conf";
    protected static String BAKLANGUAGEPATH = NwdConfigUtils.getInternalPath() + "/backups/NwdLocaleConfig.conf";
    /**
     * Despite their names, mSupportLangList holds the selected codes read by readLang(), while
     * mLangMap holds every offered code mapped to its display name, read by readSupportLang().
     */
    protected List<String> mSupportLangList = new ArrayList<>();// 支持的语言
    protected List<String> mLangList = new ArrayList<>();
    protected Map<String,String> mLangMap = new HashMap<String,String>(); // 语言对应的显示名称
    protected String mDefaultLang; //默认的语言

    private static LanguageConfigSetting mLanguageConfigSetting;

    /**
     * readSupportLang() runs first, so the offered map (or its three-language fallback) is filled
     * before the selected list and default are read.
     */
    public LanguageConfigSetting() {
        readSupportLang();
        readLang(CURLANGUAGEPATH);
    }

    public Map getAllLangList(){
        return mLangMap;
    }

    /**
     * A missing default (no file, or no line marked " default") becomes "en_US", and that value is
     * stored, so later calls and save() see it too.
     */
    public String getDefaultLang(){
        if(mDefaultLang==null){
            mDefaultLang="en_US";
        }
        return mDefaultLang;
    }

    /**
     * Walks the HashMap key set, so position follows HashMap iteration order, not file order; a
     * negative or too-large position returns "".
     */
    public String getLangKey(int position){
        int count= 0;
        String key= "";
        Iterator<String> iter = mLangMap.keySet().iterator();
        while (iter.hasNext()) {
            key = iter.next();
            if(count==position){
                return key;
            }
            count++;

        }
        return "";
    }

    public List getSupportLangList(){
        return mSupportLangList;
    }


    public static LanguageConfigSetting getInstance(){
        if(mLanguageConfigSetting==null){
            mLanguageConfigSetting=new LanguageConfigSetting();
        }
        return mLanguageConfigSetting;

    }

    /**
     * Reads the selected languages; the line ending in " default" marks the default language.
     */

    protected void readLang(String path) {
        // If the file is missing, the list keeps its current entries and the default is left
        // unchanged.
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if(mSupportLangList.size()>0){
            mSupportLangList.clear();
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(fis, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String tempStr = null;
            while ((tempStr = bufferedReader.readLine()) != null) {
                // Any line that contains '#' anywhere is skipped, not only lines that start with
                // it.
                if(!(tempStr.indexOf("#")==-1)){
                    continue;
                }

                // A line such as "zh_CN default" sets mDefaultLang to "zh_CN" and adds "zh_CN" to
                // the list; other lines are added exactly as read, without trimming.
                if((tempStr.indexOf(" default"))!=-1){
                    mDefaultLang=tempStr.substring(0,tempStr.indexOf(" default"));
                    mSupportLangList.add(tempStr.substring(0,tempStr.indexOf(" default")));
                    LOG.print("tempStr="+mDefaultLang);
                    LOG.print("mDefaultLang="+mDefaultLang);
                }else{
                    LOG.print("tempStr="+tempStr);
                    mSupportLangList.add(tempStr);

                }

            }
            inputStreamReader.close();
            bufferedReader.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * path: /app/SupportLanguage.ini
     */

    protected void readSupportLang() {
        // Properties.load already drops lines starting with '#'; the check below also drops keys
        // that contain '#' anywhere.
        if(mLangMap.size() > 0){
            mLangMap.clear();
        }
        Properties properties = new Properties();
        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(SUPPORTLANGUAGEPATH), "utf-8")) {
            properties.load(inputStreamReader);
            Set keyValue = properties.keySet();
            for (Iterator it = keyValue.iterator(); it.hasNext(); ) {
                String key = (String) it.next();
                String val = properties.getProperty(key);

                if(key.indexOf("#")==-1){
                    mLangMap.put(key, val);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }finally {
            // Runs whether loading failed or simply found no usable keys, so the map is never left
            // empty.
            if(mLangMap.size()==0){
                mLangMap.put("en_US", "English");
                mLangMap.put("zh_CN", "简体中文");
                mLangMap.put("zh_TW", "繁體中文");
            }
        }
    }


    public void save() {
        // An empty list writes nothing and leaves the existing file, system property and copies
        // untouched.
        if (mSupportLangList != null && mSupportLangList.size() > 0) {
            FileOutputStream fileOutputStream=null;
            BufferedOutputStream bufferOutputStream = null;
            try {
                File file = new File(CURLANGUAGEPATH);
                if (file.exists()) {
                    file.delete();
                }

                fileOutputStream = new FileOutputStream(file);
                bufferOutputStream = new BufferedOutputStream(fileOutputStream);

                String content=null;
                // Each entry is written on its own CRLF-ended line; with list [en_US, zh_CN] and
                // default zh_CN the content is "en_US\r\nzh_CN default\r\n", the same format
                // readLang() parses.
                for(int i = 0; i < mSupportLangList.size(); i++) {
                    String str = mSupportLangList.get(i);
                    if(content!=null) {
                        content+=str;
                    } else {
                        content=str;
                    }

                    LOG.print("mDefaultLang="+mDefaultLang+ " str="+ str);
                    if(mDefaultLang.equals(str)){
                        content+=" default";
                        LOG.print("add default");
                    }
                    content+="\r\n";
                }

                bufferOutputStream.write(content.getBytes());
                bufferOutputStream.flush();
                // The system property is set only after the content has been written and flushed
                // without an exception.
                sendUserChoosedLocalLanguage2FW();
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (bufferOutputStream != null) {
                    try {
                        bufferOutputStream.close();
                    } catch (IOException e) {
                    }
                }
                // The copies sit in finally, so they run even when writing the file threw.
                AbsConfigSetting.copy(new File(CURLANGUAGEPATH), new File(BAKLANGUAGEPATH));
                AbsConfigSetting.copy(new File(CURLANGUAGEPATH), new File("/cache/NwdLocaleConfig.conf"));

            }

        }
    }


    public void setDefaultLang(String lang) {
       // Only a language already in the selected list can become the default; any other value is
       // ignored.
       if(mSupportLangList.contains(lang)){
           mDefaultLang = lang;
       }

    }

    /**
     * A value above zero adds the language once, with no duplicates. Zero or below removes it,
     * except that the current default is never removed. Empty input is ignored, and changes reach
     * disk only through save().
     */
    public void setSupportLang(String lang, int value) {
        if (!TextUtils.isEmpty(lang)) {
            if (value > 0) {
                if (!mSupportLangList.contains(lang)) {
                    mSupportLangList.add(lang);
                }
            } else if(mSupportLangList.contains(lang)&&(!mDefaultLang.equals(lang))){
                mSupportLangList.remove(lang);
            }
        }
    }
    public static void sendUserChoosedLocalLanguage2FW() {
        LOG.print("sendUserChoosedLocalLanguage2FW");
        SystemProperties.set("persist.sys.nwd.local.modified","true");

    }

}
