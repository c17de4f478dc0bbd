/*
 * Keeps a can's optional features as a bitmask under can_feature in the same ini file
 * CanFactorySettingUtil writes. readConfig loads one can's feature bits from a card XML file,
 * genCanFeature and getFeatureStateFromFeature convert between checked states and the mask, and
 * saveCanFeature stores it. Readers fall back to 0 when the file or key is missing. A successful
 * can change resets the saved mask to NULL_FEATURE.
 */
package com.fentavan.factory.can;

import android.content.Context;

import com.android.utils.log.JLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CanFeatureUtil {
	private static final String CAN_FEATURE_PATH = "/mnt/card/can/can_feature.xml";
	private static final String CAN_SAVE_PATH = "/config/app/can.ini";
	public static final int NULL_FEATURE = 0;
	private static final String KEY_CAN_NUMBER = "can_number";
	private static final String KEY_CAN_FEATURE = "can_feature";
	private static final JLog LOG = new JLog("CanFeatureUtil" , true , 3);

	/**
	 * Sets bit featureList[i] for each checked position i; checkedList needs at least
	 * getFeatureLength entries. Example: bits 0 and 3, both checked, give 1 | 8 = 9.
	 */
	private static final int genCanFeature(CanFeatureInfo canFeatureInfo,
			List<Boolean> checkedList) {
		LinkedList<Integer> featureList = canFeatureInfo.getFeature();
		int len = canFeatureInfo.getFeatureLength();
		int totalFeature = 0;
		for (int i = 0; i < len; i++) {
			if (checkedList.get(i)) {
				totalFeature |= 1 << (featureList.get(i));
			}
		}
		LOG.print("totalFeature = " + totalFeature);
		return totalFeature;
	}
	
	/**
	 * Inverse of genCanFeature: mask 9 with bits 0 and 3 gives true, true; with bits 0 and 2 it
	 * gives true, false.
	 */
	public final static List<Boolean> getFeatureStateFromFeature(CanFeatureInfo info ,  int feature){
		List<Boolean> featureState = new LinkedList<Boolean>();
		String featureStr = Integer.toBinaryString(feature);
		LOG.print("feature = "+ feature + " feature string = "+featureStr);
		for(int i = 0 ; i < info.getFeatureLength() ; i++){
			int computeResult = (feature >> info.getFeature().get(i));
			boolean isFeatureAvailable = (computeResult & 1) == 1;
			featureState.add(isFeatureAvailable);
		}
		return featureState ;
	}
	
	/**
	 * Reads the ini on every call, so a missing file makes every feature unavailable.
	 */
	public final static boolean isFeatureAvailable(int nFeatureBit) {
		return ((loadCanFeture() >> nFeatureBit) & 1) == 1;
	}
	
	/**
	 * Returns NULL_FEATURE when the file, the key or a valid number is missing.
	 */
	public final static int loadCanFeture(){
		int canFeature = NULL_FEATURE;
		try{
			Properties config = new Properties();
			FileInputStream inputStream = new FileInputStream(CAN_SAVE_PATH);
			try {
				config.load(inputStream);
			} finally {
				inputStream.close();
			}
			canFeature = Integer.parseInt(config.getProperty(KEY_CAN_FEATURE));
		} catch (Exception e){
			e.printStackTrace();
		}
		return canFeature ;
	}
	
	public final static int loadCanNumber(){
		int mCanNumber = 0 ;
		try{
			Properties config = new Properties();
			FileInputStream inputStream = new FileInputStream(CAN_SAVE_PATH);
			try {
				config.load(inputStream);
			} finally {
				inputStream.close();
			}
			mCanNumber = Integer.parseInt(config.getProperty(KEY_CAN_NUMBER));
		} catch (Exception e){
			e.printStackTrace();
		}
		return mCanNumber ;
	}

	/**
	 * Finds the can element whose id equals mCanNumber and returns it once its end tag is reached,
	 * with each feature's bit, text label and isOn state. It returns null when no can matches or
	 * on any error, such as a non-numeric id or bit, or a feature without isOn.
	 */
	public static final CanFeatureInfo readConfig(Context context,
			int mCanNumber) {
		XmlPullParser parser;
		FileInputStream inputStream = null;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			inputStream = new FileInputStream(CAN_FEATURE_PATH);
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			CanFeatureInfo canFeatureInfo = null;
			int currentCanId = -1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG: {
					String tag = parser.getName();
					if ("can".equals(tag)) {
						canFeatureInfo = new CanFeatureInfo();
						currentCanId = Integer.parseInt(parser
								.getAttributeValue(null, "id"));
						canFeatureInfo.setID(currentCanId);
						eventType = parser.next();
					} else if ("feature".equals(tag)) {
						if (currentCanId == mCanNumber) {
							int bit = Integer.parseInt(parser
									.getAttributeValue(null, "bit"));
							String value = parser.getAttributeValue(null,
									"isOn");
							// Any isOn value other than 0 counts as on.
							boolean isOn = true;
							if (value.equals("0")) {
								isOn = false;
							}
							canFeatureInfo.addFeature(bit, parser.nextText(),
									isOn);
							// nextText leaves the parser on the feature end tag, so the loop
							// resumes from the current event.
							eventType = parser.getEventType();
						} else {
							eventType = parser.next();
						}
					} else {
						eventType = parser.next();
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					String tag = parser.getName();
					if ("can".equals(tag) && currentCanId == mCanNumber) {
						return canFeatureInfo;
					}
				}
				// other end tags fall through and advance the parser
				default: {
					eventType = parser.next();
					break;
				}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Keeps the other ini keys, replaces can_feature with the mask from genCanFeature and chmods
	 * the file 777; failures are only printed.
	 */
	public static final void saveCanFeature(CanFeatureInfo canFeatureInfo,
			List<Boolean> checkedList) {
		Properties config = new Properties();
		try {
			File canFile = new File(CAN_SAVE_PATH);
			if (canFile.exists()) {
				FileInputStream inputStream = new FileInputStream(CAN_SAVE_PATH);
				try {
					config.load(inputStream);
				} finally {
					inputStream.close();
				}
			}
			int totalFeature = genCanFeature(canFeatureInfo, checkedList);
			config.setProperty(KEY_CAN_FEATURE, String.valueOf(totalFeature));
			FileOutputStream outputStream = new FileOutputStream(CAN_SAVE_PATH);
			try {
				config.store(outputStream, null);
			} finally {
				outputStream.close();
			}
			Runtime.getRuntime().exec("chmod 777 " + CAN_SAVE_PATH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
