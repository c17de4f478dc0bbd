package com.fentavan.mycar.bean;

/**
 * Mutable holder with public fields. enable defaults to true, isApp and isShortCut to false.
 */
public class Header {
	// #是否是app
	public boolean isApp = false;
	// 图标
	public int iconRef;
	// 名称
	public String title;
	// app名称
	public int titleRef;
	// app图标
	public int shortCutIconRef;
	// 点击的idKey
	public String idKey;
	// 每个车型自定义的页面 class类名
	public String viewClass;
	// 是否支持各个车型
	public boolean enable = true;
	// 是否是快捷页面
	public boolean isShortCut = false;

	public static final String WELLCOME_IDKEY = "wellcome_idkey";

}
