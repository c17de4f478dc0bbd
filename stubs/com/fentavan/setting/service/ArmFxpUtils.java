package com.fentavan.setting.service;

/**
 * Stand-in for the vendor setting service's importer of a steering-wheel (fxp) file into the ARM
 * side (a host program): keeps the path of the last file imported.
 */
public class ArmFxpUtils {
	public static String sImportedPath;

	public static void importCarControlConfig(String path) {
		sImportedPath = path;
	}
}
