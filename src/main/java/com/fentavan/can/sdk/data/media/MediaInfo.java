/*
 * Carries what a player shows for the current track: source app id, track and folder numbers,
 * name/artist/album/folder strings, play mode, and position and length in milliseconds. The
 * hour/minute/second getters split the stored millisecond values for display. The string getters
 * return a single space in place of null.
 */
package com.fentavan.can.sdk.data.media;

public class MediaInfo extends AbsMediaInfo {
    private int appId;//音源APP ID
    //显示部分
    private int curNum;
    private int totalNum;
    private String mediaName;
    private String mediaArtist;
    private String mediaAlbum;
    private String folderName;
    private int folderNum;

    public void setAppId(int id) {
        appId = id;
    }

    public int getAppId() {
        return appId;
    }

    /**
     * Integer division truncates at each step, then the long result is cast to int. Example:
     * curPosition 3,725,000 ms gives 3725 s and 62 min, so the hour is 1, the minute is 62 % 60 =
     * 2 and the second is 3725 % 60 = 5.
     */
    public int getCurHour() {
        return (int) (getCurPosition() / 1000 / 60 / 60);
    }

    public int getCurMinute() {
        return (int) (getCurPosition() / 1000 / 60 % 60);
    }

    public int getCurSecond() {
        return (int) (getCurPosition() / 1000 % 60);
    }

    /**
     * Same split as the current-time getters but applied to duration; a negative value gives
     * negative parts because Java's / and % keep the sign of the dividend.
     */
    public int getTotalHour() {
        return (int) (getDuration() / 1000 / 60 / 60);
    }

    public int getTotalMinute() {
        return (int) (getDuration() / 1000 / 60 % 60);
    }

    public int getTotalSecond() {
        return (int) (getDuration() / 1000 % 60);
    }

    public void setCurNum(int num) {
        curNum = num;
    }

    public int getCurNum() {
        return curNum;
    }

    public void setTotalNum(int num) {
        totalNum = num;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setMediaName(String name) {
        mediaName = name;
    }

    public String getMediaName() {
        if (mediaName == null) {
            return " ";
        }
        return mediaName;
    }

    public void setMediaArtist(String name) {
        mediaArtist = name;
    }

    public String getMediaArtist() {
        if (mediaArtist == null) {
            return " ";
        }
        return mediaArtist;
    }

    public void setMediaAlbum(String name) {
        mediaAlbum = name;
    }

    public String getMediaAlbum() {
        if (mediaAlbum == null) {
            return " ";
        }
        return mediaAlbum;
    }

    public void setFolderName(String name) {
        folderName = name;
    }

    public String getFolderName() {
        if (folderName == null) {
            return " ";
        }
        return folderName;
    }

    public void setFolderNum(int id) {
        folderNum = id;
    }

    public int getFolderNum() {
        return folderNum;
    }

    //时间部分
    private int mediaSource;
    /**
     * Both times are in milliseconds and feed the hour/minute/second getters; their setters accept
     * any long without checks.
     */
    private long curPosition;//单位毫秒
    private long duration;//单位毫秒

    public void setMediaSource(int type) {
        mediaSource = type;
    }

    public int getMediaSource() {
        return mediaSource;
    }

    public void setCurPosition(long time) {
        curPosition = time;
    }

    public long getCurPosition() {
        return curPosition;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    //播放模式部分
    private int playMode;
    public static final int PLAY_MODE_NORMAL = 0;//顺序播放
    public static final int PLAY_MODE_RANDOM = 1;//随机播放
    public static final int PLAY_MODE_REPEAT_ONE = 2;//循环当前播放的单个
    public static final int PLAY_MODE_REPEAT_ALL = 3;//循环所有

    /**
     * Stores any int; only the PLAY_MODE_* constants above have named meanings, and nothing here
     * rejects other values.
     */
    public void setPlayMode(int mode) {
        playMode = mode;
    }

    public int getPlayMode() {
        return playMode;
    }
}
