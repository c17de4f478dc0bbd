package com.android.utils.ui.lyric;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词: the timed lines of an LRC file, the play time, and the drawing of the current line and its
 * neighbours for LyricView. Times are in ms.
 */
public class Lyric {
	private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

	private MusicInfo mMusicInfo;
	private List<Long> mTimes = new ArrayList<Long>();
	private List<String> mLines = new ArrayList<String>();
	private long mTime;
	/** Time the lyric is dragged to, and the position the drag started from. */
	private long mMoveTime;
	private float mMoveBase;
	private boolean isMoving;
	private int mWidth;
	private int mHeight;

	/**
	 * Reads info.lyricFile, or else the first "name.lrc" found in LyricConfig.searchLyricDirs for
	 * the display name (without extension) or the title.
	 */
	public Lyric(MusicInfo info) {
		mMusicInfo = info;
		if (info.lyricFile == null) {
			info.lyricFile = findLyricFile(info);
		}
		if (info.lyricFile != null) {
			read(info.lyricFile);
		}
	}

	private static File findLyricFile(MusicInfo info) {
		List<String> names = new ArrayList<String>();
		if (info.displayName != null) {
			int dot = info.displayName.lastIndexOf('.');
			names.add(dot > 0 ? info.displayName.substring(0, dot) : info.displayName);
		}
		if (info.title != null) {
			names.add(info.title);
		}
		for (File dir : LyricConfig.searchLyricDirs) {
			for (String name : names) {
				File file = new File(dir, name + ".lrc");
				if (file.isFile()) {
					return file;
				}
			}
		}
		return null;
	}

	private void read(File file) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A line may carry several times, e.g. "[00:10.00][01:20.00]text".
				Matcher m = TIME_TAG.matcher(line);
				List<Long> times = new ArrayList<Long>();
				int end = 0;
				while (m.find() && m.start() == end) {
					times.add(Long.parseLong(m.group(1)) * 60000 + Math.round(Double.parseDouble(m.group(2)) * 1000));
					end = m.end();
				}
				String text = line.substring(end);
				if (LyricConfig.isCutBlankChars) {
					text = text.trim();
				}
				for (Long time : times) {
					int i = 0;
					while (i < mTimes.size() && mTimes.get(i) <= time) {
						i++;
					}
					mTimes.add(i, time);
					mLines.add(i, text);
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Index of the line playing at the time, -1 before the first line. */
	private int indexOf(long time) {
		int i = mTimes.size() - 1;
		while (i >= 0 && mTimes.get(i) > time) {
			i--;
		}
		return i;
	}

	private long lineEnd(int i) {
		return i + 1 < mTimes.size() ? mTimes.get(i + 1) : Math.max(mMusicInfo.duration, mTimes.get(i));
	}

	/** Part of line i played at the time, 0..1. */
	private float progress(int i, long time) {
		long start = mTimes.get(i);
		long end = lineEnd(i);
		return end > start ? Math.min(1f, (float) (time - start) / (end - start)) : 1f;
	}

	/** Line index plus the part of it played, e.g. 2.5 halfway through line 2. */
	private float positionOf(long time) {
		int i = indexOf(time);
		return i < 0 ? 0 : i + progress(i, time);
	}

	private long timeOf(float position) {
		position = Math.max(0, Math.min(position, mTimes.size() - 1));
		int i = (int) position;
		return mTimes.get(i) + (long) ((position - i) * (lineEnd(i) - mTimes.get(i)));
	}

	private int lineHeight(Paint paint) {
		return (int) paint.getTextSize() + LyricConfig.V_SPACE;
	}

	private float gap(Paint paint) {
		return LyricConfig.H_SPACE * paint.getTextSize();
	}

	private float widthOf(int i, Paint paint) {
		return paint.measureText(mLines.get(i));
	}

	/** Draws line i from x; the part before splitX in the highlight colour. */
	private void drawLine(Canvas canvas, Paint paint, int i, float x, float y, float splitX) {
		String text = mLines.get(i);
		if (LyricConfig.isLyricShadow) {
			paint.setShadowLayer(2, 1, 1, Color.BLACK);
		} else {
			paint.clearShadowLayer();
		}
		paint.setColor(LyricConfig.lyricForegroundColor);
		canvas.drawText(text, x, y, paint);
		if (splitX > x) {
			canvas.save();
			canvas.clipRect(x, y - 2 * paint.getTextSize(), splitX, y + paint.getTextSize());
			paint.setColor(LyricConfig.lyricHilightColor);
			canvas.drawText(text, x, y, paint);
			canvas.restore();
		}
	}

	/** Vertical layout: the current line in the middle, its neighbours above and below. */
	public void drawV(Canvas canvas, Paint paint) {
		if (mLines.isEmpty()) {
			return;
		}
		long time = getTime();
		int current = indexOf(time);
		int lineHeight = lineHeight(paint);
		float size = paint.getTextSize();
		int first = Math.max(0, current - (mHeight / 2) / lineHeight - 1);
		int last = Math.min(mLines.size() - 1, current + (mHeight / 2) / lineHeight + 1);
		for (int i = first; i <= last; i++) {
			float width = widthOf(i, paint);
			float room = mWidth - LyricConfig.L_SPACE - LyricConfig.R_SPACE;
			if (LyricConfig.isAutoResize && width > room && room > 0) {
				paint.setTextSize(size * room / width);
				width = widthOf(i, paint);
			}
			float x;
			if (LyricConfig.lyricAlignMode == LyricConfig.LYRIC_LEFT_ALIGN) {
				x = LyricConfig.L_SPACE;
			} else if (LyricConfig.lyricAlignMode == LyricConfig.LYRIC_RIGHT_ALIGN) {
				x = mWidth - LyricConfig.R_SPACE - width;
			} else {
				x = (mWidth - width) / 2;
			}
			float y = mHeight / 2 + (i - current) * lineHeight + size / 2;
			float split = x;
			if (i == current) {
				split = x + width * (LyricConfig.isKaraoke ? progress(i, time) : 1f);
			}
			drawLine(canvas, paint, i, x, y, split);
			paint.setTextSize(size);
		}
	}

	/**
	 * Horizontal layout: the lines in one row, the played point of the current line at the middle.
	 */
	public void drawH(Canvas canvas, Paint paint) {
		if (mLines.isEmpty()) {
			return;
		}
		long time = getTime();
		int current = Math.max(0, indexOf(time));
		float played = indexOf(time) < 0 ? 0 : widthOf(current, paint) * progress(current, time);
		float y = mHeight / 2 + paint.getTextSize() / 2;
		float x = mWidth / 2 - played;
		for (int i = current; i < mLines.size() && x < mWidth; i++) {
			drawLine(canvas, paint, i, x, y, i == current ? (LyricConfig.isKaraoke ? x + played
					: x + widthOf(i, paint)) : x);
			x += widthOf(i, paint) + gap(paint);
		}
		x = mWidth / 2 - played;
		for (int i = current - 1; i >= 0 && x > 0; i--) {
			x -= widthOf(i, paint) + gap(paint);
			drawLine(canvas, paint, i, x, y, x);
		}
	}

	/** Vertical drag: distance in px since startMove, positive towards later lines. */
	public void moveV(int distance, Paint paint) {
		mMoveTime = timeOf(mMoveBase + (float) distance / lineHeight(paint));
	}

	/** Horizontal drag: distance in px since startMove, positive towards later lines. */
	public void moveH(int distance, Paint paint) {
		int i = (int) Math.min(mMoveBase, mLines.size() - 1);
		float rest = widthOf(i, paint) * (mMoveBase - i) + distance;
		while (rest < 0 && i > 0) {
			i--;
			rest += widthOf(i, paint) + gap(paint);
		}
		while (rest > widthOf(i, paint) + gap(paint) && i < mLines.size() - 1) {
			rest -= widthOf(i, paint) + gap(paint);
			i++;
		}
		float width = widthOf(i, paint);
		mMoveTime = timeOf(i + (width > 0 ? Math.max(0, Math.min(rest / width, 1f)) : 0));
	}

	public boolean canMove() {
		return !mLines.isEmpty();
	}

	public void startMove() {
		mMoveTime = mTime;
		mMoveBase = positionOf(mTime);
		isMoving = true;
	}

	public void stopMove() {
		isMoving = false;
	}

	/** The play time, or while dragging the time dragged to. */
	public long getTime() {
		return isMoving ? mMoveTime : mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}

	public MusicInfo getMusicInfo() {
		return mMusicInfo;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public void setWidth(int width) {
		mWidth = width;
	}
}
