/*
 * Holds process-wide display and storage settings as mutable statics shared by every lyric view.
 * LyricView reads layoutState, colors, transparency, antialiasing and refreshInterval on each draw
 * or refresh tick, so changes take effect without restarting. textSize is read only when a view is
 * created. The static block fills searchLyricDirs with sdCardDir first, then saveLyricDir.
 */
package com.android.utils.ui.lyric;

import android.graphics.Color;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 歌词相关的配置信息
 */
public class LyricConfig
{
	public static final int LYRIC_LEFT_ALIGN = 1;
	public static final int LYRIC_RIGHT_ALIGN = 2;
	public static final int LYRIC_CENTER_ALIGN = 3;
	/**
	 * Values for layoutState: 0 vertical, 1 horizontal.
	 */
	public static final int LP_STATE_V = 0;
	public static final int LP_STATE_H = 1;

	public static boolean isTransparency = true; // 是否透明

	/***
	 * 是否抗锯齿
	 */
	public static boolean isAntiAliasing = true;
	public static boolean isAutoResize = true;

	public static boolean isCutBlankChars = true;
	public static boolean isKaraoke = true; // 是否显示卡拉OK效果
	/***
	 * 是否显示歌词阴影
	 */
	public static boolean isLyricShadow = true;

	/***
	 * 歌词字号
	 */
	public static int textSize = 28;
	/***
	 * 高亮时的颜色
	 */
	public static int lyricHilightColor = Color.rgb(0, 162, 255);
	/***
	 * 普通歌词颜色
	 */
	public static int lyricForegroundColor = -1;
	/***
	 * 歌词背景颜色
	 */
	public static int lyricBackgroundColor = Color.BLACK;
	/***
	 * 歌词显示类型(1,居左,2,居右,3居中)
	 */
	public static int lyricAlignMode = LYRIC_CENTER_ALIGN;
	/***
	 * 歌词每行之间的间距
	 */
	public static int V_SPACE = 10;

	/***
	 * 歌词每屏向左侧的间距
	 */
	public static int L_SPACE = 5;

	/**
	 * Right-side margin, the counterpart of L_SPACE.
	 */
	public static int R_SPACE = 5;

	/***
	 * 歌词行间距
	 */
	public static int H_SPACE = 2;

	/***
	 * 歌词刷新的时间间隔
	 */
	public static int refreshInterval = 100;
	/***
	 * 0,垂直,1为水平
	 */
	public static int layoutState = LP_STATE_V;

	public static File sdCardDir = new File("/sdcard/");
	public static File saveLyricDir = new File("/sdcard/NWD_Music_Lyric/");
	public static List<File> searchLyricDirs = new ArrayList<File>();
	static
	{
		searchLyricDirs.add(sdCardDir);
		searchLyricDirs.add(saveLyricDir);
	}
}
