package com.fentavan.factory;

import android.content.Context;

import java.util.Map;

/**
 * A group of settings that ExportAndImportUtil writes to and reads from the config XML, under the
 * tag loadTagName gives.
 */
public interface IExAndImport {
	public String loadTagName();

	public void loadCurrentConfig(Map<String, String> map, Context context);

	public boolean setConfig(Map<String, String> map, Context context);
}
