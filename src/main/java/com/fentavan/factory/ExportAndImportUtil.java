/*
 * Converts settings to and from XML through IExAndImport. Export writes a config_list root holding
 * one element per setting, whose attributes come from loadCurrentConfig. Import collects the
 * attributes of every start tag into one flat map and passes that same map to each setting's
 * setConfig, combining the results with AND. The instance methods use the shared static
 * mConfigList and the context from the first getInstance call. The Ex variants take the list and
 * context as arguments, and the import variant also sets FactorySettingManager.mbImported.
 */
package com.fentavan.factory;

import android.content.Context;

import com.android.utils.log.JLog;
import com.fentavan.factory.service.FactorySettingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ExportAndImportUtil {

	private static final JLog LOG = new JLog("ExportAndImportUtil", true,
			3);


	/**
	 * Root element written on export; import does not check element names at all.
	 */
	private static final String TAG_CONFIG_LIST = "config_list";

	public static final String TAG_CONFIG = "config";
	public static final String ATTRIBUTE_NAME = "name";


	/**
	 * Set once by the first getInstance call; later context arguments are ignored.
	 */
	private Context mContext;

	/**
	 * Static list shared by every caller; its order decides the export element order and the
	 * setConfig order on import.
	 */
	private static List<IExAndImport> mConfigList = new ArrayList<IExAndImport>();

    private static final String SD_PATH = "/mnt/card";

	/**
	 * 生成一个TAG，不包含子TAG
	 * 
	 * @param tagName
	 * @param args
	 */
	public static void generateTAG(XmlSerializer serializer, String tagName, Map<String, String> args, String text) {
		try {
			// Attributes follow the map's key order, which for a HashMap is unspecified. An
			// exception is only printed, which can leave the serializer mid-tag.
			serializer.startTag("", tagName);
			Set<String> attibuteNames = args.keySet();
			for (String name : attibuteNames) {
				String value = args.get(name);
				serializer.attribute("", name, value);
			}
			serializer.text(text);
			serializer.endTag("", tagName);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static ExportAndImportUtil instance = null;

	/**
	 * Lazy and unsynchronized; the context passed on later calls has no effect.
	 */
	public static ExportAndImportUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ExportAndImportUtil(context);
		}

		return instance;
	}
    
    /**
     * 加载各系统参数，生成配置等
     * 
     * @return
     */
    public String generateConfig() {
        StringWriter stringWriter = new StringWriter();
        // One map is reused and cleared for each setting; each setting's attributes are written by
        // generateTAG before the next clear.
        Map<String, String> map = new HashMap<String, String>();
        try {

            XmlSerializer serializer = XmlPullParserFactory.newInstance()
                    .newSerializer();
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", TAG_CONFIG_LIST);
            for (IExAndImport iExAndImport : mConfigList) {
                map.clear();
                iExAndImport.loadCurrentConfig(map, mContext);
                generateTAG(serializer, iExAndImport.loadTagName(), map, "");
            }

            serializer.endTag("", TAG_CONFIG_LIST);
            serializer.endDocument();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // After an exception, whatever had been serialized so far is returned, possibly an
        // incomplete document.
        return stringWriter.toString();
    }
	
	private ExportAndImportUtil(Context context) {

		this.mContext = context;

	}
	/** 从配置文件中导入配置
     * @param configFile
     */
    public boolean improtConfigFromFileAndSetConfig(File configFile) {
        FileInputStream inputStream = null;
        Map<String, String> map = new HashMap<String, String>();
        LOG.print("configFile="+configFile);
        
        if(configFile == null)
        	return false;
        boolean isSuccess = false;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            inputStream = new FileInputStream(configFile);
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            // Attributes of every start tag, whatever its name or depth, go into the same map; a
            // repeated attribute name keeps the value from the later tag.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String key = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            map.put(key, value);
                        }

                        break;
                }
                eventType = parser.next();
            }
            // Only reached when the whole document parsed without an exception.
            isSuccess = true;

        } catch (Exception e) {
        	LOG.print("Exception"+e.toString());
            e.printStackTrace();
        } finally {
            try {
                // If the stream was never opened, close() throws a NullPointerException, which
                // this catch absorbs.
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
		// Settings are applied even after a parse failure, using whatever entries were collected.
		// The non-short-circuit & still calls every entry, e.g. true & false gives false and the
		// rest still run.
		for (IExAndImport iExAndImport : mConfigList) {
			isSuccess = isSuccess & iExAndImport.setConfig(map, mContext);
			LOG.print("isSuccess=" + isSuccess);
		}
		return isSuccess;
    }
    

    /**
     * 从配置文件中导入配置
     * 
     * @param configFile
     */
    public static boolean improtConfigFromFileAndSetConfigEx(File configFile,Context context,List<IExAndImport> configList) {
        FileInputStream inputStream = null;
        Map<String, String> map = new HashMap<String, String>();
        LOG.print("configFile="+configFile);
        
        if(configFile == null)
        	return false;
        boolean isSuccess = false;
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance()
                    .newPullParser();
            inputStream = new FileInputStream(configFile);
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String key = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);
                            map.put(key, value);
                        }

                        break;
                }
                eventType = parser.next();
            }
            isSuccess = true;

        } catch (Exception e) {
        	LOG.print("Exception"+e.toString());
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Set before any setting is applied, even when parsing failed.
        FactorySettingManager.mbImported = true;
        for (IExAndImport iExAndImport : configList) {
            isSuccess = isSuccess & iExAndImport.setConfig(map, context);
            LOG.print("isSuccess="+isSuccess);
        }
        return isSuccess;
    }
    
    /**
     * 加载各系统参数，生成配置等
     * 
     * @return
     */
    public static String generateConfigEx(Context context,List<IExAndImport> configList) {
        // Same as generateConfig but with an explicit list and context, so it does not depend on
        // the singleton.
        StringWriter stringWriter = new StringWriter();
        Map<String, String> map = new HashMap<String, String>();
        try {

            XmlSerializer serializer = XmlPullParserFactory.newInstance()
                    .newSerializer();
            serializer.setOutput(stringWriter);
            serializer.startDocument("UTF-8", true);
            serializer.startTag("", TAG_CONFIG_LIST);
            for (IExAndImport iExAndImport : configList) {
                map.clear();
                iExAndImport.loadCurrentConfig(map, context);
                generateTAG(serializer, iExAndImport.loadTagName(), map, "");
            }

            serializer.endTag("", TAG_CONFIG_LIST);
            serializer.endDocument();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return stringWriter.toString();
    }
}
