package com.android.utils.scanner.util;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the MP3 decoder's buffered random-access file, which reads the ID3 tag of an MP3
 * file opened by path. Hands on to mp3agic: the ID3v2 tag when there is one, else the ID3v1 tag.
 */
public class BuffRandAcceFile extends RandomAccessFile {
	private Mp3File mMp3File;
	private ID3v1 mID3;

	public BuffRandAcceFile(String path) throws IOException {
		super(path, "r");
		try {
			mMp3File = new Mp3File(path);
		} catch (Exception e) {
			close();
			throw new IOException(e);
		}
		mID3 = mMp3File.hasId3v2Tag() ? mMp3File.getId3v2Tag() : mMp3File.getId3v1Tag();
	}

	Mp3File getMp3File() {
		return mMp3File;
	}

	public String getAlbum() {
		return mID3 != null ? mID3.getAlbum() : null;
	}

	public String getTitle() {
		return mID3 != null ? mID3.getTitle() : null;
	}

	public String getArtist() {
		return mID3 != null ? mID3.getArtist() : null;
	}

	public void destroyID3() {
		mID3 = null;
	}
}
