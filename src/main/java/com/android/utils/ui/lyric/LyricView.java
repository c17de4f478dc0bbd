/*
 * Renders a Lyric and keeps it in time with a player. setLyric starts a daemon thread that polls
 * the controller every refreshInterval milliseconds. When the playing track matches the lyric's
 * MusicInfo, the thread sets the lyric time and requests a redraw. draw picks horizontal or
 * vertical rendering from LyricConfig.layoutState. While the user drags, it shifts the lyric and
 * shows a time marker, and releasing seeks the player to the lyric's time. With no lyric, it
 * centers the track name. pause and start park and wake the thread through a shared lock.
 */
package com.android.utils.ui.lyric;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * 用来显示歌词
 */
public class LyricView extends View implements Runnable {
	/**
	 * Player operations this view needs: seeking, play state, current track name and position.
	 */
	public static interface IAudioPlayController {
		public void seek(long value);

		public boolean isPlaying();

		public String getTrackName();

		public long position();
	}

	private IAudioPlayController mPlayMusicService = null;
	private Lyric mLyric = null;
	/***
	 * 是否继续刷新歌词
	 */
	private volatile boolean isLoop = true;
	private MusicInfo mMusicInfo = null;
	private volatile boolean pause = false;
	private boolean isResized = false;
	private boolean isPress = false;
	private boolean isDrag = false;
	/**
	 * Drag start and current coordinate along the layout axis; draw passes start - end to the
	 * lyric's move call.
	 */
	private int start;
	private int end;
	/**
	 * Refreshed from LyricConfig on each draw. Touches before the first draw therefore read x, as
	 * if horizontal.
	 */
	private int state = LyricConfig.LP_STATE_H;
	/**
	 * Monitor the refresh thread waits on while paused, woken by start().
	 */
	private final Object lock = new Object();
	/** The refresh thread of the last setLyric; earlier ones end. */
	private volatile Thread refreshThread;
	private Rect tempTextRect = new Rect();
	private Paint mPaint = new Paint();

	public LyricView(Context ctx) {
		super(ctx);
		init();
	}

	public LyricView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		isLoop = true;
		init();
	}

	private void init() {
		mPaint.setTextSize(LyricConfig.textSize);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (!LyricConfig.isTransparency) {
			super.draw(canvas);
			canvas.drawColor(LyricConfig.lyricBackgroundColor);
		}

		if (LyricConfig.isAntiAliasing) {
			mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		}

		state = LyricConfig.layoutState;
		if (this.mLyric != null) {
			// The drag offset is applied before drawing. Pressing at x=300 and moving to 250 calls
			// moveH(50).
			if (isPress && isDrag) {
				if (state == LyricConfig.LP_STATE_H) {
					this.mLyric.moveH(start - end, mPaint);
				} else {
					this.mLyric.moveV(start - end, mPaint);
				}
			}
			if (state == LyricConfig.LP_STATE_H) {
				this.mLyric.drawH(canvas, mPaint);
			} else {
				this.mLyric.drawV(canvas, mPaint);
			}
			// getTime divided by 1000 gives whole seconds for the marker, so 83500 shows "01:23".
			if (isPress && isDrag) {
				if (state == LyricConfig.LP_STATE_H) {
					drawTimeH(canvas, (int) (this.mLyric.getTime() / 1000),
							mPaint);
				} else {
					drawTimeV(canvas, (int) (this.mLyric.getTime() / 1000),
							mPaint);
				}
			}
		} else {
			mPaint.setColor(LyricConfig.lyricHilightColor);
			// Failures from the controller are printed, and the name then stays "" and is drawn
			// with zero width.
			if (mPlayMusicService != null) {
				String name = "";
				try {
					name = mPlayMusicService.getTrackName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (name != null) {
					int width = getStringWidth(name, mPaint);
					int height = getStringHeight(name, mPaint);
					drawString(canvas, mPaint, name, (getWidth() - width) / 2,
							(getHeight() - height) / 2);
				}
			}
		}
	}

	private int getStringWidth(String text, Paint paint) {
		paint
				.getTextBounds(text, 0, text.length(), tempTextRect);
		return this.tempTextRect.right - tempTextRect.left;
	}

	private int getStringHeight(String text, Paint paint) {
		paint.getTextBounds(text, 0, text.length(),
				tempTextRect);
		return this.tempTextRect.bottom - tempTextRect.top;
	}

	/**
	 * y is the top of the text: ascent is negative, so subtracting it moves the baseline down by
	 * the font's ascent.
	 */
	private void drawString(Canvas canvas, Paint paint, String string, int x,
			int y) {
		canvas.drawText(string, x,
				y - paint.getFontMetricsInt().ascent, paint);
	}

	/**
	 * Averages each channel and returns an opaque color: red 0 and 200 give 100.
	 */
	private int getColor(int color1, int color2) {
		int red = (Color.red(color2) + Color.red(color1)) / 2;
		int green = (Color.green(color2) + Color.green(color1)) / 2;
		int blue = (Color.blue(color2) + Color.blue(color1)) / 2;
		return Color.rgb(red, green, blue);
	}

	/**
	 * Draws a vertical line down the center, with 10-pixel ticks 3 pixels from top and bottom, and
	 * the time to the right of center near the bottom. The paint keeps the mixed text color
	 * afterwards.
	 */
	private void drawTimeH(Canvas canvas, int seconds, Paint paint) {
		String str = secondToString(seconds);
		int centerX = this.getWidth() / 2;
		int height = getHeight();
		float tickStart = centerX - 5;
		float tickEnd = centerX + 5;
		canvas.drawLine(tickStart, 3.0F, tickEnd, 3.0F, paint);
		canvas.drawLine(tickStart, height - 3, tickEnd, height - 3, paint);
		canvas.drawLine(centerX, 3.0F, centerX, height - 3, paint);
		paint.setColor(getColor(LyricConfig.lyricForegroundColor,
				LyricConfig.lyricHilightColor));
		this.drawString(canvas, paint, str, centerX,
				height - getStringHeight(str, paint));
	}

	/**
	 * Draws a horizontal line across the middle, with end ticks 3 pixels from the sides, and the
	 * time at the right edge just above it.
	 */
	private void drawTimeV(Canvas canvas, int seconds, Paint paint) {
		String str = secondToString(seconds);
		int width = this.getWidth();
		int centerY = this.getHeight() / 2;
		float tickStart = centerY - 5;
		float tickEnd = centerY + 5;
		canvas.drawLine(3.0F, tickStart, 3.0F, tickEnd, paint);
		canvas.drawLine(width - 3, tickStart, width - 3, tickEnd, paint);
		canvas.drawLine(3.0F, centerY, width - 3, centerY, paint);
		paint.setColor(getColor(LyricConfig.lyricForegroundColor,
				LyricConfig.lyricHilightColor));
		drawString(canvas, paint, str, width - getStringWidth(str, paint),
				centerY - getStringHeight(str, paint));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down, move and up return true so the whole gesture keeps arriving here. Other actions go
		// to View.
		switch (event.getAction()) {
		default:
			return super.onTouchEvent(event);
		case MotionEvent.ACTION_DOWN:
			if ((this.mLyric != null) && (this.mLyric.canMove())) {
				this.isPress = true;
				this.isDrag = false;
				this.start = ((int) (this.state == LyricConfig.LP_STATE_V ? event.getY()
						: event.getX()));
				this.mLyric.startMove();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if ((this.mLyric != null) && (this.mLyric.canMove())
					&& (this.isPress)) {
				this.isDrag = true;
				this.end = ((int) (this.state == LyricConfig.LP_STATE_V ? event.getY()
						: event.getX()));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.mLyric != null) {
				if ((this.mLyric.canMove()) && (this.isDrag)) {
					this.end = ((int) (this.state == LyricConfig.LP_STATE_V ? event.getY()
							: event.getX()));
					long time = this.mLyric.getTime();
					try {
						// Any failure of seek, including an unset controller, is printed, and the
						// drag still ends below.
						mPlayMusicService.seek(time);
					} catch (Exception e) {
						e.printStackTrace();
					}
					this.start = this.end = 0;
				}
				this.mLyric.stopMove();

			}
			this.isPress = false;
			this.isDrag = false;
		}
		return true;
	}

	/**
	 * 在设定的刷新时间内，得到播放时间进行刷新
	 */
	@Override
	public void run() {
		if (mPlayMusicService != null) {
			try {
				if (mPlayMusicService.isPlaying()) {
					isLoop = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A later setLyric replaces refreshThread, so older threads leave after their current
		// sleep.
		while (isLoop && Thread.currentThread() == refreshThread) {
			try {
				Thread.sleep(LyricConfig.refreshInterval);
				// Checked again under the lock so that a start() arriving between the two checks
				// does not leave the thread waiting. After waking, continue retests the loop
				// condition.
				if (pause) {
					synchronized (lock) {
						if (pause) {
							lock.wait();
						}
					}
					continue;
				}

				if (mLyric != null) {
					// Size is pushed every tick because the view may have been resized since the
					// last one.
					mLyric.setHeight(getHeight());// 设置可能更新的值
					mLyric.setWidth(getWidth());
					if (mPlayMusicService == null) {
						continue;
					}
					// Time advances only when the track name is a case-insensitive substring of
					// the display name or title. For example, "hello" matches "01 - Hello.mp3".
					if (mPlayMusicService.getTrackName() != null
							&& !"".equals(mPlayMusicService.getTrackName())) {
						if (mMusicInfo.displayName != null && mMusicInfo.displayName.toUpperCase()
								.lastIndexOf(
										mPlayMusicService.getTrackName()
												.toUpperCase()) > -1
								|| mMusicInfo.title
										.toUpperCase()
										.lastIndexOf(
												mPlayMusicService.getTrackName()
														.toUpperCase()) > -1) {
							mLyric.setTime(mPlayMusicService.position());
						} else {
							continue;
						}
					} else {
						// With no track name, a redraw still happens unless displayName is empty,
						// but the time is not updated.
						if (mMusicInfo.displayName == null
								|| "".equals(mMusicInfo.displayName)) {
							continue;
						}
					}

					postInvalidate();
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoop = false;
			}
		}
	}

	/***
	 * 根据歌词开始执行动画
	 * 
	 * @param l
	 */
	public void setLyric(Lyric l) {
		// Each call starts a new refresh thread, and the earlier one ends at its next pass. A null
		// lyric throws here.
		mLyric = l;
		mMusicInfo = l.getMusicInfo();
		isLoop = true;
		isResized = false;
		Thread t = refreshThread = new Thread(this);
		// Daemon, so a running refresh does not keep the process alive.
		t.setDaemon(true);
		t.start();
	}

	public void setPlayMusicService(IAudioPlayController service) {
		mPlayMusicService = service;
	}

	/**
	 * 暂停刷新
	 */
	public void pause() {
		// Takes effect after the thread's current sleep. It then waits until start().
		pause = true;
	}

	/***
	 * 开始刷新
	 */
	public void start() {
		pause = false;
		isLoop = true;
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	public void stop() {
		isLoop = false;
	}

	/***
	 * 将秒转换为时间
	 * 
	 * @param second
	 *            秒数
	 * @return 时间的格式化字符串
	 */
	private String secondToString(int second) {
		String result = null;
		int minute = 0;
		DecimalFormat df = new DecimalFormat("00");

		// Minutes are not capped: 3725 gives "62:05".
		minute = second / 60;
		second = second % 60;

		result = df.format(minute) + ":" + df.format(second);

		return result;
	}
}
