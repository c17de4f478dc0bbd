/*
 * Holds a track's lyric file, offset, names, duration and path for LyricView.
 */
package com.android.utils.ui.lyric;

import java.io.File;

public class MusicInfo {
    public File lyricFile;
    public int offset;

    public String displayName;
    public String title;
    public long duration;
    public String path;
}
