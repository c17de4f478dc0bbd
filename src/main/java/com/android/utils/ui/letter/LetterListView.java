/*
 * Shows a vertical list of index letters and reports taps. Each row's text and tag is one letter
 * from the array, and a tap reads the tag back. The tap also asks the LetterManager for the data
 * position where that letter's group starts. The manager must first be filled through
 * getLetterManager().setAndSortValue, or replaced through setLetterManager, before lookups give
 * anything other than 0.
 */
package com.android.utils.ui.letter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class LetterListView extends ListView implements ILetterSort {

	private LetterAdapter mLetterAdapter;
	/**
	 * Default index: "*" followed by A to Z, 27 rows.
	 */
	private String[] mLetterArray = { "*", "A", "B", "C", "D", "E", "F", "G",
			"H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z" };

	private ILetterListener mLetterListener;

	private LetterManager mLetterManager;

	private int mTextSelectedColor;
	private int mTextUnSelectColor;

	private float mTextSize;

	private int mSelectedBackgroundRef;

	/**
	 * The letter comes from the row's tag set in getView, so the tag and the array stay in step.
	 * The listener gets the group start from the manager and the tapped row index. For example,
	 * tapping row 2 ("B") with B's group starting at item 5 calls onLetterSelect("B", 5, 2).
	 */
	private OnItemClickListener mItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			String letter = (String) view.getTag();
			int pos = mLetterManager.getPositionByLetter(letter);
			if (mLetterListener != null) {
				mLetterListener.onLetterSelect(letter, pos, position);
			}
		}
	};

	private class LetterAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mLetterArray.length;
		}

		@Override
		public Object getItem(int position) {
			return mLetterArray[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused, so every property is set again on each call, not only when the TextView
		 * is first created.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = new TextView(getContext());
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(params);
			}

			TextView text = (TextView) convertView;
			text.setGravity(Gravity.CENTER);
			text.setText(mLetterArray[position]);
			text.setTag(mLetterArray[position]);
			text.setTextSize(mTextSize);

			// Rows are colored by the list's current selected position, and all other rows use the
			// unselected color.
			text.setTextColor(getSelectedItemPosition() == position ? mTextSelectedColor
					: mTextUnSelectColor);

			return convertView;
		}
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetterListView(Context context) {
		super(context);
		init();
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Called by every constructor, so defaults, manager, adapter and click handling exist however
	 * the view is inflated.
	 */
	private void init() {
		mTextSelectedColor = Color.WHITE;
		mTextUnSelectColor = Color.GRAY;
		mTextSize = 24;

		mLetterManager = new LetterManager();
		mLetterAdapter = new LetterAdapter();
		setAdapter(mLetterAdapter);

		setOnItemClickListener(mItemClickListener);
	}

	@Override
	public LetterManager getLetterManager() {
		return mLetterManager;
	}

	@Override
	public void setData(final String[] letterArray) {
		if (letterArray == null) {
			return;
		}
		mLetterArray = letterArray;
		mLetterAdapter.notifyDataSetChanged();
	}

	@Override
	public void setLetterListener(ILetterListener letterListener) {
		mLetterListener = letterListener;
	}

	@Override
	public void setLetterManager(final LetterManager manager) {
		mLetterManager = manager;
	}

	public void setSelectBackGroundRef(int ref) {
		mSelectedBackgroundRef = ref;
	}

	/**
	 * Nothing is redrawn here. The new colors show when rows are next bound.
	 */
	public void setTextColor(int selectedColor, int textUnSelectColor) {
		mTextSelectedColor = selectedColor;
		mTextUnSelectColor = textUnSelectColor;
	}

	public void setTextSize(float textSize) {
		mTextSize = textSize;
	}
}
