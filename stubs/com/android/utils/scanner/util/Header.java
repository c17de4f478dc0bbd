package com.android.utils.scanner.util;

import com.mpatric.mp3agic.Mp3File;

/**
 * Stand-in for the MP3 decoder's frame header reader over a BuffRandAcceFile. Hands on to mp3agic,
 * which finds the frames and sums their lengths.
 */
public class Header {
	private Mp3File mMp3File;

	public Header(BuffRandAcceFile file) {
		mMp3File = file.getMp3File();
	}

	/** True when an MPEG audio frame was found. */
	public boolean syncFrame() {
		return mMp3File.getFrameCount() > 0;
	}

	/** Playing time in milliseconds. */
	public long getDuration() {
		return mMp3File.getLengthInMilliseconds();
	}
}
