/*
 * Loads a per-key rule table from an XML file into static maps, and keeps a second map of extra
 * source items per key that broadcasts can change at runtime. readKeyRuleConfig fills
 * KEY_VALUE_ITEM_MAP and KEY_VALUE_APPIDS_MAP, both keyed by the same byte key value. The receiver
 * attached by registReceiver adds or removes entries in KEY_VALUE_EXTRA_APPIDS_MAP. Nothing here
 * clears the maps, so reading the config again overwrites matching keys and keeps all others.
 */
package com.fentavan.kernel.source.rule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.android.utils.log.JLog;
import com.android.utils.utils.NwdConfigUtils;
import com.fentavan.kernel.source.data.SourceItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class KeyRuleConstant {

  private static final JLog LOG = new JLog("KeyRuleConstant", true, 3);
  
  /**
   * Appended to NwdConfigUtils.getConfigPath(); when that file does not exist, DEFAULT_CONFIG_PATH
   * is opened from the app's assets instead.
   */
  private static final String CONFIG_PATH = "/app/KeyRuleConfig.xml";
  private static final String DEFAULT_CONFIG_PATH = "KeyRuleConfig.xml";
  
  public static final String ACTION_SET_KEY_EXTRA_APPIDS = "com.fentavan.ACTION_ADD_KEY_EXTRA_APPIDS";
  
  public static final String EXTRA_KEY = "extra_key";
  public static final String EXTRA_SOURCEITEMS = "extra_sourceitems";//ArrayList<SourceItem>
  
  //Key value <==> KeyItem
  public static final HashMap<Byte, KeyRuleConstant.KeyItem> KEY_VALUE_ITEM_MAP = new HashMap<Byte, KeyRuleConstant.KeyItem>(7);
  /**
   * Holds the Appid values per key in the order their elements appear; a KeyItem with no Appid
   * children maps to an empty array.
   */
  public static final HashMap<Byte, int[]> KEY_VALUE_APPIDS_MAP = new HashMap<Byte, int[]>(7);
  /**
   * Filled only by the broadcast receiver below, keyed by the byte taken from EXTRA_KEY.
   */
  public static final HashMap<Byte, SourceItem[]> KEY_VALUE_EXTRA_APPIDS_MAP = new HashMap<Byte, SourceItem[]>();
  
  public static final void readKeyRuleConfig(Context context) {
	  // Collects the Appid values of the KeyItem element currently open; it is emptied each time a
	  // KeyItem closes, so ids never carry over into the next key.
	  List<Integer> temp = new ArrayList<Integer>();
	  File file = new File(NwdConfigUtils.getConfigPath()+CONFIG_PATH);
	  KeyItem item = null;
	  InputStream is = null;
	  try {
		  if (!file.exists()) {
			  is = context.getAssets().open(DEFAULT_CONFIG_PATH);
			  LOG.print("can't find the key rule config.so load the default config");
		  } else {
			  is = new FileInputStream(file);
			  LOG.print("load key rule config!");
		  }
		  XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	      XmlPullParser xmlPullParser = factory.newPullParser();
	      xmlPullParser.setInput(is, "utf-8");
	      int eventType = xmlPullParser.getEventType();
	      while (eventType != XmlPullParser.END_DOCUMENT) {
	    	  switch (eventType) {
	    	  case XmlPullParser.START_TAG:
	    		  String name = xmlPullParser.getName();
	              if ("KeyItem".equals(name)) {
	            	  // Byte.valueOf accepts only -128 to 127, and a missing attribute gives null,
	            	  // which also throws; either exception ends parsing in the catch below, and
	            	  // entries stored before that point remain.
	            	  byte keyValue = Byte.valueOf(xmlPullParser.getAttributeValue(null, "Key"));
	            	  int startMode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "StartMode"));
	            	  int exitMode = Integer.valueOf(xmlPullParser.getAttributeValue(null, "ExitMode"));
	            	  byte keyType = Byte.valueOf(xmlPullParser.getAttributeValue(null, "KeyType"));
	            	  item = new KeyItem(keyValue, startMode, exitMode,keyType);
	              } else if ("Appid".equals(name)) {
	            	  // nextText reads the element text and leaves the parser on the Appid end
	            	  // tag, so the loop re-reads the current event and skips the next() at the
	            	  // bottom instead of stepping past it.
	            	  int appid = Integer.valueOf(xmlPullParser.nextText());
	            	  temp.add(appid);
	            	  eventType = xmlPullParser.getEventType();
	            	  continue;
	              }
	    		  break;
	    	  case XmlPullParser.END_TAG:
	    		  if ("KeyItem".equals(xmlPullParser.getName())) {
	    			  // item is the one built at the most recent KeyItem start tag; a later
	    			  // KeyItem with the same Key replaces both map entries for that key.
	    			  KEY_VALUE_ITEM_MAP.put(item.keyValue, item);
	    			  int size = temp.size();
	    			  int[] appids = new int[size];
	    			  for(int i = 0; i < size; i++) {
	    				  appids[i] = temp.get(i);
	    			  }
	    			  temp.clear();
	    			  // Example: a KeyItem with Key="5" holding Appid 12 and then Appid 7 stores 5
	    			  // -> {12, 7}.
	    			  KEY_VALUE_APPIDS_MAP.put(item.keyValue, appids);
	    		  }
	    		  break;
	    	  }
	    	  eventType = xmlPullParser.next();
	      }
	      is.close();
      } catch (Exception e) {
		  e.printStackTrace();
	  } finally {
		  if (is != null) {
			  try {
				  is.close();
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
		  }
	  }
	  LOG.print("load key rule complete");
  }
  
  public static final class KeyItem {
	
	  public byte keyValue;//KeyValue
	  public int startMode;//StartMode
	  public int exitMode;//ExitMode
	  public byte keyType;//KeyType
	  
	  public KeyItem(byte keyValue, int startMode, int exitMode, byte keyType) {
		  this.keyValue = keyValue;
		  this.startMode = startMode;
		  this.exitMode = exitMode;
		  this.keyType = keyType;
	  }
	  
	  @Override
	public String toString() {
		return "key=" + keyValue + ",type=" + keyType + ",startMode=" + startMode + ",exitMode=" + exitMode; 
	}
  }
  
  private static final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LOG.print("action = " + action);
			if (ACTION_SET_KEY_EXTRA_APPIDS.equals(action)) {
				// A missing EXTRA_KEY reads as key 0.
				byte key = intent.getByteExtra(EXTRA_KEY, (byte)0);
				ArrayList<SourceItem> sourceIdList = intent.getParcelableArrayListExtra(EXTRA_SOURCEITEMS);
				// no list means the extra appids of this key are removed
				SourceItem[] sourceIds = sourceIdList != null ? sourceIdList.toArray(new SourceItem[0]) : null;
				// A null list removes the key's extra entries, while an empty list stores an empty
				// array that stays in the map.
				if (sourceIds != null) {
					LOG.print("add extra key " + key);
					for(int i = 0; i < sourceIds.length; i++) {
						LOG.print("appids[" + i + "] =" + sourceIds[i]);
					}
					KEY_VALUE_EXTRA_APPIDS_MAP.put(key, sourceIds);
				} else {
					LOG.print("remove extra key " + key + " appids");
					KEY_VALUE_EXTRA_APPIDS_MAP.remove(key);
				}
			}
		}
	};
	
  /**
   * Must be called before broadcasts can update KEY_VALUE_EXTRA_APPIDS_MAP; any registration
   * exception is printed and swallowed.
   */
  public static final void registReceiver(Context context) {
	  try {
		  IntentFilter filter = new IntentFilter();
		  filter.addAction(ACTION_SET_KEY_EXTRA_APPIDS);
		  context.registerReceiver(mReceiver, filter);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }
  
  /**
   * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
   * caught and printed here.
   */
  public static final void unregistReceiver(Context context) {
	  try {
		  context.unregisterReceiver(mReceiver);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
  }
  
  
  
}
