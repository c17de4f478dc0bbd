/*
 * Adapts FileScanner so that it reports AudioFile objects instead of raw files. Scanning,
 * cancelling, filtering and skip rules pass straight through. setFileScanListener installs a File
 * listener that converts each found file with getAudioFile before handing it on. The conversion,
 * and so the caller's listener, runs on the scan thread. setFileScanListener has to be called
 * before scan for any results to arrive.
 */
package com.android.utils.scanner;

import android.content.Context;

import com.android.utils.scanner.util.BuffRandAcceFile;
import com.android.utils.scanner.util.Header;

import java.io.File;
import java.io.FileFilter;

public class AudioScanner implements IFileScanner<AudioFile> {

	private Context mContext;
	private FileScanner mFileScanner;
	/**
	 * Holds the most recently converted file and is overwritten for each file found.
	 */
	private AudioFile audioFile;
	private IFileScanListener<AudioFile> mAudioListener;
	public AudioScanner(Context context) {
		mContext = context;
		mFileScanner = new FileScanner(mContext);
	}

	/**
	 * Only the last three characters are checked, in all-lowercase or all-uppercase form. So
	 * "song.Mp3" gets only its path set, and a name ending in "mp3" without a dot still counts as
	 * MP3.
	 */
	private AudioFile getAudioFile(File file) {
		AudioFile audiofile = new AudioFile();
		String path = file.getAbsolutePath();
		audiofile.setFilePath(path);
		if (path.endsWith("mp3") || path.endsWith("MP3")) {
			setAudioFileMP3(path, audiofile);
		} else if (path.endsWith("wav") || path.endsWith("WAV")) {
			setAudioFileWAV(path, audiofile);
		}
		return audiofile;
	}

	@Override
	public void cancelScan() {
		mFileScanner.cancelScan();
	}

	@Override
	public boolean isScanning() {
		return mFileScanner.isScanning();
	}

	public void release() {
		if(mFileScanner!=null){
			mFileScanner.release();
			mFileScanner=null;
		}
	}

	@Override
	public void scan(String path) {
		mFileScanner.scan(path);
	}

	/**
	 * Tag strings are turned into bytes with the default charset and decoded as UTF-8; on
	 * Android's UTF-8 default this gives back the same text. Duration is set only when the header
	 * finds a frame sync. An exception is printed, and fields set before it stay in place.
	 */
	public void setAudioFileMP3(String filePath, AudioFile mAudioFile) {
		BuffRandAcceFile randac = null;
		try {
			randac = new BuffRandAcceFile(filePath);
			Header header = new Header(randac);
			if (randac.getAlbum() != null) {
				byte[] album_bytes = randac.getAlbum().getBytes();
				String albumid3dv2 = new String(album_bytes, "UTF-8");
				mAudioFile.setmAlbum(albumid3dv2);
			}
			if (randac.getTitle() != null) {
				byte[] album_bytes = randac.getTitle().getBytes();
				String titleid3dv2 = new String(album_bytes, "UTF-8");
				mAudioFile.setmTitle(titleid3dv2);
			}
			if (randac.getArtist() != null) {
				byte[] album_bytes = randac.getArtist().getBytes();
				String artistid3dv2 = new String(album_bytes, "UTF-8");
				mAudioFile.setmArtist(artistid3dv2);
			}
			if (header.syncFrame()) {
				mAudioFile.setmDuration((long) header.getDuration());
			}
			randac.destroyID3();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (randac != null) {
				try {
					randac.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setAudioFileWAV(String filePath, AudioFile mAudioFile) {
		mAudioFile.setmAlbum(null);
		mAudioFile.setmArtist(null);
		mAudioFile.setmDuration(0);
		mAudioFile.setmTitle(null);
	}

	@Override
	public void setFileFilter(FileFilter filter) {
		mFileScanner.setFileFilter(filter);
	}

	@Override
	public void setFileScanListener(IFileScanListener<AudioFile> listener) {
		mAudioListener=listener;
		mFileScanner.setFileScanListener(new IFileScanListener<File>() {
			@Override
			public void onFileFount(File t) {
				audioFile=getAudioFile(t);
				mAudioListener.onFileFount(audioFile);
			}

			@Override
			public void onScanFinish(int resultcode) {
				mAudioListener.onScanFinish(resultcode);
			}
		});
	}

	@Override
	public void setNoScanFile(String fileName) {
		mFileScanner.setNoScanFile(fileName);
	}

}
