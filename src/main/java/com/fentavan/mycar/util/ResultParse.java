/*
 * Rebuilds a downloaded-item bean from JSON stored in ShareDb under the given key. The key picks
 * the class: BoxBean for "box_json" or "box_json_cache", AppBean for "app_json" or
 * "app_json_cache", and SysMcuBean for any other key. In every branch, if the bean's path no
 * longer names an existing download file, the stored JSON is cleared and null is returned. A stale
 * record therefore looks the same to callers as no record. Parse failures are printed and also
 * give null, but they leave the stored string in place.
 */
package com.fentavan.mycar.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.fentavan.mycar.bean.AbsBean;
import com.fentavan.mycar.bean.AppBean;
import com.fentavan.mycar.bean.BoxBean;
import com.fentavan.mycar.bean.SysMcuBean;

public class ResultParse {
    /**
     * json_key must be non-null, since equals is called on it before any branch is taken.
     */
    public static AbsBean getAbsBean(Context context, String json_key) {
        String absBeanStr = ShareDb.getString(json_key);
        if (json_key.equals("box_json") || json_key.equals("box_json_cache")) {
            BoxBean bean=null;
            try {
                // A missing or empty stored string skips parsing, so bean stays null and nothing
                // is cleared.
                if (!TextUtils.isEmpty(absBeanStr)) {
                    JsonParser parser = new JsonParser();
                    // The cast throws if the stored JSON is an array or a primitive. The catch
                    // below absorbs this, so the result is null.
                    JsonObject Object = (JsonObject) parser.parse(absBeanStr);
                    bean = new Gson().fromJson(Object, BoxBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // FileUtil.getDownloadFile maps the bean's path to a file. Only a parsed bean whose
            // file is gone causes the key to be cleared.
            if (bean != null && !FileUtil.getDownloadFile(bean.getPath()).exists()) {
                //如果下载的文件不存在了，则将sharedPreference中的数据清空
                ShareDb.setJson(context, json_key, null);
                return null;
            }
            return bean;
        } else if (json_key.equals("app_json") || json_key.equals("app_json_cache")) {
            AppBean bean=null;
            try {
                if (!TextUtils.isEmpty(absBeanStr)) {
                    JsonParser parser = new JsonParser();
                    JsonObject Object = (JsonObject) parser.parse(absBeanStr);
                    bean = new Gson().fromJson(Object, AppBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean != null && !FileUtil.getDownloadFile(bean.getPath()).exists()) {
                //如果下载的文件不存在了，则将sharedPreference中的数据清空
                ShareDb.setJson(context, json_key, null);
                return null;
            }
            return bean;
        } else {
            // Any key other than the four above lands here, including unknown keys, and is read as
            // SysMcuBean.
            SysMcuBean sysMcuBean=null;
            try {
                if (!TextUtils.isEmpty(absBeanStr)) {
                    JsonParser parser = new JsonParser();
                    JsonObject Object = (JsonObject) parser.parse(absBeanStr);
                    sysMcuBean = new Gson().fromJson(Object, SysMcuBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sysMcuBean != null && !FileUtil.getDownloadFile(sysMcuBean.getPath()).exists()) {
                //如果下载的文件不存在了，则将sharedPreference中的数据清空
                ShareDb.setJson(context, json_key, null);
                return null;
            }
            return sysMcuBean;
        }
    }
}
