/*
 * A looping picker wheel that keeps one pre-rendered bitmap slice per row in a list, with one
 * extra row above and one below the visible rows, and draws them shifted by a shared vertical
 * offset. Drags and a background fling thread move that offset. On each draw, checkBitmap compares
 * the offset with half-row bounds, then rotates slices and moves the selected index around the
 * list, wrapping at either end. Each rotation plays a click and posts a message that redraws and
 * notifies the listener. setList, setCurrIndex and setShowCount clear the slices so the next draw
 * rebuilds them around the selected index.
 */
package com.android.utils.ui.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentavan.base.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 滚轮对应的View
 * 
 */
public class CycleListView extends View implements Runnable {
	/** 事件监听listener **/
	private OnChangedListener mDataChangeLister;
    /**
     * The click sound comes from this pool; the music stream volume is read again before each
     * play.
     */
    private AudioManager mAudioManager;
    private SoundPool mSoundPool;
    private int mSoundId;
    private int mCurrentVolume;
	
	/** list **/
	private ArrayList<Item> mList;
    /**
     * Always holds mShowCount + 2 entries. They are null until the first draw, then hold one
     * rendered slice per row, ordered top to bottom.
     */
    private LinkedList<Bitmap> mBitmaps;
    /** 文字画笔 **/
    private Paint mTextPaint;
    /** 边框画笔 **/
    private Paint mPaint;
    /** 图片画笔 **/
    private Paint mPicPaint;
    /** 用于绘制图片的canvas **/
    private Canvas mCanvas;
    
    /** 字号 **/
    private float mTextSize = 16;
    /** 字符颜色 **/
    private int mTextColor = Color.BLACK;
    /** 显示行数 **/
    private int mShowCount = 5;
    
    /** 当前显示的最中间item的索引 **/
    private int mCurrIndex = 0;
    /** 第一次加载标记 **/
    private boolean mIsFirstLoad = true;
    
    /** 每项的高度 **/
    private int mItemHeight;
    /** 一次绘制时的起始点 **/
    private int mStartY;
    /** 一次绘制时开始的索引 **/
    private int mFirstIndex;
    /** 一次绘制时最后的索引 **/
    private int mLastIndex;
    /** ACTION_DOWN 时的位置 **/
    private int mFirstY;
    /** 前一次位置 **/
    private int mTempY;
    /** 移动位置 **/
    private int mMoveY;
    /** ACTION_DOWN 时的时间，ACTION_UP 后为按下的时长 **/
    private long endTime;
    /** 滑动Y方向的速度 **/
    private int mVelocity;
    /**
     * Keeps the fling loop running; a touch down clears it to stop a fling at its current offset.
     */
    private volatile boolean mIsCanRun;
    /** The fling thread that may run; an earlier one ends when a new fling starts **/
    private volatile Thread mFlingThread;

    /**
     * Messages are handled later, so the redraw and listener call from checkBitmap run after the
     * current draw pass instead of inside it.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();
            if (mDataChangeLister != null) {
                mDataChangeLister.onDataChange(CycleListView.this);
            }
		}
	};

	/**
	 * 滚轮的数据项
	 */
	public static class Item implements Serializable {
		private static final long serialVersionUID = 1L;
		/** 显示内容 **/
		private String text;
		/** item唯一标识 **/
		private int number;
		/** 字体颜色 **/
		private Integer color;

		/**
		 * A null colour means the item is drawn with the text paint's current colour.
		 */
		public Integer getColor() {
			return color;
		}

		/**
		 * 返回当前Item的标识号
		 * 
		 * @return
		 */
		public int getNumber() {
            return number;
		}

		/** 获取显示内容 **/
		public String getText() {
            return text;
		}

		public void setColor(Integer color) {
			this.color = color;
		}

		/** 用来设置当前项的唯一标识 **/
		public void setNumber(int number) {
            this.number = number;
		}

		/** 设置显示内容 **/
		public void setText(String newText) {
            this.text = newText;
		}
	}

	/**
	 * <h2>滚轮项数据变化监听事件</h2>
	 * 
	 */
	public interface OnChangedListener {
		/**
		 * Called after the middle item changes, and once about 500 ms after the view is attached.
		 */
		void onDataChange(CycleListView self);
    }

    public CycleListView(Context context) {
        this(context, null);
    }

    public CycleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CycleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
			// Attribute slots 0, 1 and 2 are read as text colour, text size and row count;
			// defaults apply to any slot that is not set.
			final TypedArray a = context.obtainStyledAttributes(attrs,
                    com.android.utils.R.styleable.CycleListView);
			mTextColor = a.getColor(0, Color.BLACK);
            mTextSize = a.getDimensionPixelSize(1, 16);
			mShowCount = a.getInt(2, 5);

			a.recycle();
		}

		mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
		mSoundId = mSoundPool.load(context, R.raw.picker_click, 10);
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
        // Must run after the attributes are read, because the paints and the slice count copy the
        // text and row settings.
        init();
    }

	/** 检测bitmap是否能够继续维持之前的结构 **/
	private void checkBitmap(int w, int h) {
        // At rest the offset is -mItemHeight. With 60 px rows the stable band is -90 < mStartY <
        // -30: a drag of half a row up selects the next item, and half a row down selects the
        // previous one.
        if (mStartY <= -(mItemHeight * 3) / 2) {
            while (mStartY <= -(mItemHeight * 3) / 2) {
				mCurrIndex++;
				if (mCurrIndex >= mList.size()) {
					mCurrIndex = 0;
				}
				// The bottom slice shows the item (mShowCount + 2) / 2 rows below the middle; with
				// 5 rows that is mCurrIndex + 3, wrapped once past the end of the list.
				mLastIndex = mCurrIndex + (mShowCount + 2) / 2;

				if (mLastIndex >= mList.size()) {
					mLastIndex = mLastIndex - mList.size();
				}

				// The top slice has scrolled out of view, so its bitmap is redrawn with the new
				// bottom item and moved to the end. The offset then rises one row to keep the rows
				// on screen in place.
				Bitmap temp = mBitmaps.removeFirst();
				temp = getBitmap(w, mItemHeight, mLastIndex, temp);
				mBitmaps.addLast(temp);
				mStartY += mItemHeight;
			}
        } else if (mStartY >= -(mItemHeight) / 2) {
            while (mStartY >= -(mItemHeight) / 2) {
				mCurrIndex--;
				if (mCurrIndex < 0) {
					mCurrIndex = mList.size() - 1;
				}
				// Mirror of the downward case: the bottom slice is redrawn with the item three
				// rows above the middle (for 5 rows) and moved to the front.
				mFirstIndex = mCurrIndex - (mShowCount + 2) / 2;
				if (mFirstIndex < 0) {
					mFirstIndex = mList.size() + mFirstIndex;
				}

				Bitmap temp = mBitmaps.removeLast();
				temp = getBitmap(w, mItemHeight, mFirstIndex, temp);
				mBitmaps.addFirst(temp);
				mStartY -= mItemHeight;
            }
        } else {
			return;
		}
		/** 切换声音 **/
		playSound();
		/** 显示文字 **/
		handler.sendEmptyMessage(0);
	}

	/**
	 * 绘制文字
	 * 
	 * @param canvas
	 * @param w
	 * @param h
	 * @param text
	 * @param color
	 */
    private void drawItem(Canvas canvas, int w, int h, String text,
            Integer color) {
        float txtWdith = mTextPaint.measureText(text);
		float txtHeight = mTextPaint.getTextSize();
		// A per-item colour is applied only for this one draw, and the paint's colour is restored
		// so later items keep the default.
		if (color != null) {
			int oldColor = mTextPaint.getColor();
			mTextPaint.setColor(color);
            // Centred horizontally; the baseline sits half a text size below the row centre, so
            // the glyphs sit roughly in the middle of the row.
            canvas.drawText(text, w / 2 - txtWdith / 2, h / 2 + txtHeight / 2,
                    mTextPaint);
			mTextPaint.setColor(oldColor);
        } else {
            canvas.drawText(text, w / 2 - txtWdith / 2, h / 2 + txtHeight / 2,
                    mTextPaint);
		}
	}

	/** 绘制所有的bitmap **/
	private synchronized void drawItems(Canvas canvas, int w, int h) {
        // The first draw after a reset builds every slice. It needs a list with at least
        // (mShowCount + 2) / 2 items, so with 5 rows at least 3.
        if (mIsFirstLoad) {
            if (mList == null) {
				return;
            }
            if (mList != null && mList.size() < (mShowCount + 2) / 2) {
				throw new IllegalArgumentException(
						"list is size can't less than (showCount + 2)/2 !");
			}

			// With mCurrIndex 0, 5 rows and 10 items, the slices show items 7, 8, 9, 0, 1, 2, 3.
			// The middle slice, at position 3, lands in visible row 2 once the offset is
			// -mItemHeight.
			mFirstIndex = mCurrIndex - (mShowCount + 2) / 2;
			int temp = mFirstIndex;
            for (int i = 0; i < mShowCount + 2; i++) {
				int size = mList.size();
				if (temp < 0) {
					temp += size;
				} else if (temp >= size) {
					temp = 0;
				}

                // Only null placeholders are rendered; each one is taken from the front and
                // appended, so after the loop the slices run in item order.
                if (mBitmaps.getFirst() == null) {
					Bitmap b = mBitmaps.removeFirst();
					b = getBitmap(w, mItemHeight, temp, b);
					mBitmaps.addLast(b);
				}
				temp++;
			}
			// Starting one row up hides the extra top slice, leaving mShowCount full rows in view.
			mStartY = -mItemHeight;
			mIsFirstLoad = false;
        }
        checkBitmap(w, w);
        for (int i = 0; i < mShowCount + 2; i++) {
			// Slice i is drawn at mStartY + i * mItemHeight; the offset shifts all rows together
			// while dragging or flinging.
			canvas.drawBitmap(mBitmaps.get(i), 0, mStartY + mItemHeight * i,
                    mPicPaint);
		}
	}
	
	/**
	 * 将list中指定索引的Item绘制到bitmap上
	 * 
	 * @param w
	 * @param h
	 * @param index
	 * @param temp
	 * @return
	 */
    @SuppressWarnings("deprecation")
    private Bitmap getBitmap(int w, int h, int index, Bitmap temp) {
        // Slices are created lazily at row size and reused afterwards, so a scroll step redraws
        // one bitmap instead of allocating one.
        if (temp == null) {
			temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		}
		// A reused slice still holds the text of the item it showed before.
		temp.eraseColor(Color.TRANSPARENT);
        // One shared canvas is re-pointed at whichever slice is being rendered.
        if (mCanvas == null) {
            this.mCanvas = new Canvas(temp);
		} else {
			mCanvas.setBitmap(temp);
		}
		// A missing list or a null item is rendered as the text "0".
		String text = "0";
		Integer color = null;
		
		if (mList != null && mList.get(index) != null) {
			text = mList.get(index).getText();
			color = mList.get(index).getColor();
		}
        drawItem(mCanvas, w, h, text, color);
		return temp;
	}

	private void init() {
		mTextPaint = new Paint();
		mTextPaint.setColor(mTextColor);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(mTextSize);
		mPaint = new Paint();
		mPaint.setColor(Color.argb(20, 0, 0, 0));
        mPaint.setStyle(Paint.Style.STROKE);
		mPicPaint = new Paint(Paint.DITHER_FLAG);
		mBitmaps = new LinkedList<Bitmap>();
        // Null placeholders mark every slice as not yet rendered for drawItems.
        for (int i = 0; i < mShowCount + 2; i++) {
			mBitmaps.add(null);

		}
	}

	private void playSound() {
		// The music stream's volume index is passed as both the left and right volume; the click
		// plays once at normal rate.
		mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		mSoundPool.play(mSoundId, mCurrentVolume, mCurrentVolume, 1, 0, 1.0f);
	}

	/** 获取当前选中的项的索引 **/
	public int getCurrIndex() {
        return mCurrIndex;
    }

    /**
     * 获取list
     * 
     * @return
     */
    public ArrayList<Item> getList() {
        return mList;
    }

	/** 获取当前能显示的行数 **/
	public int getShowCount() {
        return mShowCount;
    }

	/** 获取当前选中的项 **/
    public Item getShowCurrent() {
        // Requires a list to have been set; mCurrIndex is always kept inside the list by the wrap
        // logic.
        return mList.get(mCurrIndex);
    }

	/** 获取当前字体颜色 **/
	public int getTextColor() {
        return mTextColor;
	}

	/** 获得当前的字体大小 **/
	public float getTextSize() {
        return mTextSize;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
		// Forces one redraw and one listener call shortly after attach, so a listener sees the
		// initial selection.
		handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
		// Row height is recomputed on every draw, for example 150 px high with 5 rows gives 30 px
		// rows.
		mItemHeight = h / mShowCount;
		drawItems(canvas, getWidth(), h);
		super.onDraw(canvas);

    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Width and height are still 0 before the first layout, so the view then asks for 50 by
		// 150 px, limited by the parent's specs.
		if (getWidth() < 1 && getHeight() < 1) {
			setMeasuredDimension(resolveSize(50, widthMeasureSpec),
					resolveSize(150, heightMeasureSpec));
		}
    }

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mFirstY = (int) event.getY();
			mTempY = mFirstY;
			endTime = System.currentTimeMillis();
			// Stopping the fling here lets a finger catch the wheel at its current offset.
			mIsCanRun = false;
			break;
		case MotionEvent.ACTION_UP:
			endTime = System.currentTimeMillis() - endTime;
			// Speed is pixels dragged times 25 divided by the press time in ms (at least 1), clamped
			// to ±100. Dragging 200 px in 100 ms gives 50.
			mVelocity = (int) ((int) (event.getY() - mFirstY) * 25 / Math.max(endTime, 1));
			if (mVelocity > 100) {
				mVelocity = 100;
			} else if (mVelocity < -100) {
				mVelocity = -100;
			}
			// A new thread replaces the previous one in mFlingThread, so any earlier fling loop
			// sees the change and exits.
			mIsCanRun = true;
			mFlingThread = new Thread(this);
			mFlingThread.start();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only the change since the last move event is added, so the offset follows the
			// finger; checkBitmap turns it into item changes while drawing.
			mMoveY = (int) event.getY() - mTempY;
            if (mMoveY != 0) {
                mStartY += mMoveY;
				invalidate();
			}
			mTempY = (int) event.getY();
			break;
		}
		return true;
	}

	/** 释放当前所占资源 **/
	public void release() {
        if (mBitmaps != null) {
            for (Bitmap temp : mBitmaps) {
                if (temp != null) {
					temp.recycle();
				}
            }
		}
	}
	
	@Override
	public void run() {
		// The loop ends on a touch down, on a newer fling, or when the speed reaches zero.
		while (mIsCanRun && Thread.currentThread() == mFlingThread) {
			// The offset and speed are shared with the UI thread, which moves them on touch and draw.
			synchronized (this) {
				// Each 80 ms step moves the offset by the speed, then brings the speed one closer
				// to zero. A speed of 50 moves 50 + 49 + ... + 1 = 1275 px over 50 steps.
				if (mVelocity > 0) {
					mStartY += mVelocity;
					postInvalidate();
					mVelocity--;
				} else if (mVelocity < 0) {
					mStartY += mVelocity;
					postInvalidate();
					mVelocity++;
				} else if (mVelocity == 0) {
					mStartY = -mItemHeight;
					postInvalidate();
					return;
				}
			}
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void setCurrIndex(int newIndex) {
        // Every slice is replaced by a null and its bitmap recycled, so the next draw rebuilds the
        // rows around the new index.
        if (newIndex != mCurrIndex) {
			mCurrIndex = newIndex;
            if (mBitmaps != null && mBitmaps.size() > 0) {
                for (int i = 0; i < mShowCount + 2; i++) {
                    mBitmaps.addLast(null);
					Bitmap b = mBitmaps.removeFirst();
					if (b != null) {
						b.recycle();
					}
				}
			}
			mIsFirstLoad = true;
		}
    }

    /**
     * 重新设置list
     * 
     * @param list
     */
    public void setList(ArrayList<Item> list) {
        // As in setCurrIndex, the slices are cleared so the next draw renders the new list's
        // items.
        mList = list;
        if (mBitmaps != null && mBitmaps.size() > 0) {
            for (int i = 0; i < mShowCount + 2; i++) {
                mBitmaps.addLast(null);
                Bitmap b = mBitmaps.removeFirst();
                if (b != null) {
                    b.recycle();
                }
            }
        }
        mIsFirstLoad = true;
    }

	/** 设置list改变的监听 **/
	public void setOnChangeListener(OnChangedListener listener) {
        mDataChangeLister = listener;
    }

	/** 设置行数 **/
	public void setShowCount(int count) {
        if (count != mShowCount) {
            // The old slice count is used here because mShowCount has not been changed yet.
            if (mBitmaps != null && mBitmaps.size() > 0) {
                for (int i = 0; i < mShowCount + 2; i++) {
                    Bitmap b = mBitmaps.removeFirst();
					if (b != null) {
						b.recycle();
					}
				}
			}
			// The count is forced to be odd and at least 1 so there is a middle row: 4 becomes 5,
			// and 0 or any negative value becomes 1.
			if (count < 0) {
				count = 1;
			}

			if (count % 2 == 0) {
				count = count + 1;
			}
            mShowCount = count;
            // Refills the list with placeholders for the new count, so drawItems can rebuild on
            // the next draw.
            for (int i = 0; i < mShowCount + 2; i++) {
                mBitmaps.addLast(null);
            }
            mIsFirstLoad = true;
        }
    }

	/** 设置字体颜色 **/
	public void setTextColor(int color) {
        mTextColor = color;
		mTextPaint.setColor(color);
	}

	/** 设置字体大小 **/
	public void setTextSize(float newSize) {
        mTextSize = newSize;
        mTextPaint.setTextSize(mTextSize);
	};
}
