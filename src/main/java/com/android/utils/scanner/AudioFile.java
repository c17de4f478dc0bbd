/*
 * Mutable record of one scanned audio file: its path plus album, artist, title and duration.
 * AudioScanner always sets the path and fills the rest from MP3 tags and the frame header. Fields
 * it does not set stay null, and duration stays 0.
 */
package com.android.utils.scanner;

public class AudioFile {
	/** 文件路径 */
	private String mFilePath;
	/** 文件时长 */
	private long mDuration;
	/** 歌手演出者 */
	private String mArtist;
	/** 歌曲名称 */
	private String mTitle;
	/** 专辑 */
	private String mAlbum;

	public String getmAlbum() {
		return mAlbum;
	}

	public String getmArtist() {
		return mArtist;
	}

	public long getmDuration() {
		return mDuration;
	}

	public String getmFilePath() {
		return mFilePath;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setFilePath(String mFilePath) {
		this.mFilePath = mFilePath;
	}

	public void setmAlbum(String mAlbum) {
		this.mAlbum = mAlbum;
	}

	public void setmArtist(String mArtist) {
		this.mArtist = mArtist;
	}

	public void setmDuration(long mDuration) {
		this.mDuration = mDuration;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

}
